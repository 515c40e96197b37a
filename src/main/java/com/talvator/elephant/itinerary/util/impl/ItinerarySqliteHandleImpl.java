/*
 * Persists itinerary data through an Android ContentResolver into two content URIs, encoding each
 * kind of record as a name key: view models as id+"+itinerary", summaries as
 * id+"|itinerary|summary", city lists as id+"-cityList", and per-day tracks as id+"-track" plus a
 * day column in the track table. Objects are stored as JSON text in the value column, with
 * useraccount, time and a status flag ("1" active, "0" inactive) beside them. Saves check for an
 * existing name and then either update or insert, and reads keep the last row the cursor returns.
 * Stored keys are turned back into plain ids by splitting on '+'.
 */
package com.talvator.elephant.itinerary.util.impl;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.ItinerarySummary;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.util.ItinerarySqliteHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItinerarySqliteHandleImpl implements ItinerarySqliteHandle {
    /**
     * Every read and write in this class goes through this resolver, so it must be non-null before
     * any method is called.
     */
    private ContentResolver contentResolver;

    public ItinerarySqliteHandleImpl(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public boolean saveItineraryViewModel(ItineraryViewModel model, boolean isActived, String userAccount) {
        // A null model saves nothing and reports failure. A null seq id gives an empty key, which
        // the existence check treats as absent, so such a model is always inserted.
        if (model == null) return false;
        String storeId = "";
        String useraccount = "";
        String time = "";
        String status = "0";
        storeId = model.getSeqId() == null ? "" : setStoreId(model.getSeqId());
        useraccount = userAccount == null ? "" : userAccount;
        time = model.getLastModifyTime() == null ? "" : model.getLastModifyTime();
        // Only this flag drives the status column; the model's own content has no effect on it.
        status = isActived == true ? "1" : "0";
        String jsonString = JsonConverter.serialize(model);

        // An existing row is overwritten in place and keeps its slot even if it is being made
        // active, so other active rows are not cleared on this path.
        if (isItineraryViewModelExit(storeId)) {
            // When the update changes no rows, control falls through to the insert below instead
            // of returning false.
            if (updateItineraryViewModel(storeId, useraccount, time, jsonString, status)) {
                return true;
            }
        } else if (isActived == true) {
            // A new active itinerary first resets status to "0" on every row marked "1", whatever
            // its account or record kind, so at most one new-inserted row is active afterwards.
            modifyOldActivedItineraryViewModel();
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("name", storeId);
        contentValues.put("value", jsonString);
        contentValues.put("useraccount", useraccount);
        contentValues.put("time", time);
        contentValues.put("status", status);
        Uri uri = contentResolver.insert(SqliteConfigurationSetting.CONTENT_URI, contentValues);

        // insert returns the new row's URI, and parseId reads its trailing number; a missing URI
        // or an id of zero or less counts as failure.
        if (uri != null && ContentUris.parseId(uri) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void saveItinerarySummary(ItinerarySummary summary, String useraccount) {
        if (summary == null)  return;
        // For example, itinerary id 42 gives the key "42|itinerary|summary", which
        // queryItinerarySummary and deleteItinerarySummary rebuild the same way.
        String name = summary.getItineraryId()+"|itinerary|summary";
        String value = JsonConverter.serialize(summary);
        String time = summary.getLastModifyTime();
        // Summaries are always saved with status "0", and an update leaves the stored status as it
        // was.
        if (isItineraryModel(name)) {
            updateItineraryModel(name, useraccount, time, value);
        } else {
            saveItineraryModel(name, value, useraccount, time, "0");
        }
    }

    @Override
    public ItinerarySummary queryItinerarySummary(String itineraryId, String user, String time) {
        String[] mCols = new String[] {"value"};
        String where = "name = ? and useraccount = ?";
        // The name is the id with the suffix saveItinerarySummary writes, e.g. "42|itinerary|summary".
        String[] args = new String[]{itineraryId == null ? "" : itineraryId + "|itinerary|summary", user == null ? "" : user};
        String sortOrder = "";
        String jsonText = "";
        Cursor cursor = contentResolver.query(SqliteConfigurationSetting.CONTENT_URI, mCols, where, args, sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // If several rows share the key and account, the loop keeps the value of the last
                // one.
                do {
                    jsonText = cursor.getString(cursor.getColumnIndex("value"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        ItinerarySummary summary = null;
        // With no matching row the text stays empty and null is returned without calling the
        // deserializer.
        if (jsonText.length() > 0) {
            summary = JsonConverter.deserialize(jsonText, ItinerarySummary.class);
        }
        return summary;
    }



    @Override
    public Map<Integer, List<LatLng>> saveItineraryTrack(Map<Integer, String> dayTracks, String itineraryId) {
        Map<Integer, List<LatLng>> baiduTrack;
        List<ContentValues> values = new ArrayList<ContentValues>();
        // A null or empty map writes nothing and deletes nothing, and the caller gets an empty
        // map.
        if (dayTracks != null && !dayTracks.isEmpty()) {
            String name = itineraryId + "-track";
            for (int day : dayTracks.keySet()) {
                ContentValues value = new ContentValues();
                String gaodeTrack = dayTracks.get(day);
                value.put("name", name);
                value.put("value", gaodeTrack);
                value.put("day", day);
                values.add(value);
            }
            // Old rows for this itinerary are removed before the bulk insert, so the table ends up
            // holding exactly the days in this map.
            deleteItineraryTrack(itineraryId);
            contentResolver.bulkInsert(SqliteConfigurationSetting.ItineraryTrackTable.TRACK_URI, values.toArray(new ContentValues[values.size()]));
            // The returned map is parsed from the same input strings, not read back from the
            // table.
            baiduTrack = toBaiduTrack(dayTracks);
        } else {
            baiduTrack = new HashMap<Integer, List<LatLng>>();
        }
        return  baiduTrack;
    }

    @Override
    public Map<Integer, List<LatLng>> queryItineraryTrack(String itineraryId, List<Integer> selectDays) {
        Map<Integer, List<LatLng>> result = new HashMap<Integer, List<LatLng>>();
        String whereDays = "";
        String[] args;
        String where;
        // With no day filter, every stored day of the itinerary is returned.
        if (selectDays == null || selectDays.size() == 0) {
            where = "name=? ";
            args = new String[] {itineraryId+"-track"};
        } else {
            // Days are Integers, so joining them straight into the SQL text only ever yields
            // digits and commas; for example [1, 3] builds "name=? and day in (1,3)".
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < selectDays.size(); i++) {
                buffer.append(selectDays.get(i));
                if (i != selectDays.size() -1) {
                    buffer.append(",");
                }
            }
            whereDays = buffer.toString();
            where = "name=? and day in ("+whereDays+")";
            args = new String[] {itineraryId+"-track"};
        }
        Cursor cursor = contentResolver.query(SqliteConfigurationSetting.ItineraryTrackTable.TRACK_URI,
                                              new String[]{"day", "value"},
                                              where,
                                              args,
                                              null);
        Map<Integer, String> mayTracks = new HashMap<Integer, String>();
        // Rows with the same day overwrite each other in the map, so the last one wins.
        while (cursor.moveToNext()) {
            int day = cursor.getInt(0);
            String gaodeTrack = cursor.getString(1);
            mayTracks.put(day, gaodeTrack);
        }
        cursor.close();
        // When nothing matched, the empty map created above is returned rather than a parsed one.
        if (mayTracks.size() > 0) {
            result = toBaiduTrack(mayTracks);
        }
        return result;
    }

    private Map<Integer, List<LatLng>> toBaiduTrack(Map<Integer, String> dayTracks) {
        Gson gson = new Gson();
        Map<Integer, List<LatLng>> result = new HashMap<Integer, List<LatLng>>();
        for (int day : dayTracks.keySet()) {
            // The anonymous TypeToken subclass keeps the generic type List<LatLng> so Gson can
            // build a typed list from each day's JSON array.
            List<LatLng> baiduTrack = gson.fromJson(dayTracks.get(day), new TypeToken<List<LatLng>>(){}.getType());
            result.put(day, baiduTrack);
        }
        return result;
    }

    /**
     * Checks only the name column, whatever the account, and closes the cursor whether or not it
     * was null.
     */
    private boolean isItineraryModel(String seqId) {
        boolean isExit = false;
        if (seqId != null && seqId.length() > 0) {
            Cursor c = contentResolver.query(SqliteConfigurationSetting.CONTENT_URI, new String[] {"id"}, "name= ? ",new String[]{seqId},null);
            if (c != null && c.getCount() > 0 ) {
                isExit = true;
            }
            if (c != null) {
                c.close();
            }
        }

        return isExit;
    }

    /**
     * 判断是否已存在
     */
    private boolean isItineraryViewModelExit(String key) {
        // An empty or null key skips the query and is reported as absent.
        boolean isExit = false;
        if (key != null && !key.equals("")) {
            Cursor cursor =  contentResolver.query(SqliteConfigurationSetting.CONTENT_URI,new String[]{"id"},"name= ? ",new String[]{key},null);
            if (cursor.moveToFirst()) {
                isExit = true;
            }
            cursor.close();
        }

        return isExit;
    }

    @Override
    public String queryActivedId(String userAccount) {
        // Status is stored as text, so the filter compares against the string "1".
        String where = "useraccount= ? and status= ?";
        String activedId = "";
        String account = userAccount == null ? "" : userAccount;
        String active = "1";
        Cursor cursor = contentResolver.query(SqliteConfigurationSetting.CONTENT_URI,new String[]{"name"},where,new String[] {account, active},null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    activedId = cursor.getString(
                            cursor.getColumnIndex("name"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
        // Takes the name of the last active row and strips its suffix, e.g. "17+itinerary" becomes
        // "17". With no active row the name stays empty and "" is returned.
        return getSeqId(activedId);
    }

    @Override
    public ItineraryViewModel queryItineraryViewModel(String seqId, String userAccount, String itineraryModifyTime) {
        String account = userAccount == null ? "" : userAccount;
        String time = itineraryModifyTime == null ? "" : itineraryModifyTime;
        // All three of the key, account and modify time must match exactly, so a caller holding a
        // different time gets no stored row.
        String key = seqId == null ? "" : seqId;
        String where = "name= ? and useraccount= ? and time= ?";
        String[] args = new String[] {setStoreId(key), account, time };
        Cursor cursor = contentResolver.query(SqliteConfigurationSetting.CONTENT_URI,new String[]{"value"},where,args,null);
        String itineraryViewModelJson = "";
        if (cursor.moveToFirst()) {
            do {
                itineraryViewModelJson = cursor.getString(
                        cursor.getColumnIndex("value"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        ItineraryViewModel model = JsonConverter.deserialize(itineraryViewModelJson,ItineraryViewModel.class);
        if (model != null) {
            // The stored JSON carries the seq id as given to the save, and it is reduced to the
            // part before the first '+' before it is returned.
            model.setSeqId(getSeqId(model.getSeqId()));
        }
        return model;
    }

    @Override
    public String queryModifyTime(String seqId) {
        String where = "name= ?";
        String[] args = null;
        String modifyTime = null;
        // Returns null for a null or empty id, "" when no row matches, and otherwise the time of
        // the last matching row.
        if (seqId != null && !seqId.equals("")) {
            args = new String[] {setStoreId(seqId)};
            Cursor cursor = contentResolver.query(SqliteConfigurationSetting.CONTENT_URI, new String[] {"time"}, where, args, null);
            modifyTime = "";
            while (cursor.moveToNext()) {
                modifyTime = cursor.getString(cursor.getColumnIndex("time"));
            }
            cursor.close();
        }
        return modifyTime;
    }

    /**
     * Matches by name only, so a row saved under one account can be rewritten with another; status
     * is left untouched.
     */
    private boolean updateItineraryModel(String keyName, String useraccount, String time, String jsonValue) {
        boolean isOk = false;
        if (keyName != null) {
            String where = "name= ? ";
            String[] args = new String[] {keyName};
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", keyName);
            contentValues.put("value", jsonValue);
            contentValues.put("useraccount", useraccount);
            contentValues.put("time", time);
            int effect = contentResolver.update(SqliteConfigurationSetting.CONTENT_URI, contentValues, where, args);
            if (effect > 0)
                isOk = true;
        }
         return isOk;
    }

    /**
     * Plain insert with no existence check; callers decide beforehand whether the key is new.
     */
    private boolean saveItineraryModel(String storeId, String jsonString, String useraccount, String time, String status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", storeId);
        contentValues.put("value", jsonString);
        contentValues.put("useraccount", useraccount);
        contentValues.put("time", time);
        contentValues.put("status", status);
        Uri uri = contentResolver.insert(SqliteConfigurationSetting.CONTENT_URI, contentValues);

        if (uri != null && ContentUris.parseId(uri) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 更新ItineraryViewModel
     */
    private boolean updateItineraryViewModel(String keyName, String useraccount, String time, String jsonValue, String status) {
        // Unlike updateItineraryModel, this also rewrites the status column, so the active flag
        // follows the latest save.
        boolean isOk = false;
        if (keyName != null) {
            String where = "name= ? ";
            String[] args = new String[] {keyName};
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", keyName);
            contentValues.put("value", jsonValue);
            contentValues.put("useraccount", useraccount);
            contentValues.put("time", time);
            contentValues.put("status", status);
            int effect = contentResolver.update(SqliteConfigurationSetting.CONTENT_URI, contentValues, where, args);
            if (effect > 0)
                isOk = true;
        }
        return isOk;
    }

    /**
     * Returns true when at least one row was switched from "1" to "0".
     */
    private boolean modifyOldActivedItineraryViewModel() {
        String where = "status= ? ";
        String[] args = new String[] {"1"};
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", "0");
        int effect = contentResolver.update(SqliteConfigurationSetting.CONTENT_URI, contentValues, where, args);
        if (effect > 0)
            return true;
        return false;
    }

    /**
     * 删除ItineraryViewModel
     */
    @Override
    public boolean deleteItineraryViewModel(String seqId) {
        // Only the view model row is removed; its summary, city list and tracks are kept under
        // their own keys.
        if (seqId != null && !seqId.equals("")) {
            String where = "name=?";
            String[] args = new String[] {setStoreId(seqId)};
            int effect = contentResolver.delete(SqliteConfigurationSetting.CONTENT_URI, where, args);
            if (effect > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除行程轨迹
     */
    @Override
    public void deleteItineraryTrack(String name) {
        // Takes the bare itinerary id and adds the "-track" suffix itself, so callers must not
        // pass a key that already has it.
        String where = "name=?";
        String[] args = new String[] {name+"-track"};
        contentResolver.delete(SqliteConfigurationSetting.ItineraryTrackTable.TRACK_URI, where, args);
    }

    /**
     * 保存城市列表
     */
    @Override
    public boolean savaItineraryCityList(List<String> cityList, String seqId) {
        // Each call inserts a new row even if this seq id already has a city list;
        // queryItineraryCityList then reads whichever row the cursor returns last.
        ContentValues values = new ContentValues();
        values.put("name",seqId+"-cityList");
        values.put("value", JsonConverter.serialize(cityList));
        Uri uri = contentResolver.insert(SqliteConfigurationSetting.CONTENT_URI, values);
        if (uri != null && ContentUris.parseId(uri) > 0) {
            return true;
        }
        return false;
    }

    /**
     * 查询城市列表
     */
    @Override
    public List<String> queryItineraryCityList(String seqId) {
        String where = "name= ?";
        // A null seq id becomes the key "null-cityList" through string concatenation.
        String[] args = new String[] {seqId+"-cityList"};
        String jsonText = "";
        Cursor c = contentResolver.query(SqliteConfigurationSetting.CONTENT_URI,new String[]{"value"},where,args,null);
        if (c.moveToFirst()) {
            do {
                jsonText = c.getString(c.getColumnIndex("value"));
            } while (c.moveToNext());
        }
        c.close();
        return JsonConverter.deserialize(jsonText,new TypeToken<List<String>>(){}.getType());
    }

    /**
     * Builds the view model key, e.g. "17" becomes "17+itinerary"; queryItineraryViewModel,
     * queryModifyTime and deleteItineraryViewModel depend on this exact suffix.
     */
    private String setStoreId(String rawString) {
        return rawString+"+itinerary";
    }

    private String getSeqId(String rawString) {
        String seqId = "" ;
        if (rawString != null && !rawString.equals("")) {
            // The '+' must be escaped because split takes a regular expression; an id that itself
            // holds '+' keeps only the part before the first one.
            String[] rawIds = rawString.split("\\+");
            seqId = rawIds[0];
        }
        return  seqId;
    }

    @Override
    public void updateItineraryStatus(String itineraryId, String status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", status);
        String where = "name = ?";
        // Builds the same key as setStoreId inline, so both must change together.
        String[] args = new String[]{itineraryId+"+itinerary"};
        contentResolver.update(SqliteConfigurationSetting.CONTENT_URI, contentValues, where, args);
    }

    @Override
    public void deleteItinerarySummary(String itineraryId) {
        // Removes only the summary row; its view model and tracks are kept.
        String where = "name = ?";
        String[] args = new String[]{itineraryId+"|itinerary|summary"};
        contentResolver.delete(SqliteConfigurationSetting.CONTENT_URI, where, args);
    }
}

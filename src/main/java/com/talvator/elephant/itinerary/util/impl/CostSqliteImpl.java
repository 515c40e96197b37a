/*
 * Keeps cost records as JSON strings in the cost table of a content provider. Each row is keyed by
 * a name, either a seqId or a composite key that getCondition builds from itinerary id, activity
 * id and start time. The save methods share one pattern: if a row with that name exists and the
 * update changes it, stop; otherwise insert a new row with status "0". Status is stored as text.
 * The updates in the two saveData methods write "1", while inserts and saveLoaclData write "0",
 * and getAllDataByStatus selects rows by that text. Query methods read the value, the time or the
 * whole row back into strings or KeyValueModel objects.
 */
package com.talvator.elephant.itinerary.util.impl;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.model.KeyValueModel;
import com.talvator.elephant.itinerary.util.CostSqliteHandle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CostSqliteImpl implements CostSqliteHandle {

    private ContentResolver contentResolver;

    /**
     * 构造方法
     */
    public CostSqliteImpl(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * A null or empty seqId is reported as absent without a query. Otherwise the result is true
     * when any row has that name.
     */
    private boolean isItineraryViewModelExit(String seqId) {
        boolean flag = false;
        if (seqId != null && !seqId.equals("")) {
            Cursor cursor = contentResolver.query(SqliteConfigurationSetting.COST_URI, new String[]{"id"}, "name= ? ", new String[]{seqId}, null);
            while (cursor.moveToNext()) {
                flag = true;
            }
            cursor.close();
        }
        return flag;
    }

    @Override
    public boolean saveData(String dataString, String seqId, String userId, String lastModifyTime) {
        boolean flag = false;
        // A null payload is rejected before any lookup, so nothing is written.
        if (dataString == null) {
            return flag = false;
        }

        // An existing row is overwritten and given status "1". If the row is missing or the update
        // touches no rows, a new row is inserted instead.
        if (isItineraryViewModelExit(seqId) && updateItineraryViewModel(seqId, userId, lastModifyTime, dataString)) {
            return flag = true;
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", seqId);
            contentValues.put("value", dataString);
            contentValues.put("useraccount", userId);
            contentValues.put("time", lastModifyTime);
            // Status is written as the text "0" because getAllDataByStatus and query(String)
            // compare it as a string.
            contentValues.put("status", "0");
            Uri uri = contentResolver.insert(SqliteConfigurationSetting.COST_URI, contentValues);
            // Success needs a returned URI whose trailing id is positive.
            if (uri != null && ContentUris.parseId(uri) > 0) {
                flag = true;
            }

        }
        return flag;
    }

    @Override
    public boolean saveData(String dataString, String itineraryId, String activityId, String startTime, String lasttime, String userId) {
        boolean flag = false;
        // The row name is the composite key. For example, itineraryId "12", activityId "" and
        // startTime "900" give "12&null&900".
        String seqId = getCondition(itineraryId, activityId, startTime);
        if (dataString == null) {
            return flag = false;
        }

        // Same update-or-insert flow as the seqId overload, but keyed by the composite name and
        // checked with isCostExist.
        if (isCostExist(seqId) && updateCostViewModel(seqId, userId, dataString, lasttime)) {
            return flag = true;
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", seqId);
            contentValues.put("value", dataString);
            contentValues.put("useraccount", userId);
            contentValues.put("time", lasttime);
            contentValues.put("status", "0");
            Uri uri = contentResolver.insert(SqliteConfigurationSetting.COST_URI, contentValues);
            if (uri != null && ContentUris.parseId(uri) > 0) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public boolean saveLoaclData(String dataString, String itineraryId, String activityId, String startTime, String lasttime, String userId) {
        boolean flag = false;
        String seqId = getCondition(itineraryId, activityId, startTime);
        if (dataString == null) {
            return flag = false;
        }

        // The update step differs from saveData: updateLoaclCostViewModel leaves the stored time
        // untouched and sets status "0", so the row shows up in getAllDataByStatus("0"). lasttime
        // is written only when a new row is inserted.
        if (isCostExist(seqId) && updateLoaclCostViewModel(seqId, userId, dataString)) {
            return flag = true;
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", seqId);
            contentValues.put("value", dataString);
            contentValues.put("useraccount", userId);
            contentValues.put("time", lasttime);
            contentValues.put("status", "0");
            Uri uri = contentResolver.insert(SqliteConfigurationSetting.COST_URI, contentValues);
            if (uri != null && ContentUris.parseId(uri) > 0) {
                flag = true;
            }
        }
        return flag;
    }

    private boolean isCostExist(String seqId) {
        boolean flag = false;
        // True when the cursor holds at least one row. Unlike isItineraryViewModelExit, an empty
        // name is still queried.
        Cursor cursor = contentResolver.query(SqliteConfigurationSetting.COST_URI, new String[]{"id"}, "name= ?", new String[]{seqId}, "");
        if (cursor != null && cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;
    }


    @Override
    public String query(String key, String account, String time) {
        String where = "name= ? and time= ?";
        // Name and time must both match exactly, and null arguments are queried as empty strings.
        // Returns "" when no row matches, and with several matches the value of the last one.
        String[] whereArgs = new String[]{key == null ? "" : key, time == null ? "" : time};
        Cursor cursor = contentResolver.query(SqliteConfigurationSetting.COST_URI, new String[]{"value"}, where, whereArgs, null);
        String rs = "";
        while (cursor.moveToNext()) {
            rs = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        return rs;
    }

    /**
     * 获取
     *
     * @param itineraryId 行程ID
     * @param activityId  活动ID
     * @param startTime   行程开始时间
     * @param account     用户账号
     * @return String
     */

    @Override
    public String query(String itineraryId, String activityId, String startTime, String account) {
        String seqId = getCondition(itineraryId, activityId, startTime);
        String where = "name= ?";
        String[] whereArgs = new String[]{seqId};
        Cursor cursor = contentResolver.query(SqliteConfigurationSetting.COST_URI, new String[]{"value"}, where, whereArgs, null);
        String rs = "";
        // Returns "" when nothing matches, otherwise the value of the last matching row.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                rs = cursor.getString(cursor.getColumnIndex("value"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return rs;
    }


    @Override
    public KeyValueModel query(String keyValue) {
        KeyValueModel keyValueModel = null;
        String[] whereArgs = new String[]{keyValue == null ? "" : keyValue};
        // Reads the full row for one name. Null is returned when no row matches, and with
        // duplicates only the last row is kept.
        Cursor cursor = contentResolver.query(SqliteConfigurationSetting.COST_URI
                , new String[]{"id", "name", "value", "useraccount", "time", "status"}, "name= ? ", whereArgs, null);
        while (cursor.moveToNext()) {
            keyValueModel = new KeyValueModel();
            keyValueModel.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("id"))));
            keyValueModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            keyValueModel.setValue(cursor.getString(cursor.getColumnIndex("value")));
            keyValueModel.setUseraccount(cursor.getString(cursor.getColumnIndex("useraccount")));
            // Both a null time and a time this pattern cannot parse become the current date, so
            // parse errors do not leave the method.
            SimpleDateFormat format = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss ");
            try {
                if (cursor.getString(cursor.getColumnIndex("time")) != null) {
                    keyValueModel.setTime(format.parse(cursor.getString(cursor.getColumnIndex("time"))));
                } else {
                    keyValueModel.setTime(new Date());
                }
            } catch (ParseException e) {
                keyValueModel.setTime(new Date());
            }
            // A status ending in "0" maps to false, and any other status to true.
            if (cursor.getString(cursor.getColumnIndex("status")).endsWith("0")) {
                keyValueModel.setStatus(false);
            } else {
                keyValueModel.setStatus(true);
            }
        }
        cursor.close();
        return keyValueModel;

    }


    /**
     * 获取KeyValueModel
     */
    @Override
    public KeyValueModel queryKVModel(String itineraryId, String activityId, String startTime) {
        // Builds the composite name and delegates to query(String), so the result is null when no
        // such row exists.
        String seqId = getCondition(itineraryId, activityId, startTime);
        return query(seqId);
    }


    @Override
    public String getCondition(String itineraryId, String activityId, String startTime) {
        // The key format is itineraryId&activityId&startTime. A null or empty activityId is
        // written as the text "null", and StringBuilder appends a null itineraryId or startTime as
        // "null". Example: ("12", "7", "900") gives "12&7&900".
        StringBuilder sb = new StringBuilder();
        sb.append(itineraryId);
        sb.append("&");
        if (activityId != null && activityId.length() != 0) {
            sb.append(activityId);
        } else {
            sb.append("null");
        }
        sb.append("&");
        sb.append(startTime);
        return sb.toString();
    }

    @Override
    public String querybyTime(String itineraryId, String activityId, String startTime) {
        String time = null;
        String key = getCondition(itineraryId, activityId, startTime);
        // The composite key always contains two separators, so this check always passes and the
        // query always runs. The result is "" when no row matches, otherwise the time of the last
        // row.
        if (key != null && !key.equals("")) {
            String where = "name= ?";
            String[] condition = {key};
            Cursor cursor = contentResolver.query(SqliteConfigurationSetting.COST_URI, new String[]{"time"}, where, condition, null);
            time = "";
            while (cursor.moveToNext()) {
                time = cursor.getString(cursor.getColumnIndex("time"));
            }
            cursor.close();
        }
        return time;
    }

    @Override
    public boolean delete(String key) {
        boolean flag = true;
        // Returns false for a null or empty key without deleting, otherwise true only when at
        // least one row was removed.
        if (key != null && !key.equals("")) {
            String where = "name= ?";
            String[] condition = {key};
            int i = contentResolver.delete(SqliteConfigurationSetting.COST_URI, where, condition);
            flag = i > 0 ? true : false;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Overwrites value, account and time of the row with this name and marks it status "1".
     * Returns false for a null seqId or when no row matched.
     */
    private boolean updateItineraryViewModel(String seqId, String userId, String lastModifyTime, String value) {
        boolean flag = false;
        if (seqId == null) {
            return flag;
        } else {
            String where = "name= ? ";
            String[] whereArgs = new String[]{seqId};
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", seqId);
            contentValues.put("value", value);
            contentValues.put("useraccount", userId);
            contentValues.put("time", lastModifyTime);
            contentValues.put("status", "1");
            int i = contentResolver.update(SqliteConfigurationSetting.COST_URI, contentValues, where, whereArgs);
            flag = i > 0 ? true : false;
        }
        return flag;
    }

    /**
     * 更新本地中的费用信息
     *
     * @param condition      更新条件
     * @param userId         用户ID
     * @param value          更新的数据
     * @param lastModifyTime 更新的时间
     * @return boolean
     */
    private boolean updateCostViewModel(String condition, String userId, String value, String lastModifyTime) {
        boolean flag = false;
        if (condition != null) {
            String where = "name=?";
            String[] whereArgs = new String[]{condition};
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", condition);
            contentValues.put("value", value);
            contentValues.put("useraccount", userId);
            contentValues.put("time", lastModifyTime);
            contentValues.put("status", "1");
            int index = contentResolver.update(SqliteConfigurationSetting.COST_URI, contentValues, where, whereArgs);
            if (index > 0) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Leaves the time column as stored and resets status to "0", so getAllDataByStatus("0")
     * returns the row again.
     */
    private boolean updateLoaclCostViewModel(String condition, String userId, String value) {
        boolean flag = false;
        if (condition != null) {
            String where = "name=?";
            String[] whereArgs = new String[]{condition};
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", condition);
            contentValues.put("value", value);
            contentValues.put("useraccount", userId);
            contentValues.put("status", "0");
            int index = contentResolver.update(SqliteConfigurationSetting.COST_URI, contentValues, where, whereArgs);
            if (index > 0) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 更新指定条件keyValueModel
     *
     * @param key            更新条件
     * @param userId         用户ID
     * @param lastModifyTime 更新的时间
     * @return boolean
     */
    @Override
    public boolean updatebyTime(String key, String userId, String lastModifyTime) {
        boolean flag = false;
        if (key == null) {
            return flag;
        } else {
            String where = "name= ? ";
            String[] whereArgs = new String[]{key};
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", key);
            contentValues.put("useraccount", userId);
            contentValues.put("time", lastModifyTime);
            // Changes only account and time. The value and status columns keep their stored
            // contents.
            int i = contentResolver.update(SqliteConfigurationSetting.COST_URI, contentValues, where, whereArgs);
            flag = i > 0 ? true : false;
        }
        return flag;
    }

    /**
     * 更新指定条件的数据
     *
     * @param key            更新条件
     * @param userId         用户ID
     * @param lastModifyTime 更新的时间
     * @param status         更新的状态
     * @return boolean
     */
    @Override
    public boolean updatebyTime(String key, String userId, String lastModifyTime, int status) {
        boolean flag = false;
        if (key == null) {
            return flag;
        } else {
            String where = "name= ? ";
            String[] whereArgs = new String[]{key};
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", key);
            contentValues.put("useraccount", userId);
            contentValues.put("time", lastModifyTime);
            // The int status is stored as decimal text, matching the string comparison in
            // getAllDataByStatus.
            contentValues.put("status", String.valueOf(status));
            int i = contentResolver.update(SqliteConfigurationSetting.COST_URI, contentValues, where, whereArgs);
            flag = i > 0 ? true : false;
        }
        return flag;
    }

    /**
     * 获取指定状态的keyValue数据
     */
    @Override
    public List<KeyValueModel> getAllDataByStatus(String status) {
        KeyValueModel keyValueModel = null;
        // Status is matched as text, so pass "0" or "1", and a null status is queried as the empty
        // string. An empty list, not null, is returned when nothing matches.
        String[] whereArgs = new String[]{status == null ? "" : status};
        Cursor cursor = contentResolver.query(SqliteConfigurationSetting.COST_URI
                , new String[]{"id", "name", "value", "useraccount", "status"}, "status= ? ", whereArgs, null);
        List<KeyValueModel> keyValueModels = new ArrayList<>();
        while (cursor.moveToNext()) {
            keyValueModel = new KeyValueModel();
            keyValueModel.setId(Integer.valueOf(cursor.getString(cursor.getColumnIndex("id"))));
            keyValueModel.setName(cursor.getString(cursor.getColumnIndex("name")));
            keyValueModel.setValue(cursor.getString(cursor.getColumnIndex("value")));
            keyValueModel.setUseraccount(cursor.getString(cursor.getColumnIndex("useraccount")));
            // Here only a status of exactly "0" maps to false.
            if (cursor.getString(cursor.getColumnIndex("status")).equals("0")) {
                keyValueModel.setStatus(false);
            } else {
                keyValueModel.setStatus(true);
            }
            keyValueModels.add(keyValueModel);
        }
        cursor.close();
        return keyValueModels;
    }
}

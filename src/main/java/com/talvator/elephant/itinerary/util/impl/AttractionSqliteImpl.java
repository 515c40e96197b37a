/*
 * Stores attraction detail JSON in a content provider table keyed by the name column, through the
 * ContentResolver given at construction. saveData first checks whether a row with that name
 * exists. If so it updates the row in place; if not, or if the update changes nothing, it inserts
 * a new row. Updated rows get status 1 and inserted rows status 0. query reads the stored JSON
 * back and deserializes it into an AttractionDetailViewModel, while querybyTime returns only the
 * stored time.
 */
package com.talvator.elephant.itinerary.util.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.AttractionDetailViewModel;
import com.talvator.elephant.itinerary.util.AttractionSqliteHandle;

public class AttractionSqliteImpl implements AttractionSqliteHandle {
    private ContentResolver contentResolver;

    public AttractionSqliteImpl(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * 判断本地存储是否存在
     *
     * @param seqId 行程seqID
     * @return boolean
     */
    private boolean isItineraryViewModelExit(String seqId) {
        boolean flag = false;
        // A null or empty seqId counts as absent without querying the provider.
        if (seqId != null && !seqId.equals("")) {
            Cursor cursor = contentResolver.query(SqliteConfigurationSetting.ATTRACTION_URI, new String[]{"id"}, "name= ? ", new String[]{seqId}, null);
            // Any matching row sets the flag; the loop only drains the cursor.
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
        if (dataString != null) {
            // Inserts when no row exists or when updateData changed zero rows. When an existing
            // row is updated, the save succeeds without inserting.
            if (!isItineraryViewModelExit(seqId) || !updateData(seqId, "", lastModifyTime, dataString)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", seqId);
                contentValues.put("value", dataString);
                contentValues.put("time", lastModifyTime);
                // New rows start at status 0, while updateData writes status 1 over an existing
                // row.
                contentValues.put("status", 0);
                Uri uri = contentResolver.insert(SqliteConfigurationSetting.ATTRACTION_URI, contentValues);
                if (uri != null) {
                    flag = true;
                }
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 更新本地数据
     *
     * @param seqId          行程seqID
     * @param userId         用户Id
     * @param lastModifyTime 更新时间
     * @param value          保存的行程ViewModel
     * @return boolean
     */
    private boolean updateData(String seqId, String userId, String lastModifyTime, String value) {
        boolean flag = false;
        if (seqId != null) {
            String where = "name= ? ";
            String[] whereArgs = new String[]{seqId};
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", seqId);
            contentValues.put("value", value);
            contentValues.put("time", lastModifyTime);
            contentValues.put("status", 1);
            int i = contentResolver.update(SqliteConfigurationSetting.ATTRACTION_URI, contentValues, where, whereArgs);
            // True only when at least one row with this name was changed.
            flag = i > 0 ? true : false;
        }
        return flag;
    }

    @Override
    public String querybyTime(String key) {
        String time = null;
        // Returns null for a null or empty key, an empty string when no row matches, and otherwise
        // the time of the last matching row read.
        if (key != null && !key.equals("")) {
            String where = "name= ?";
            String[] condition = {key};
            Cursor cursor = contentResolver.query(SqliteConfigurationSetting.ATTRACTION_URI, new String[]{"time"}, where, condition, null);
            time = "";
            while (cursor.moveToNext()) {
                time = cursor.getString(cursor.getColumnIndex("time"));
            }
            cursor.close();
        }
        return time;
    }


    @Override
    public AttractionDetailViewModel query(String key) {
        AttractionDetailViewModel attractionDetailViewModel = null;
        String where = "name= ? ";
        // A null key is queried as an empty name. Null is returned when no row matches, and with
        // several matches the JSON of the last row wins.
        String[] whereArgs = new String[]{key == null ? "" : key};
        Cursor cursor = contentResolver.query(SqliteConfigurationSetting.ATTRACTION_URI, new String[]{"id", "value"}, where, whereArgs, null);
        while (cursor.moveToNext()) {
            attractionDetailViewModel = JsonConverter.deserialize(cursor.getString(cursor.getColumnIndex("value")), AttractionDetailViewModel.class);
        }
        cursor.close();
        return attractionDetailViewModel;
    }
}

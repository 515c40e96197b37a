/*
 * Tracks the creation time last seen for each image URL in a content provider table, and reports
 * whether a newly supplied time differs from the stored one. isImageInvalid reads the stored row
 * and then records the new time. It inserts through saveImageInfo when there is no row and updates
 * through updateImageInfo when the time has changed, so each call also refreshes the stored state.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.talvator.elephant.itinerary.business.ImageInfoLab;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;

/**
 * 类名：ImageInfoImpl
 * 类的描述：图片信息组件化接口实现类
 */

public class ImageInfoImpl implements ImageInfoLab {

    /**
     * Rows hold the URL in the name column and the time string in createtime.
     */
    private Uri mUri = SqliteConfigurationSetting.ImageUrlTable.IMAGE_URI;

    private Context mContext;

    public ImageInfoImpl(Context context) {
        mContext = context;
    }

    /**
     * 判断图片地址是否过期
     *
     * @param imageUrl        图片地址
     * @param newCreateTiming 图片生成时间
     */
    @Override
    public boolean isImageInvalid(String imageUrl, String newCreateTiming) {
        boolean flag = false;
        // Empty or null arguments skip the database and return false.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(newCreateTiming)) {
            String where = "name= ? ";
            String[] whereArgs = new String[]{imageUrl};
            Cursor cursor = mContext.getContentResolver().query(mUri, new String[]{"createtime"}, where, whereArgs, null);
            boolean isExit = false;
            String dbCreateTiming = null;
            if (cursor.moveToNext()) {
                isExit = true;
                dbCreateTiming = cursor.getString(cursor.getColumnIndex("createtime"));
            }
            cursor.close();
            // Cases: no row gives false and an insert; the same time gives false and no write; a
            // different time gives true and an update; a row whose createtime is empty gives true
            // and an update.
            if (!TextUtils.isEmpty(dbCreateTiming)) {
                if (dbCreateTiming.equals(newCreateTiming)) {
                    flag = false;
                } else {
                    flag = true;
                }
            } else {
                flag = isExit;
            }
            //数据库中没有记录
            if (!isExit) {
                // A URL seen for the first time is recorded but not reported as invalid.
                saveImageInfo(imageUrl, newCreateTiming);
            } else if (flag) {
                updateImageInfo(imageUrl, newCreateTiming);
            }
        }
        return flag;
    }

    private void saveImageInfo(String imageUrl, String newCreateTiming) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", imageUrl);
        contentValues.put("createtime", newCreateTiming);
        mContext.getContentResolver().insert(mUri, contentValues);
    }

    private void updateImageInfo(String imageUrl, String newCreateTiming) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", imageUrl);
        contentValues.put("createtime", newCreateTiming);
        String where = "name= ? ";
        String[] whereArgs = new String[]{imageUrl};
        // Matches on name, so every row for this URL receives the new time.
        mContext.getContentResolver().update(mUri, contentValues, where, whereArgs);
    }
}

/*
 * Stores and reads back location records for the current user account in a content provider table,
 * as rows whose name column is "COORDINATE". The coordinate is serialized to JSON in the value
 * column and tagged with the account and a timestamp. Reads and deletes filter on the same account
 * and name pair. One instance is shared process-wide.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvator.elephant.itinerary.business.CoordinateDataPersistence;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.util.DateConvert;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.DateConvertImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

public class CoordinateDataPersistenceImpl implements CoordinateDataPersistence {

    private static final String TAG = "CoordinateDataPersistenceImpl";

    /**
     * volatile lets the double-checked locking in get publish a fully built instance to other
     * threads.
     */
    private static volatile CoordinateDataPersistenceImpl coordinateDataPersistenceImpl = null;
    private ContentResolver mContentResolver = null;
    /**
     * Last known account; starts empty and is refreshed by getAccount only while logged in.
     */
    private String userAccont = "";
    private DateConvert dc = null;
    private HttpCookieHandle mHttpCookieHandle = null;

    private static final String TYPE = "COORDINATE";
    private static final String format = "%Y-%m-%d %H:%M:%S";

    private CoordinateDataPersistenceImpl(Context context) {
        mContentResolver = context.getContentResolver();
        dc = new DateConvertImpl();
        mHttpCookieHandle = HttpCookieHandleImpl.getInstance(context);
    }

    /**
     * Later calls ignore their context argument; only the first caller's context supplies the
     * content resolver and cookie handler.
     */
    public static CoordinateDataPersistenceImpl get(Context context) {
        if (coordinateDataPersistenceImpl == null) {
            synchronized (CoordinateDataPersistenceImpl.class) {
                if (coordinateDataPersistenceImpl == null) {
                    coordinateDataPersistenceImpl = new CoordinateDataPersistenceImpl(context);
                }
            }
        }
        return coordinateDataPersistenceImpl;
    }

    /**
     * When logged out this returns the previously cached account instead of clearing it, so reads
     * and writes after logout still use the last signed-in account, or an empty string if none was
     * ever seen.
     */
    private String getAccount() {
        if (mHttpCookieHandle.isLogin()) {
            userAccont = mHttpCookieHandle.getUserInfo().getAccount();
        }
        return userAccont;
    }

    @Override
    public void saveCoordinate(CoordinateModel mCoordinateModel) {
        ContentValues values = new ContentValues();
        values.put("value", JsonConverter.serialize(mCoordinateModel));
        values.put("name", TYPE);
        values.put("useraccount", getAccount());
        values.put("time", dc.getCurrentTime(format));
        // Each call asks the provider to insert a new row; earlier rows for the same account are
        // not replaced here.
        mContentResolver.insert(SqliteConfigurationSetting.CONTENT_URI, values);
    }

    @Override
    public CoordinateModel getCoordinate() {
        String[] projection = {"value"};
        String WHERE = "useraccount = ? and name = ?";
        String account = getAccount();
        // A null account is replaced by an empty string before it is used as a selection argument.
        if (account == null)
            account = "";
        String[] selectionArgs = {account, TYPE};
        String value = "";
        // The sort order string carries "limit 1", so an SQL-backed provider returns at most one
        // row and the loop reads a single value.
        Cursor mCursor = mContentResolver.query(SqliteConfigurationSetting.CONTENT_URI, projection, WHERE, selectionArgs, "name limit 1");
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                value = mCursor.getString(mCursor.getColumnIndex("value"));
            } while (mCursor.moveToNext());
        }
        if (mCursor != null)
            mCursor.close();
        // If no row matched, value is still the empty string it started with and is passed to
        // deserialize unchanged.
        return JsonConverter.deserialize(value, CoordinateModel.class);
    }

    @Override
    public void deleteCoordinate() {
        String WHERE = "useraccount = ? and name = ?";
        String[] selectionArgs = {getAccount(), TYPE};
        // Removes every coordinate row of the current account, not only the one getCoordinate
        // reads.
        mContentResolver.delete(SqliteConfigurationSetting.CONTENT_URI, WHERE, selectionArgs);
    }
}

/*
 * Exposes one SQLite table, offline_itinerary, as a content provider backed by the shared
 * TalvatorSqliteOpenHelper instance. The incoming URI never picks the table or narrows rows:
 * selection and arguments go straight to that table. Query cursors are registered on the fixed
 * OffLineItineraryTable.OFFLINE_URI, and every write notifies that same URI, so observers of it
 * refresh after any insert, delete or update. Writes are synchronized on the provider instance.
 */
package com.talvator.elephant.itinerary.sqlite.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.sqlite.helper.TalvatorSqliteOpenHelper;

/**
 * 离线行程
 */
public class OffLineItineraryContentProvider extends ContentProvider {
    /**
     * Set in onCreate, so every other method needs onCreate to have run first.
     */
    private TalvatorSqliteOpenHelper talvatorSqliteOpenHelper  = null;
    private  String tableName;

    @Override
    public boolean onCreate() {
        talvatorSqliteOpenHelper =  TalvatorSqliteOpenHelper.getInstance(getContext());
        tableName = "offline_itinerary";
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // When the handle reports closed, no query runs and the caller receives a null cursor.
        SQLiteDatabase db  = talvatorSqliteOpenHelper.getReadableDatabase();
        Cursor cursor=null;
        if(db.isOpen()){
            // Group-by and having are always null, and the uri argument plays no part in which
            // rows come back.
            cursor  = db.query(tableName,projection,selection,selectionArgs,null,null,sortOrder);
            cursor.setNotificationUri(
                    getContext().getContentResolver(),
                    SqliteConfigurationSetting.OffLineItineraryTable.OFFLINE_URI
            );
        }
        return  cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues contentValues) {
        Uri stuUri = null;
        SQLiteDatabase db = talvatorSqliteOpenHelper.getWritableDatabase();
        if (db.isOpen()){
            // db.insert returns -1 when the row is not written; the notification below is still
            // sent, and the returned URI then ends in -1.
            long rowid  = db.insert(tableName,null,contentValues);
            getContext().getContentResolver().notifyChange(SqliteConfigurationSetting.OffLineItineraryTable.OFFLINE_URI,null);
            stuUri = ContentUris.withAppendedId(uri,rowid);
        }
        return stuUri;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count=0;
        SQLiteDatabase db = talvatorSqliteOpenHelper.getWritableDatabase();
        if(db.isOpen()){
            // A null selection removes every row; count is the number of rows deleted.
            count  = db.delete(tableName, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(SqliteConfigurationSetting.OffLineItineraryTable.OFFLINE_URI, null);
        }
        return count;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues contentValues, String where, String[] whereArgs) {
        int count = 0;
        SQLiteDatabase db = talvatorSqliteOpenHelper.getWritableDatabase();
        if(db.isOpen()){
              count= db.update(tableName,contentValues,where,whereArgs);
            getContext().getContentResolver().notifyChange(SqliteConfigurationSetting.OffLineItineraryTable.OFFLINE_URI, null);
        }
        return count;
    }
}

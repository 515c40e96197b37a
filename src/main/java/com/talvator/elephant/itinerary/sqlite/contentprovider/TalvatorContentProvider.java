/*
 * Serves the key_value table of the shared SQLite helper through the ContentProvider interface,
 * for any authority. query, insert, delete and update each fetch a database from the helper into
 * the sqLiteDatabase field and then run one statement. A URI whose path is a single number matches
 * WORD_ID and narrows query, delete and update to the row whose id column equals that number.
 * insert, delete and update notify observers after writing, but query registers no notification
 * URI.
 */
package com.talvator.elephant.itinerary.sqlite.contentprovider;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import com.talvator.elephant.itinerary.sqlite.helper.TalvatorSqliteOpenHelper;

import java.io.FileNotFoundException;

public class TalvatorContentProvider extends ContentProvider {

    private TalvatorSqliteOpenHelper sqliteHepler;
    private SQLiteDatabase sqLiteDatabase;
    private ContentResolver resolver;
    private String tableName;
    private static final int WORD = 1;
    private static final int WORD_ID = 2;
    private static final UriMatcher Urimatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        Urimatcher.addURI("*", "#", WORD_ID);
    }


    @Override
    public boolean onCreate() {

        sqliteHepler = TalvatorSqliteOpenHelper.getInstance(getContext());
        tableName = "key_value";
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // A readable handle is tried first. If opening it throws SQLiteException, a writable one
        // is requested instead, and any failure from that call propagates.
        try {
            sqLiteDatabase = sqliteHepler.getReadableDatabase();
        } catch (SQLiteException e) {
            sqLiteDatabase = sqliteHepler.getWritableDatabase();
        }

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        switch (Urimatcher.match(uri)) {
            case WORD:
                break;
            case WORD_ID:
                String rowID = uri.getLastPathSegment();
                sqLiteQueryBuilder.appendWhere("id=" + rowID);
                break;
        }
        sqLiteQueryBuilder.setTables(tableName);
        Cursor cursor = sqLiteQueryBuilder.query(sqLiteDatabase, projection,
                selection, selectionArgs, null, null, sortOrder);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues contentValues) {

        Uri stuUri = null;
        sqLiteDatabase = sqliteHepler.getWritableDatabase();
        resolver = getContext().getContentResolver();
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id yields a URI and
        // a change notification; otherwise null is returned.
        long rowid = sqLiteDatabase.insert(tableName, null, contentValues);
        if (rowid > 0) {
            stuUri = ContentUris.withAppendedId(uri, rowid);
            resolver.notifyChange(stuUri, null);
        }
        return stuUri;
    }

    /**
     * 删除指定的id
     */
    @Override
    public int delete(Uri uri, String where, String[] wheresArgs) {
        sqLiteDatabase = sqliteHepler.getWritableDatabase();
        switch (Urimatcher.match(uri)) {
            case WORD_ID:
                String rowID = uri.getLastPathSegment();
                where = (where == null || where.isEmpty() ? "" : "(" + where + ") and ") + "id=" + rowID;
                break;
        }
        // On a non-numeric URI, a null clause is replaced by "1", which deletes every row and
        // makes SQLite report how many rows were removed. The request URI is notified even when
        // the count is zero.
        int count = sqLiteDatabase.delete(tableName, where == null ? "1" : where, wheresArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues contentValues, String where,
                                   String[] whereArgs) {
        sqLiteDatabase = sqliteHepler.getWritableDatabase();
        switch (Urimatcher.match(uri)) {
            case WORD_ID:
                String rowID = uri.getLastPathSegment();
                where = (where == null || where.isEmpty() ? "" : "(" + where + ") and ") + "id=" + rowID;
                break;
        }
        // Unlike in delete, a null where is passed through unchanged here, so a non-numeric URI
        // with no clause updates every row of key_value.
        int count = sqLiteDatabase.update(tableName, contentValues, where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        // Delegates to the base class, so files are opened only as ContentProvider's default does.
        return super.openFile(uri, mode, signal);
    }
}

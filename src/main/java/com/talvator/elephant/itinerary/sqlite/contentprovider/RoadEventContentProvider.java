/*
 * Provides query, insert, delete and update over the road_event table through the shared helper.
 * Two matcher patterns map to WORD_ID under any authority: a lone numeric path segment, or any
 * segment followed by a numeric one. For those URIs the last segment becomes an id= condition
 * joined to the caller's selection, while other URIs act on the table under the caller's selection
 * alone. Insert notifies on the new row's URI, and delete and update on the caller's URI. Insert
 * and update are synchronized; delete is not.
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
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import com.talvator.elephant.itinerary.sqlite.helper.TalvatorSqliteOpenHelper;

import java.io.FileNotFoundException;

public class RoadEventContentProvider extends ContentProvider {
    private static final UriMatcher Urimatcher;
    private SQLiteDatabase sqLiteDatabase ;
    private TalvatorSqliteOpenHelper sqliteHepler;
    private ContentResolver resolver;
    private String tableName ;
    private static final int WORD =1;
    private static final int WORD_ID =2;
    static{
        Urimatcher  =  new UriMatcher(UriMatcher.NO_MATCH);
        Urimatcher.addURI("*", "#", WORD_ID);
        Urimatcher.addURI("*", "*/#", WORD_ID);
    }
    /**
     * 初始化数据
     */
    @Override
    public boolean onCreate() {
        sqliteHepler =  TalvatorSqliteOpenHelper.getInstance(getContext());
        tableName = "road_event";
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        sqLiteDatabase = sqliteHepler.getReadableDatabase();
        Cursor cursor =null;
        if(sqLiteDatabase.isOpen()){
            SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

            switch (Urimatcher.match(uri)){
                case  WORD_ID:
                    String rowId  = uri.getLastPathSegment();
                    // getLastPathSegment takes the numeric part, so .../events/5 filters on id=5,
                    // ANDed with the caller's selection.
                    sqLiteQueryBuilder.appendWhere("id="+rowId);
                    break;
                default:
                    break;
            }
            sqLiteQueryBuilder.setTables(tableName);
            cursor  =  sqLiteQueryBuilder.query(sqLiteDatabase,projection,selection,selectionArgs,null,null,sortOrder);
        }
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
        if (sqLiteDatabase.isOpen()){
            resolver =  getContext().getContentResolver();
            long rowid = sqLiteDatabase.insert(tableName,null,contentValues);
            // A failed insert returns -1, so stuUri stays null and no observer is notified.
            if (rowid >0){
                stuUri = ContentUris.withAppendedId(uri,rowid);
                resolver.notifyChange(stuUri, null);

            }

        }
        return stuUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        sqLiteDatabase = sqliteHepler.getWritableDatabase();
        int count =0;
        if(sqLiteDatabase.isOpen()){
            switch (Urimatcher.match(uri)){
                case WORD_ID:
                    String rowid = uri.getLastPathSegment();
                    // Example: selection "type=?" on .../events/5 becomes "(type=?) and id=5"; a
                    // null or empty selection gives "id=5".
                    selection = (selection == null || selection.isEmpty() ? "" : "(" + selection + ") and ") + "id=" + rowid;
                    break;
                default:
                    break;
            }
            // "1" deletes every row like null, but lets SQLite report the number removed.
            if(selection ==null){
                selection = "1";
            }
            count = sqLiteDatabase.delete(tableName, selection, selectionArgs);
            // Sent even when nothing was deleted.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        sqLiteDatabase = sqliteHepler.getWritableDatabase();
        int count=0;
        if(sqLiteDatabase.isOpen()){
            switch (Urimatcher.match(uri)){
                case WORD_ID:
                    String rowid = uri.getLastPathSegment();
                    // Same id merge as delete; a null selection on an unmatched URI updates every
                    // row.
                    selection = (selection == null || selection.isEmpty() ? "" : "(" + selection + ") and ") + "id=" + rowid;
                    break;
            }
            count = sqLiteDatabase.update(tableName, contentValues, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {

        // Passes straight to the ContentProvider default; this class serves no files itself.
        return super.openFile(uri, mode, signal);
    }
}

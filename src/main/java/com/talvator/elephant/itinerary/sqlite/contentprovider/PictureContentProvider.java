/*
 * Serves the camera photo table through a content provider, with query, insert, delete and update
 * all acting on that one table through the shared helper. A static UriMatcher sorts URIs under the
 * pictures authority, and query uses the match to choose a distinct query, a plain query or no
 * cursor at all. The readable and writable handles are stored in fields and fetched again at the
 * start of each call. Writes notify the caller's URI only when insert returns an id other than -1
 * or delete/update reports a positive count.
 */
package com.talvator.elephant.itinerary.sqlite.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.talvator.elephant.itinerary.sqlite.helper.TalvatorSqliteOpenHelper;

public class PictureContentProvider extends ContentProvider {
    private TalvatorSqliteOpenHelper talvatorSqliteOpenHelper = null;
    private ContentResolver contentResolver = null;
    private static final String tableName = "talvator_table_camera_photo";
    private SQLiteDatabase readDatabase = null;
    private SQLiteDatabase writeDatabase = null;

    /**
     * Feeds CONTENT_URI, and the matcher reads its authority back from CONTENT_URI, so the two
     * stay in step.
     */
    private static String AUTHORITY = "com.talvator.elephant.itinerary.pictureprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/pictures");
    /**
     * CONTENT_URI with 3 appended, giving a path that ends in /pictures/3.
     */
    public static final Uri CONTENT_URI_FOR_SINGLE_ROW = ContentUris.withAppendedId(CONTENT_URI, 3);

    public static final int PICTURES = 0;
    public static final int PICTURE = 1;
    public static final int ALLROWS = 2;
    public static final int SINGLE_ROW = 3;
    public static final int ALBUMS = 4;

    /**
     * "pictures" maps to ALLROWS, and "pictures/<one segment>" is added twice, first as SINGLE_ROW
     * and then as ALBUMS; anything else yields NO_MATCH and falls to the default query.
     */
    public static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CONTENT_URI.getAuthority(), "pictures", ALLROWS);
        uriMatcher.addURI(CONTENT_URI.getAuthority(), "pictures/*", SINGLE_ROW);
        uriMatcher.addURI(CONTENT_URI.getAuthority(), "pictures/*", ALBUMS);
    }

    /**
     * Used as the projection when the caller passes null; this order is the column order of the
     * returned cursor.
     */
    public static final String[] ALL_COLUMNS = { "talvator_account_name", "_id", "file_name",
            "photo_time", "modify_time", "location", "dimensions", "file_size",
            "equipment", "file_path", "jpg_category", "up_status", "rotation_angle"
            , "picture_source", "picture_description", "picture_comment",
            "picture_coordinate", "picture_server_uri", "talvator_album_id" };




    @Override
    public boolean onCreate() {
        talvatorSqliteOpenHelper = TalvatorSqliteOpenHelper.getInstance(getContext());
        contentResolver = getContext().getContentResolver();
        return  true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sort) {
        readDatabase = talvatorSqliteOpenHelper.getReadableDatabase();
        String columns[] = null;
        if (projection != null)
            columns = projection;
        else
            columns = ALL_COLUMNS;

        // With no sort order given, rows come back ordered by jpg_category.
        if (sort == null) {
            sort = "jpg_category";
        }
        Cursor c = null;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(tableName);

        if(readDatabase.isOpen()){
            switch (uriMatcher.match(uri)) {
                // No query runs here, so c stays null and the caller receives a null cursor for
                // this match.
                case SINGLE_ROW:
                    break;

                case ALBUMS:
                    // Distinct drops duplicate rows across the chosen columns, so a projection of
                    // {"talvator_album_id"} returns each album id once.
                    builder.setDistinct(true);
                    if (readDatabase != null)
                        c = builder.query(readDatabase, columns, selection,
                                selectionArgs, null, null, sort);
                    break;

                default:
                    if (readDatabase != null)
                        c = builder.query(readDatabase, columns, selection,
                                selectionArgs, null, null, sort);
                    break;
            }
            // The cursor observes the caller's uri, so it only refreshes when a write notifies
            // that same URI.
            if (c != null)
                c.setNotificationUri(contentResolver, uri);
            return c;
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the same single-item MIME type, whatever it matched.
        return "vnd.android.cursor.item/vnd.talvator.pictures";
    }

    @Override
    public synchronized  Uri insert(Uri uri, ContentValues values) {
        writeDatabase = talvatorSqliteOpenHelper.getWritableDatabase();
        if (writeDatabase.isOpen() ) {
            // insert returns -1 on failure: observers are then not notified, but the URI is still
            // built, ending in /-1.
            long id = writeDatabase.insert(tableName, null, values);
            if (id != -1)
                contentResolver.notifyChange(uri, null);
            Uri insertedPictureUri = Uri.withAppendedPath(uri,
                    String.valueOf(id));
            return insertedPictureUri;
        }
        return null;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        writeDatabase = talvatorSqliteOpenHelper.getWritableDatabase();
        if (writeDatabase.isOpen()) {
            int count = writeDatabase.delete(tableName, selection, selectionArgs);
            // Observers hear about deletes only when at least one row was removed; update below
            // follows the same rule.
            if (count > 0)
                contentResolver.notifyChange(uri, null);
            return count;
        } else
            return 0;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        writeDatabase = talvatorSqliteOpenHelper.getWritableDatabase();
        if (writeDatabase.isOpen()) {
            int count = writeDatabase.update(tableName, values, selection,
                    selectionArgs);
            if (count > 0)
                contentResolver.notifyChange(uri, null);
            return count;
        } else
            return 0;
    }
}

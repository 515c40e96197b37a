/*
 * Provides content-provider access to the talvator_itinerary_track table. A matcher accepting any
 * authority followed by one numeric path segment lets query, update and delete narrow to the row
 * whose id equals that segment, combined with any caller selection; other URIs use the caller's
 * selection alone. Writes are synchronized on the provider instance and notify observers through
 * the context's content resolver, whereas query sets no notification URI on its cursor. The
 * database handle is fetched on each call and kept in a shared field.
 */
package com.talvator.elephant.itinerary.sqlite.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.talvator.elephant.itinerary.sqlite.helper.TalvatorSqliteOpenHelper;

public class ItineraryTrackContentProvider extends ContentProvider {

    private static final UriMatcher Urimatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    private static final int WORD = 1;
    private static final int WORD_ID = 2;
    static {
        Urimatcher.addURI("*", "#", WORD_ID);
    }
    private static final String tableName = "talvator_itinerary_track";
    private SQLiteDatabase sqLiteDatabase;
    private TalvatorSqliteOpenHelper sqliteHepler;
    private ContentResolver resolver;

    @Override
    public boolean onCreate() {
        sqliteHepler = TalvatorSqliteOpenHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        sqLiteDatabase = sqliteHepler.getReadableDatabase();

        Cursor cursor = null;

        // When the handle is not open, null is returned instead of a cursor.
        if (sqLiteDatabase.isOpen()) {

            SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
            switch (Urimatcher.match(uri)) {

                case WORD_ID:
                    String id = uri.getLastPathSegment();
                    // The segment is single-quoted by appendWhereEscapeString, so id 5 yields
                    // id='5', ANDed by the builder with the caller's selection.
                    sqLiteQueryBuilder.appendWhere("id=");
                    sqLiteQueryBuilder.appendWhereEscapeString(id);

                    break;
            }

            sqLiteQueryBuilder.setTables(tableName);

            // A null projection returns all columns, and a null sortOrder leaves the order to
            // SQLite.
            cursor = sqLiteQueryBuilder.query(sqLiteDatabase, projection,
                    selection, selectionArgs, null, null, sortOrder);

        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    synchronized public Uri insert(Uri uri, ContentValues values) {

        // SQLiteOpenHelper hands back a read/write database from getReadableDatabase unless
        // opening for writing fails.
        sqLiteDatabase = sqliteHepler.getReadableDatabase();
        Uri stuUri = null;
        if (sqLiteDatabase.isOpen()) {
            resolver = getContext().getContentResolver();
            long rowid = sqLiteDatabase.insert(tableName, null, values);
            // A failed insert returns -1, leaving the result null with no notification. Example:
            // rowid 9 gives the passed URI with /9 appended, and that row URI is the one notified.
            if (rowid > 0) {
                stuUri = ContentUris.withAppendedId(uri, rowid);
                resolver.notifyChange(stuUri, null);
            }

        }

        return stuUri;
    }

    @Override
    synchronized public int delete(Uri uri, String where, String[] wheresArgs) {

        sqLiteDatabase = sqliteHepler.getWritableDatabase();

        switch (Urimatcher.match(uri)) {
            case WORD_ID:
                // Example: where "day=?" on a URI ending in 5 becomes "(day=?) and id='5'"; a null
                // or empty where gives just id='5'.
                String id = uri.getLastPathSegment();
                where = (where == null || where.isEmpty() ? "" : "(" + where + ") and ") + "id=" + DatabaseUtils.sqlEscapeString(id);
                break;

        }

        // a null where clause would delete every row; "1" makes that explicit
        if (where == null) {
            where = "1";
        }

        // Returns the number of rows removed; with where "1" that is every row in the table.
        int count = sqLiteDatabase.delete(tableName, where, wheresArgs);
        // Sent even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;

    }

    @Override
    synchronized public int update(Uri uri, ContentValues values, String where,
                                   String[] whereArgs) {
        sqLiteDatabase = sqliteHepler.getWritableDatabase();

        switch (Urimatcher.match(uri)) {
            case WORD_ID:
                // Same combination as delete, so a numeric URI limits the update to that id.
                String id = uri.getLastPathSegment();
                where = (where == null || where.isEmpty() ? "" : "(" + where + ") and ") + "id=" + DatabaseUtils.sqlEscapeString(id);
                break;

        }

        // With a null where and a non-numeric URI, every row in the table is updated.
        int count = sqLiteDatabase.update(tableName, values, where, whereArgs);
        // Observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

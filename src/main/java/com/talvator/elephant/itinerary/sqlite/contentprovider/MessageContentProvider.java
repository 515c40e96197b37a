/*
 * Serves talvator_message_table through a content provider whose matcher registers three URIs
 * under the messageProvider authority: message, message/delete followed by a number, and
 * message/delete/all. query ignores the URI and returns rows chosen by the caller's selection,
 * defaulting to all listed columns ordered by message_time. It returns null if the query throws.
 * delete and update act only on URIs of their registered shapes and return -1 for any other URI,
 * yet still notify observers of that URI. insert appends the new row id to the given URI.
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
import android.util.Log;

import com.talvator.elephant.itinerary.sqlite.helper.TalvatorSqliteOpenHelper;

public class MessageContentProvider extends ContentProvider {
    private static final UriMatcher uriMatcher;
    public static final String[] ALL_COLUMNS;
    private static final int WORD = 1;
    private static final int WORD_ID = 2;
    /**
     * Match code for message/delete with a numeric id; WORD_DETELE_ALL_ID is for
     * message/delete/all.
     */
    private static final int WORD_DETELE_ID = 3;
    private static final int WORD_DETELE_ALL_ID = 4;
    private ContentResolver resolver = null;
    private String tableName;
    private SQLiteDatabase sqLiteDatabase = null;
    private TalvatorSqliteOpenHelper talvatorSqliteOpenHelper = null;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.talvator.elephant.itinerary.messageProvider", "message", WORD_ID);
        uriMatcher.addURI("com.talvator.elephant.itinerary.messageProvider", "message/delete/#", WORD_DETELE_ID);
        // The all segment is not digits, so it cannot match the # pattern above and the two delete
        // shapes never overlap.
        uriMatcher.addURI("com.talvator.elephant.itinerary.messageProvider", "message/delete/all", WORD_DETELE_ALL_ID);

        // Default projection for query when the caller passes null.
        ALL_COLUMNS = new String[]{"account", "_id", "message_time", "message_content", "message_read_status",
                "message_type"};
    }

    @Override
    public boolean onCreate() {
        talvatorSqliteOpenHelper = TalvatorSqliteOpenHelper.getInstance(getContext());
        resolver = getContext().getContentResolver();
        tableName = "talvator_message_table";
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        if (projection == null)
            projection = ALL_COLUMNS;
        // Messages come back in ascending message_time unless the caller names another order.
        if (sortOrder == null)
            sortOrder = "message_time";
        sqLiteDatabase = talvatorSqliteOpenHelper.getReadableDatabase();
        Cursor dataCursor = null;
        // Any exception while building or running the query is logged under the tag mcp and
        // swallowed, so the caller receives null.
        try {
            SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
            sqLiteQueryBuilder.setTables(tableName);
            // No notification URI is set on this cursor, so it does not hear the notifications the
            // write methods send.
            dataCursor = sqLiteQueryBuilder.query(sqLiteDatabase, projection, where, whereArgs, null, null, sortOrder);

        } catch (Exception e) {
            Log.d("mcp", "query failed", e);
        }

        return dataCursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        sqLiteDatabase = talvatorSqliteOpenHelper.getWritableDatabase();
        // Refreshes the resolver from the context before each insert.
        resolver = getContext().getContentResolver();
        long rowid = sqLiteDatabase.insert(tableName, null, contentValues);
        Uri stuUri = null;
        // A failed insert returns -1, so nothing is notified and null is returned; rowid 4 gives
        // the passed URI with /4 appended.
        if (rowid > 0) {
            stuUri = ContentUris.withAppendedId(uri, rowid);
            resolver.notifyChange(stuUri, null);
        }
        return stuUri;
    }

    @Override
    public int delete(Uri uri, String where, String[] wheresArgs) {
        // Stays -1 for any URI that matches neither delete pattern, which callers can tell apart
        // from zero rows deleted.
        int count = -1;
        sqLiteDatabase = talvatorSqliteOpenHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case WORD_DETELE_ID:
                // Example: message/delete/12 with where "account=?" becomes "_id=12 AND
                // (account=?)".
                String idWhere = "_id=" + ContentUris.parseId(uri);
                if (where != null && !where.isEmpty())
                    idWhere = idWhere + " AND (" + where + ")";
                count = sqLiteDatabase.delete(tableName, idWhere, wheresArgs);
                break;
            case WORD_DETELE_ALL_ID:
                // A null where clause removes every message.
                count = sqLiteDatabase.delete(tableName, where, wheresArgs);
                break;
        }
        // Sent even when the URI matched nothing and count is still -1.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String where, String[] whereArgs) {

        sqLiteDatabase = talvatorSqliteOpenHelper.getWritableDatabase();
        int count = -1;
        switch (uriMatcher.match(uri)) {
            // Only the bare message URI updates rows, using the caller's where clause; a null
            // where updates every row.
            case WORD_ID:
                count = sqLiteDatabase.update(tableName, contentValues, where, whereArgs);
                break;
        }
        // Notifies even when no update ran.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

/*
 * Backs the table_road_condition table with a content provider on the shared helper. Queries on
 * SqliteConfigurationSetting.ROAD_CONDITION_DAY_URI become raw SQL assembled from the projection,
 * where and the first whereArgs entry; any other URI goes through an ordinary query builder.
 * Insert and delete are synchronized and notify observers, while update is neither synchronized
 * nor notifying. The read and write handles are stored in fields between calls.
 */
package com.talvator.elephant.itinerary.sqlite.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.sqlite.helper.TalvatorSqliteOpenHelper;

public class RoadConditionProvider extends ContentProvider {
    private ContentResolver resolver = null;
    private String tableName;
    /**
     * Hold the handles from the latest call; update reuses writeDatabase if it is still open.
     */
    private SQLiteDatabase readDatabase = null;
    private SQLiteDatabase writeDatabase = null;
    private TalvatorSqliteOpenHelper talvatorSqliteOpenHelper = null;


    @Override
    public boolean onCreate() {
        talvatorSqliteOpenHelper = TalvatorSqliteOpenHelper.getInstance(getContext());
        resolver = getContext().getContentResolver();
        tableName = "table_road_condition";
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        readDatabase = talvatorSqliteOpenHelper.getReadableDatabase();
        Cursor cursor = null;
        if (readDatabase.isOpen()) {
            // For this URI, where is a column name and only projection[0] is selected, with
            // sortOrder ignored. Example: projection {"a"}, where "b", whereArgs {"(1,2)"} gives
            // "select a from table_road_condition where b in (1,2)". Projection and whereArgs must
            // therefore be non-null and non-empty.
            if (uri.equals(SqliteConfigurationSetting.ROAD_CONDITION_DAY_URI)) {
                // the first whereArgs entry holds the whole "in" list
                String sql = "select " + projection[0] + " from " + tableName + " where " + where
                        + " in " + whereArgs[0];
                // The values are already written into the SQL text, so no bind arguments are
                // passed.
                cursor = readDatabase.rawQuery(sql, new String[]{});
            } else {
                SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
                sqLiteQueryBuilder.setTables(tableName);
                cursor = sqLiteQueryBuilder.query(readDatabase, projection, where, whereArgs, null, null,
                        sortOrder);
            }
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
        writeDatabase = talvatorSqliteOpenHelper.getWritableDatabase();
        if (writeDatabase.isOpen()) {
            long rowid = writeDatabase.insert(tableName, null, contentValues);
            // -1 marks a failed insert; then the result stays null and nothing is notified.
            if (rowid > 0) {
                stuUri = ContentUris.withAppendedId(uri, rowid);
                resolver.notifyChange(stuUri, null);
            }
        }
        return stuUri;
    }

    @Override
    public synchronized int delete(Uri uri, String where, String[] wheresArgs) {
        writeDatabase = talvatorSqliteOpenHelper.getWritableDatabase();
        // "1" deletes every row just as null would, but makes SQLite return the number of rows
        // removed.
        if (where == null) {
            where = "1";
        }
        int count = 0;
        if (writeDatabase.isOpen()) {
            count = writeDatabase.delete(tableName, where, wheresArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String where, String[] whereArgs) {

        // Reuses the handle left by an earlier call while it is open; otherwise a writable one is
        // fetched.
        if (writeDatabase == null || !writeDatabase.isOpen()) {
            writeDatabase = talvatorSqliteOpenHelper.getWritableDatabase();
        }

        // Returns the number of rows changed; no change notification is sent.
        return writeDatabase.update(tableName, contentValues, where, whereArgs);
    }
}

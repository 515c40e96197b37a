/*
 * Stores chat contacts in one SQLite table, exposed as a content provider, with app-side helpers
 * that read and write the same table through the content resolver. A helper call goes to the
 * resolver, then to the provider instance the system created, then to getDatabase. So an instance
 * built with the Context constructor needs only its context field, and the system-built one needs
 * only the open helper set in onCreate. Each database access first runs the CREATE TABLE IF NOT
 * EXISTS statement, so the table appears on first use.
 */
package com.talvator.elephant.itinerary.sqlite.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.talvator.elephant.itinerary.model.domain.User;
import com.talvator.elephant.itinerary.sqlite.helper.TalvatorSqliteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat contacts in the table talvator_contact_user of the app database. The system creates the
 * provider through the no-argument constructor; app code builds one with a Context and calls
 * getContactList and saveContactList, which go through the content resolver.
 */
public class UserContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.talvator.elephant.itinerary.userProvider";
    /**
     * No method checks the path segment: any URI under the authority reaches the same table, and
     * the URI is used only for change notices and the returned row URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/user");
    private static final String tableName = "talvator_contact_user";
    private static final String CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS " + tableName
            + "(_id integer primary key autoincrement,username varchar(200),nick varchar(200),header varchar(50))";
    /**
     * The order matters because getContactList reads the columns by index 0, 1 and 2.
     */
    private static final String[] ALL_COLUMNS = {"username", "nick", "header"};

    /**
     * This stays null until the system calls onCreate, and getDatabase dereferences it.
     */
    private TalvatorSqliteOpenHelper talvatorSqliteOpenHelper = null;
    private Context context;

    public UserContentProvider() {
    }

    public UserContentProvider(Context context) {
        this.context = context;
    }

    /**
     * Every saved contact, by user name.
     */
    public Map<String, User> getContactList() {
        Map<String, User> users = new HashMap<String, User>();
        // The query goes through the resolver, so the system-created provider answers it, not this
        // object.
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, ALL_COLUMNS, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                User user = new User();
                user.setUsername(cursor.getString(0));
                user.setNick(cursor.getString(1));
                user.setHeader(cursor.getString(2));
                // The map is keyed by user name, so when two rows share a name the row read last
                // wins.
                users.put(user.getUsername(), user);
            }
            cursor.close();
        }
        return users;
    }

    /**
     * Replaces the saved contacts with the given list.
     */
    public void saveContactList(List<User> users) {
        ContentResolver resolver = context.getContentResolver();
        // A null where deletes every row before the inserts, so an empty list leaves the table
        // empty.
        resolver.delete(CONTENT_URI, null, null);
        for (User user : users) {
            ContentValues values = new ContentValues();
            values.put("username", user.getUsername());
            values.put("nick", user.getNick());
            values.put("header", user.getHeader());
            resolver.insert(CONTENT_URI, values);
        }
    }

    @Override
    public boolean onCreate() {
        talvatorSqliteOpenHelper = TalvatorSqliteOpenHelper.getInstance(getContext());
        return true;
    }

    /**
     * The table is not part of the helper's schema, so it is created here when missing.
     */
    private SQLiteDatabase getDatabase() {
        SQLiteDatabase db = talvatorSqliteOpenHelper.getWritableDatabase();
        // Running this on each call does nothing after the first time because of IF NOT EXISTS.
        db.execSQL(CREATE_TABLE_USER);
        return db;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        return getDatabase().query(tableName, projection == null ? ALL_COLUMNS : projection, where, whereArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        long rowid = getDatabase().insert(tableName, null, contentValues);
        Uri rowUri = null;
        // SQLiteDatabase.insert returns -1 on failure; in that case no URI is built, no change is
        // notified and null is returned.
        if (rowid > 0) {
            rowUri = ContentUris.withAppendedId(uri, rowid);
            getContext().getContentResolver().notifyChange(rowUri, null);
        }
        return rowUri;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count = getDatabase().delete(tableName, where, whereArgs);
        // This notifies even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String where, String[] whereArgs) {
        int count = getDatabase().update(tableName, contentValues, where, whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

/*
 * Serves the talvator_table_album table through a content provider with URIs under the albums
 * path. The static block registers a matcher in which albums addresses the whole table and albums
 * followed by one segment addresses a single row. Only query consults it, adding an _id
 * restriction for the single-row form; insert, update and delete act on the table through the
 * caller's where clause alone. Every write notifies observers of the given URI however many rows
 * it touched, and query ties its cursor to that URI so those notifications reach it.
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

public class AlbumProvider extends ContentProvider {

	private static String AUTHORITY = "com.talvator.elephant.itinerary.albumprovider";

	private static final int ALBUMS = 0; // every album
	private static final int ALBUM = 1; // specific album
	/**
	 * Matcher codes for the whole-table and single-row URI shapes registered in the static block.
	 */
	private static final int ALLROWS = 2;
	private static final int SINGLE_ROW = 3;

	private static final String tableName = "talvator_table_album";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/albums");
	/**
	 * Built by appending the SINGLE_ROW code value, 3, as an id, giving CONTENT_URI followed by
	 * /3.
	 */
	public static final Uri CONTENT_URI_FOR_SINGLE_ROW = ContentUris
			.withAppendedId(CONTENT_URI, SINGLE_ROW);

	public static final UriMatcher uriMatcher;
	public static final String[] ALL_COLUMNS;
	private TalvatorSqliteOpenHelper talvatorSqliteOpenHelper = null;
	private ContentResolver contentResolver = null;
	private SQLiteDatabase readDatabase = null;
	private SQLiteDatabase writeDatabase = null;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(CONTENT_URI.getAuthority(), "albums", ALLROWS);
		// The * wildcard accepts any single segment, so a non-numeric one such as albums/abc also
		// matches and query then hands it to ContentUris.parseId, which throws
		// NumberFormatException for it.
		uriMatcher.addURI(CONTENT_URI.getAuthority(), "albums/*", SINGLE_ROW);

		// Default projection for query when the caller passes null.
		ALL_COLUMNS = new String[] { "_id", "talvator_album_id", "talvator_album_name",
				"talvator_album_comment", "talvator_album_conver", "itinerary_id",
				"itinerary_name", "talvator_account_name", "talvator_create_time",
				"talvator_update_time", "talvator_album_count", "talvator_album_server_url",
				"talvator_album_up_status"};
	}

	@Override
	public boolean onCreate() {
		talvatorSqliteOpenHelper = TalvatorSqliteOpenHelper.getInstance(getContext());
		contentResolver = getContext().getContentResolver();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		readDatabase = talvatorSqliteOpenHelper.getReadableDatabase();

		if (projection == null)
			projection = ALL_COLUMNS;

		if (sortOrder == null)
			sortOrder = "talvator_create_time";

		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		sqLiteQueryBuilder.setTables(tableName);
		// Example: albums/12 matches SINGLE_ROW, so the builder adds _id=12 and ANDs it with any
		// caller selection; albums adds no condition.
		if (uriMatcher.match(uri) == SINGLE_ROW)
			sqLiteQueryBuilder.appendWhere("_id=" + ContentUris.parseId(uri));

		Cursor dataCursor = sqLiteQueryBuilder.query(readDatabase, projection,
				selection, selectionArgs, null, null, sortOrder);
		dataCursor.setNotificationUri(contentResolver, uri);

		return dataCursor;
	}

	@Override
	public String getType(Uri uri) {
		// The same single-item MIME type is returned for every URI, including the whole-table one.
		return "vnd.android.cursor.item/vnd.talvator.album";
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		writeDatabase = talvatorSqliteOpenHelper.getWritableDatabase();
		// Returns -1 on failure; that value is not checked, so the result then ends in /-1 and
		// observers are still notified.
		long id = writeDatabase.insert(tableName, null, values);
		Uri result = Uri.withAppendedPath(uri, String.valueOf(id));
		contentResolver.notifyChange(uri, null);
		return result;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		writeDatabase = talvatorSqliteOpenHelper.getWritableDatabase();

		// A null where clause removes every row, and the count of removed rows is returned.
		int deleteCount = writeDatabase.delete(tableName, where, whereArgs);
		contentResolver.notifyChange(uri, null);
		return deleteCount;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		writeDatabase = talvatorSqliteOpenHelper.getWritableDatabase();

		int affectRow = writeDatabase.update(tableName, values, where,
				whereArgs);
		// Sent even when no row changed.
		contentResolver.notifyChange(uri, null);

		return affectRow;
	}

}

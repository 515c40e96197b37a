/*
 * Exposes the table_activity_details SQLite table to other components through the content provider
 * interface, using the helper obtained in onCreate for every call. query fills in a full column
 * list and a creation-time ordering when the caller omits them, and ties the returned cursor to
 * the requested URI for change notifications. insert, update and delete run the caller's values
 * and selection directly against the table. They notify observers of that same URI only when a row
 * was actually written or removed, so cursors from query on that URI are told to refresh. Each
 * call fetches its database handle again and stores it in a field before use.
 */
package com.talvator.elephant.itinerary.sqlite.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.talvator.elephant.itinerary.sqlite.helper.TalvatorSqliteOpenHelper;

public class ActivityContentProvider extends ContentProvider{

	/**
	 * Only used to build CONTENT_URI, which adds the activity path after it.
	 */
	private static final String AUTHORITY = "com.talvator.elephant.itinerary.activitycontentprovider";
	private static final String tableName = "table_activity_details";
	/**
	 * Default projection for query when the caller passes null; every name here must exist in the
	 * table or such queries fail.
	 */
	private static final String[] ALL_COLUMNS = { 
		"activity_details_id",
		"activity_details_name",
		"activity_details_starttime",
		"activity_details_maxmember",
		"activity_details_description",
		"activity_details_price",
		"activity_details_childprice",
		"activity_details_deadtime",
		"activity_details_totaldays",
		"activity_details_departureplace",
		"talvator_create_time",
		"talvator_modify_time"
		} ;
	
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY+ "/activity");
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	/**
	 * Set in onCreate, so no other method may run before the platform has called it.
	 */
	private TalvatorSqliteOpenHelper talvatorSqliteOpenHelper = null;
	private SQLiteDatabase readDatabase = null;
	private SQLiteDatabase writeDatabase = null;
	private ContentResolver contentResolver = null;
	@Override
	public boolean onCreate() {
		talvatorSqliteOpenHelper = TalvatorSqliteOpenHelper
				.getInstance(getContext());
		contentResolver = getContext().getContentResolver();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Fetched on each call rather than in onCreate, so the database is opened lazily on first
		// use.
		readDatabase = talvatorSqliteOpenHelper.getReadableDatabase();

		Cursor dataCursor = null;

		// When the handle is not open, no query runs and null is returned, so callers must handle
		// a null cursor.
		if (readDatabase.isOpen()) {
			if (projection == null) {
				projection = ALL_COLUMNS;
			}

			// Rows come back in ascending creation time unless the caller names another order.
			if (sortOrder == null) {
				sortOrder = "talvator_create_time";
			}

			SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
			sqLiteQueryBuilder.setTables(tableName);

			switch (uriMatcher.match(uri)) {

			}

			dataCursor = sqLiteQueryBuilder.query(readDatabase, projection,
					selection, selectionArgs, null, null, sortOrder);

			// A later insert, update or delete that notifies this same URI tells observers of this
			// cursor to refresh.
			dataCursor.setNotificationUri(contentResolver, uri);

		}

		return dataCursor;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		writeDatabase = talvatorSqliteOpenHelper.getWritableDatabase();

		Uri result = null;

		if (writeDatabase.isOpen()) {
			long id = writeDatabase.insert(tableName, null, values);
			// SQLiteDatabase.insert returns -1 on failure, which leaves result null and sends no
			// notification. Example: id 7 on CONTENT_URI gives CONTENT_URI followed by /7.
			if (id != -1) {
				result = Uri.withAppendedPath(uri, String.valueOf(id));
				contentResolver.notifyChange(uri, null);
			}
		}

		return result;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {

		// Stays zero when the database is not open.
		int affectRows = 0;

		writeDatabase = talvatorSqliteOpenHelper.getWritableDatabase();

		if (writeDatabase.isOpen()) {
			affectRows = writeDatabase.delete(tableName, selection,
					selectionArgs);
			// Notifying only when rows were removed avoids making observers requery after a no-op.
			if (affectRows > 0) {
				contentResolver.notifyChange(uri, null);
			}
		}

		return affectRows;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int affectRows = 0;

		writeDatabase = talvatorSqliteOpenHelper.getWritableDatabase();

		if (writeDatabase.isOpen()) {

			affectRows = writeDatabase.update(tableName, values, selection,
					selectionArgs);
			// As in delete, observers are told only when at least one row changed.
			if (affectRows > 0) {
				contentResolver.notifyChange(uri, null);
			}

		}
		return affectRows;
	}

}

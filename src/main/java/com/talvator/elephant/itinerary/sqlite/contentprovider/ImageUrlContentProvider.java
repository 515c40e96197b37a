/*
 * Exposes talvator_itinerary_imageurl through a content provider that ignores the request URI when
 * choosing rows: each operation runs the caller's selection directly against the table.
 * Notifications from insert, update and delete go to the fixed IMAGE_URI from
 * SqliteConfigurationSetting rather than the URI passed in. query cursors also watch IMAGE_URI, so
 * every cursor obtained here hears of every write. insert returns the passed URI with the new row
 * id appended.
 */
package com.talvator.elephant.itinerary.sqlite.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.sqlite.helper.TalvatorSqliteOpenHelper;

public class ImageUrlContentProvider extends ContentProvider {

	private SQLiteDatabase sqLiteDatabase;
	private TalvatorSqliteOpenHelper sqliteHepler;
	private String tableName;
	@Override
	public boolean onCreate() {
		sqliteHepler = TalvatorSqliteOpenHelper.getInstance(getContext());
		tableName = "talvator_itinerary_imageurl";
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// If opening for reading throws SQLiteException, the writable database is tried instead; a
		// failure there propagates to the caller.
		try {

			sqLiteDatabase = sqliteHepler.getReadableDatabase();

		} catch (SQLiteException e) {

			sqLiteDatabase = sqliteHepler.getWritableDatabase();

		}

		Cursor cursor = null;

		// When the handle is not open, null is returned instead of a cursor.
		if (sqLiteDatabase.isOpen()) {

			cursor = sqLiteDatabase.query(tableName, projection, selection,
					selectionArgs, null, null, sortOrder);

			// The cursor watches IMAGE_URI regardless of the URI queried, matching where the write
			// methods send their notifications.
			cursor.setNotificationUri(getContext().getContentResolver(),
					SqliteConfigurationSetting.ImageUrlTable.IMAGE_URI);

		}

		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {

		Uri resultUri = null;

		sqLiteDatabase = sqliteHepler.getWritableDatabase();

		if (sqLiteDatabase.isOpen()) {

			// Returns -1 on failure; that is not checked, so the notification is still sent and
			// the returned URI then ends in /-1.
			long id = sqLiteDatabase.insert(tableName, null, contentValues);

			getContext().getContentResolver().notifyChange(
					SqliteConfigurationSetting.ImageUrlTable.IMAGE_URI, null);
			resultUri = ContentUris.withAppendedId(uri, id);

		}

		return resultUri;
	}

	@Override
	public int delete(Uri uri, String s, String[] strings) {

		int count = 0;

		sqLiteDatabase = sqliteHepler.getWritableDatabase();

		if (sqLiteDatabase.isOpen()) {

			// A null where clause removes every row, and the count removed is returned.
			count = sqLiteDatabase.delete(tableName, s, strings);

			// Sent whenever the database was open, even if nothing was deleted.
			getContext().getContentResolver().notifyChange(
					SqliteConfigurationSetting.ImageUrlTable.IMAGE_URI, null);

		}

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String where,
			String[] whereArgs) {

		int count = 0;
		sqLiteDatabase = sqliteHepler.getWritableDatabase();

		if (sqLiteDatabase.isOpen()) {
			// With a null where clause every row is updated.
			count = sqLiteDatabase
					.update(tableName, contentValues, where, whereArgs);

			getContext().getContentResolver().notifyChange(
					SqliteConfigurationSetting.ImageUrlTable.IMAGE_URI, null);
		}

		return count;
	}

}

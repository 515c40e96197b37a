/*
 * Exposes the themes table through three fixed URIs, each accepted by only one operation:
 * INSERT_URI by insert, QUERY_URI by query and UPDATE_URI by update. A URI given to the wrong
 * operation is ignored and yields null or 0, as does any call that finds the database not open.
 * Writes go straight to SQLiteDatabase with the caller's values and selection, and delete never
 * touches the table.
 */
package com.talvator.elephant.itinerary.sqlite.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.sqlite.helper.TalvatorThemesSqliteOpenHelper;

public class TalvatorThemesContentProvider extends ContentProvider {
	
	public static final String THEMES_TABLE="themes";
	public static final String AUTHORITY="com.talvator.elephant.itinerary.themescontentprovider";
	public static final Uri INSERT_URI=Uri.parse("content://"+AUTHORITY+"/themes/insert");
	public static final Uri QUERY_URI=Uri.parse("content://"+AUTHORITY+"/themes");
	public static final Uri UPDATE_URI=Uri.parse("content://"+AUTHORITY+"/themes/update");
	
	private static final int THEME_INSERT=0;
	private static final int THEME_QUERY=1;
	private static final int THEME_UPDATE=2;
	/**
	 * Codes are matched on the full path under AUTHORITY, so "themes/insert" and "themes/update"
	 * are distinct from the bare "themes" query path.
	 */
	private static UriMatcher uriMatcher=null;
	static{
		uriMatcher=new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AUTHORITY, "themes/insert", THEME_INSERT);
		uriMatcher.addURI(AUTHORITY, "themes", THEME_QUERY);
		uriMatcher.addURI(AUTHORITY, "themes/update", THEME_UPDATE);
	}
	
	private TalvatorThemesSqliteOpenHelper mThemesSqliteOpenHelper=null;
	
	@Override
	public boolean onCreate() {
		// Only the helper is obtained here. The database itself is fetched from the helper on each
		// query, insert or update call and never stored.
		mThemesSqliteOpenHelper=TalvatorThemesSqliteOpenHelper.getInstance(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor mCursor=null;
		SQLiteDatabase mSqliteDatabase=mThemesSqliteOpenHelper.getReadableDatabase();
		switch (uriMatcher.match(uri)) {
		case THEME_QUERY:
			if(mSqliteDatabase.isOpen()){
				// Selection and arguments are passed through unchanged, so a null selection
				// returns every theme row.
				mCursor=mSqliteDatabase.query(THEMES_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
				// Cursors watch TALVATOR_THEMES rather than the request URI. insert and update notify
				// that same URI, so changes made through their URIs reach open query cursors.
				mCursor.setNotificationUri(getContext().getContentResolver(), SqliteConfigurationSetting.TALVATOR_THEMES);
			}
			break;
		default:
			break;
		}
		return mCursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stays null for any URI other than INSERT_URI, or when the database is not open.
		Uri mUri=null;
		SQLiteDatabase mSqliteDatabase=mThemesSqliteOpenHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case THEME_INSERT:
			if(mSqliteDatabase.isOpen()){
				long id=mSqliteDatabase.insert(THEMES_TABLE, null, values);
				getContext().getContentResolver().notifyChange(SqliteConfigurationSetting.TALVATOR_THEMES, null);
				mUri=ContentUris.withAppendedId(uri, id);//从新加到数据库表中,取id
			}
			break;
		default:
			break;
		}
		return mUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Nothing is ever deleted through this provider; the call always reports zero rows
		// affected.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase mSqliteDatabase=mThemesSqliteOpenHelper.getWritableDatabase();
		int count=0;
		switch (uriMatcher.match(uri)) {
		case THEME_UPDATE:
			if(mSqliteDatabase.isOpen()){
				// The selection applies to the whole table, so a null selection updates every
				// theme row. The returned count is the number of rows changed.
				count=mSqliteDatabase.update(THEMES_TABLE, values, selection, selectionArgs);
				getContext().getContentResolver().notifyChange(SqliteConfigurationSetting.TALVATOR_THEMES, null);
			}
			break;

		default:
			break;
		}
		return count;
	}

}

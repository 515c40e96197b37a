/*
 * Stores weather rows in table_talvator_weather of the shared helper, with CONTENT_URI for the
 * whole set and a numeric suffix for one row. query fills in default columns and ordering,
 * optionally filters by id, and registers the cursor on the request URI. insert and bulkInsert
 * append the new row id to the URI and notify it; bulkInsert wraps all rows in one transaction
 * through doInsert. delete and update apply the caller's selection to the whole table whatever the
 * URI, and send no notification.
 */
package com.talvator.elephant.itinerary.sqlite.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.talvator.elephant.itinerary.sqlite.helper.TalvatorSqliteOpenHelper;

/**
 * Provider for the table_talvator_weather table, addressed through CONTENT_URI and its "weathers/#"
 * single-row form.
 */
public class WeatherContentProvider extends ContentProvider {
	public static final String TAG="WeatherContentProvider";
	private static final String AUTHORITY = "com.talvator.elephant.itinerary.weatherprovider";
	public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/weathers");
	private static final int WEATHERS = 0;
	private static final int WEATHER = 1;
	private static final int ALLROWS = 2;
	private static final int SINGLE_ROW = 3;
	public static final String[] ALL_COLUMNS = {"talvator_city","talvator_location","talvator_coordinate","talvator_weather","talvator_weather_current_time","time","talvator_weather_type","talvator_weather_area_id","talvator_weather_publish_time"};
	private static final String tableName="table_talvator_weather";
	/**
	 * Only ALLROWS and SINGLE_ROW are registered, so match returns 2, 3 or NO_MATCH. The WEATHERS
	 * and WEATHER codes are never produced, and the switch cases on them never run.
	 */
	public static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static{
		mUriMatcher.addURI(AUTHORITY, "weathers", ALLROWS);
		mUriMatcher.addURI(AUTHORITY, "weathers/#", SINGLE_ROW);
	}
	
	public TalvatorSqliteOpenHelper mTalvatorSqliteOpenHelper=null;
	@Override
	public boolean onCreate() {
		mTalvatorSqliteOpenHelper=TalvatorSqliteOpenHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// These defaults let callers pass null: every listed column is returned and rows are
		// ordered by city.
		if(projection==null){
			projection=ALL_COLUMNS;
		}
		if(sortOrder==null){
			sortOrder="talvator_city";
		}
		SQLiteDatabase mSqliteDatabase = mTalvatorSqliteOpenHelper.getReadableDatabase();
		if(mSqliteDatabase.isOpen()){
			SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
			switch(mUriMatcher.match(uri)){
			case WEATHERS:
				break;
			case SINGLE_ROW:
				// For CONTENT_URI/7, getPathSegments is [weathers, 7], so index 1 is the row id
				// and the builder adds id=7 to the WHERE clause.
				String rowID = uri.getPathSegments().get(1);
				sqLiteQueryBuilder.appendWhere("id="+rowID);
				break;
			}
			sqLiteQueryBuilder.setTables(tableName);
			Cursor c = sqLiteQueryBuilder.query(mSqliteDatabase, projection, selection, selectionArgs, null, null, sortOrder);
			// A cursor observes its notification URI together with its descendants, so a cursor
			// opened on CONTENT_URI is told of an insert notified on CONTENT_URI/7.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		}
		// Null is returned when the helper hands back a database that is not open.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		String type=null;
		// The dir type is reported only for the bare weathers path. A single row and any unmatched
		// URI get the item type.
		switch (mUriMatcher.match(uri)) {
		case ALLROWS:
			type = "vnd.android.cursor.dir/vnd.talvator.weathers";
			break;
		case SINGLE_ROW:
			type = "vnd.android.cursor.item/vnd.talvator.weathers";
			break;
		default:
			type = "vnd.android.cursor.item/vnd.talvator.weathers";
			break;
		}
		return type;
	}
	
	/**
	 * Reassigned from getContext on each insert and doInsert call, so it carries nothing between
	 * calls.
	 */
	private ContentResolver contentResolver=null;
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase mSqliteDatabase = mTalvatorSqliteOpenHelper.getWritableDatabase();
		Uri mUri=null;
		if(mSqliteDatabase.isOpen()){
			contentResolver=getContext().getContentResolver();
			switch(mUriMatcher.match(uri)){
			case WEATHERS:
				break;
			default:
				// Every URI reaches this branch, since match never returns WEATHERS. The row id is
				// appended as a path segment: CONTENT_URI with id 7 becomes CONTENT_URI/7, and
				// that URI is notified.
				long insertedId=mSqliteDatabase.insert(tableName, null, values);
				mUri = Uri.withAppendedPath(uri, String.valueOf(insertedId));
				contentResolver.notifyChange(mUri, null);
				break;
			}
		}
		return mUri;
	}


	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase mSqliteDatabase = mTalvatorSqliteOpenHelper.getWritableDatabase();
		int count=0;
		switch(mUriMatcher.match(uri)){
		default:
			if(mSqliteDatabase.isOpen()){
				// The URI does not narrow the delete, and no change is notified; a null selection
				// removes every row.
				count=mSqliteDatabase.delete(tableName, selection, selectionArgs);
			}
			break;
		}
		return count;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase mSqliteDatabase = mTalvatorSqliteOpenHelper.getWritableDatabase();
		int count=0;
		switch(mUriMatcher.match(uri)){
		case WEATHERS:
			break;
		default:
			if(mSqliteDatabase.isOpen()){
				// As in delete, rows chosen by the caller's selection are updated across the whole
				// table, without notification.
				count=mSqliteDatabase.update(tableName, values, selection, selectionArgs);
			}
			break;
		}
		return count;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values)
			throws SQLiteException {

		SQLiteDatabase mSqliteDatabase = mTalvatorSqliteOpenHelper.getWritableDatabase();
		int count = 0;
		if(!mSqliteDatabase.isOpen()){
			return count;
		}
		// All inserts share one transaction. If a row fails, setTransactionSuccessful is skipped
		// and endTransaction in the finally block rolls back every row inserted so far, so either
		// all values are stored or none.
		try{
			mSqliteDatabase.beginTransaction(); 
			for(ContentValues cv: values){
				Uri newRow = doInsert(uri, cv, mSqliteDatabase);
				if(newRow != null) count++;
				else throw new SQLiteException("Error in bulk insert");
			}
			mSqliteDatabase.setTransactionSuccessful();
		}catch(SQLiteException e){
			// The caught exception is replaced by one with a fixed message, so callers see "Error
			// insert data!" rather than the underlying cause.
			throw(new SQLiteException("Error insert data!"));
		}finally{
			mSqliteDatabase.endTransaction();
		}
		// On success the count equals values.length; an empty array commits an empty transaction
		// and returns 0.
		return count;
	}
	
	/**
	 * Inserts one row with the database handed in, so the row joins bulkInsert's transaction. Each
	 * row's notification is sent immediately, before bulkInsert commits.
	 */
	private Uri doInsert(Uri uri, ContentValues values, SQLiteDatabase db) throws SQLiteException{
		Uri _uri=null;
		contentResolver=getContext().getContentResolver();
		switch (mUriMatcher.match(uri)) {
		case WEATHER:
			break;
		default:
			// A rejected row makes insertOrThrow throw, which ends the loop in bulkInsert.
			long id = db.insertOrThrow(tableName, null, values);
			if (id == -1){
				throw new SQLiteException("Error: inserting data!");
			}else{
				_uri = Uri.withAppendedPath(uri, String.valueOf(id));
				contentResolver.notifyChange(_uri, null);
			}
			break;
		}
		return _uri;
	}

	

}

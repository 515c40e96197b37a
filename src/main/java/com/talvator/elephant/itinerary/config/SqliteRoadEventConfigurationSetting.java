package com.talvator.elephant.itinerary.config;

import android.net.Uri;

public class SqliteRoadEventConfigurationSetting {
	public static final String AUTHORITY = "com.talvator.elephant.itinerary.roadeventprovider";
	public static final String ROAD_EVENT_TABLE = "road_event";
	public static final String ID = "id";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
	/**
	 * Column names are matched exactly as written, including spelling and camel case, so a query
	 * that retypes a string and differs in one letter targets a different column.
	 */
	public static final String USERACCOUNT = "userAccout";
	public static final String PLACENAME = "placeName";
	public static final String STARTDATETIME = "startDateTime";
	public static final String ENDDATETIME = "endDateTime";
	public static final String EVENTTYPE = "eventType";
	public static final String NOTES = "notes";
	public static final String LOCATIONINFO = "loactionInfo";
	public static final String DESCRIPTION  = "description";
	public static final String PICTURELIST = "pictureList";
	public static final String IMAGELIST = "imageList";
	public static final String ISCOMMAND = "isCommand";
	public static final String ISOK  = "isOk";
}

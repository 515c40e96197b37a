package com.talvator.elephant.itinerary.config;

import android.net.Uri;

public class SqliteConfigurationSetting {
    public static final String AUTHORITY = "talvator.android.content_provider";
    public static final String DATABASE = "talvator_sqlite_db";
    public static final int VERSION = 1;
    public static final String TABLENAME = "key_value";
    
    /**
     * COLUMN NAMES OF TALVATOR DATABASE'S TABLES
     */
    public static final String ID = "id";
    public static final String NAME = "name"; 
    public static final String VALUE = "value";
    public static final String STATUS = "status";
    public static final String TIME = "time";
    public static final String USERACCOUNT = "useraccount";
    
    /*
     * name of all content providers
     */
    public static final String COST = "com.talvator.elephant.itinerary.roadBookCostProvider";
    public static final String ATTRACTION = "com.talvator.elephant.itinerary.attractionProvider";
    public static final String ROAD_CONDITION_AUTHORITY = "com.talvator.elephant.itinerary.roadconditionprovider";
    public static final String MESSAGE_URI_ACTION = "com.talvator.elephant.itinerary.messageProvider";
    /*
     * CONTENT URI OF TALVATOR DATABASE
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
    /**
     * CONTENT URI OF TALVATOR Cost DATABASE
     */
    public static final Uri COST_URI = Uri.parse("content://" + COST + "/");
    /**
     * CONTENT URI OF TALVATOR Attraction DATABASE
     */
    public static final Uri ATTRACTION_URI = Uri.parse("content://" + ATTRACTION + "/");

    /**
     * Parses the same string as CONTENT_URI, so the two Uris are equal and a provider cannot tell
     * weather requests from others by Uri alone.
     */
    public static final Uri CONTENT_URI_WEATHER = Uri
            .parse("content://" + AUTHORITY + "/");
    
    public static final Uri ROAD_CONDITION_URI = Uri.parse("content://" + ROAD_CONDITION_AUTHORITY + "/");
    /**
     * Adds the "/day" path to the road condition authority, while ROAD_CONDITION_URI stops at the
     * root "/".
     */
    public static final Uri ROAD_CONDITION_DAY_URI = Uri.parse("content://" + ROAD_CONDITION_AUTHORITY + "/day");
    public static final Uri MESSAGE_URI = Uri.parse("content://" + MESSAGE_URI_ACTION + "/message");
    /**
     * The "#" stays a literal character in this parsed Uri, while in a UriMatcher pattern the same
     * text stands for one numeric path segment.
     */
    public static final Uri MESSAGE_URI_QUERY = Uri.parse("content://" + MESSAGE_URI_ACTION + "/message/#");
    public static final Uri MESSAGE_URI_DELETE = Uri.parse("content://" + MESSAGE_URI_ACTION + "/message/delete/#");
    public static final Uri MESSAGE_URI_DELETE_ALL = Uri.parse("content://" + MESSAGE_URI_ACTION + "/message/delete/all");
    /**
     * The three theme Uris write their authority inline instead of using a constant. They differ
     * only by their last path segment: "insert", none, or "update".
     */
    public static final Uri TALVATOR_THEMES_INSERT = Uri.parse("content://com.talvator.elephant.itinerary.sqlite.contentprovider.TalvatorThemesContentProvider/themes/insert");
    public static final Uri TALVATOR_THEMES = Uri.parse("content://com.talvator.elephant.itinerary.sqlite.contentprovider.TalvatorThemesContentProvider/themes");
    public static final Uri TALVATOR_THEMES_UPDATE = Uri.parse("content://com.talvator.elephant.itinerary.sqlite.contentprovider.TalvatorThemesContentProvider/themes/update");

    /**
     * TALVATOR_MESSAGE_TABLE, TABLE_TALVATOR_WEATHER and TABLE_TALVATOR_ROAD_CONDITION name
     * tables, and the WEATHER_ strings between them name weather columns.
     */
    public static final String TALVATOR_MESSAGE_TABLE = "talvator_message_table";  
    public static final String TABLE_TALVATOR_WEATHER = "table_talvator_weather";
    public static final String WEATHER_AREA_ID = "talvator_weather_area_id";
    public static final String WEATHER_PUBLISH_TIME = "talvator_weather_publish_time";
    public static final String WEATHER_TYPE = "talvator_weather_type";
    public static final String TABLE_TALVATOR_ROAD_CONDITION = "table_road_condition";
    
    public static final String TALVATOR_WEATHER_CURRENT_TIME = "talvator_weather_current_time";
    
    public static final String TALVATOR_ROADBOOK_COST = "talvator_roadbook_cost";
    public static final String TALVATOR_ATTRACTION = "talvator_attraction";
    public static final String TALVATOR_COORDINATE = "talvator_coordinate";
    public static final String TALVATOR_CITY = "talvator_city";
    public static final String TALVATOR_LOCATION = "talvator_location";
    public static final String TALVATOR_WEATHER = "talvator_weather";
    
    
    /**
     * KEY and CONTENT map to the columns "name" and "value", the same strings as the top-level
     * NAME and VALUE. OFFLINE_URI is the root Uri of the OFFLINE authority.
     */
    public static class OffLineItineraryTable{
    	public static final String OFFLINE = "com.talvator.elephant.itinerary.offlineitineraryProvider";
    	public static final String TABLENAME = "offline_itinerary";
    	public static final String ID = "id";
    	public static final String KEY = "name";
    	public static final String CONTENT = "value";
    	public static final String CREATETIME = "createtime";
    	public static final String MODIFYTIME = "modifytime";
    	public static final String ACCOUNT = "account";
    	public static final String ITEMNAME = "itemname";
        public static final String NICKNAME = "nickname";
        public static final String ISCREATOR = "iscreator";
    	public static final Uri OFFLINE_URI = Uri.parse("content://" + OFFLINE + "/");

        
    }
    
    /**
     * AUTO_ID names the column "id", and TRACK_URI is the root Uri of the TRACK authority.
     */
    public static class ItineraryTrackTable{
    	public static final String TRACK = "com.talvator.elephant.itinerary.itinerarytrackProvider";
    	public static final String TABLE_NAME = "talvator_itinerary_track";
    	public static final String AUTO_ID = "id";
    	public static final String NAME = "name";
    	public static final String VALUE = "value";
    	public static final String ACCOUNT = "account";
    	public static final String DAY = "day";
    	public static final Uri TRACK_URI = Uri.parse("content://" + TRACK + "/");
    }
    
    /**
     * IMAGE_URI is the root Uri of the IMAGEINFO authority, and its rows hold name, value and
     * createtime next to id.
     */
    public static class ImageUrlTable {
    	public static final String IMAGEINFO = "com.talvator.elephant.itinerary.imageinfoProvider";
    	public static final String TABLE_NAME = "talvator_itinerary_imageurl";
    	public static final String ID = "id";
    	public static final String NAME = "name";
    	public static final String CREATETIME = "createtime";
    	public static final String VALUE = "value";
    	public static final Uri IMAGE_URI = Uri.parse("content://" + IMAGEINFO + "/");
    }
}

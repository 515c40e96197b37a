/*
 * Holds the app's main SQLite database: one lazily built shared helper creates every table on
 * first open and, on later opens with a higher schema version, runs a fall-through chain of
 * migration steps. Callers get the helper through getInstance and open connections through the
 * inherited getReadableDatabase or getWritableDatabase. closeDb closes the connection and clears
 * the shared instance, so the next getInstance builds a fresh helper. Each upgrade also writes a
 * flag into a private preference file, but first creation does not write it.
 */
package com.talvator.elephant.itinerary.sqlite.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvator.elephant.itinerary.util.PackageInforUtil;

/**
 * Helper for the database file "talvator_sqlite_db". Its schema version is the app's version code, so
 * every release with a higher code runs onUpgrade even without a schema change. onDowngrade is not
 * overridden, so opening with a lower code fails.
 */
public class TalvatorSqliteOpenHelper extends SQLiteOpenHelper {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so no thread sees a
     * half-built helper.
     */
    private static volatile TalvatorSqliteOpenHelper sInstance;
    /**
     * key_value, talvator_roadbook_cost and talvator_attraction share the same
     * name/value/useraccount/time/status column layout and differ only in table name.
     */
    private static final String CREATEDB_INTINERARY = "CREATE TABLE key_value"
            + "(id integer primary key autoincrement,name varchar(200),value TEXT,useraccount varchar(150),time varchar(100),status varchar(10) )";

    private static final String CREATEDB_ROADBOOK_COST = "CREATE TABLE talvator_roadbook_cost"
            + "(id integer primary key autoincrement,name varchar(200),value TEXT,useraccount varchar(150),time varchar(100),status varchar(10) )";

    private static final String CREATEDB_ATTRACTION = "CREATE TABLE talvator_attraction"
            + "(id integer primary key autoincrement,name varchar(200),value TEXT,useraccount varchar(150),time varchar(100),status varchar(10) )";

    private static final String CREATE_ITINERARY_TRACK_TABLE = "CREATE TABLE talvator_itinerary_track"
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(200),day INT,value TEXT,account VARCHAR(200))";

    private static final String CREATE_TABLE_MESSAGE = "CREATE TABLE talvator_message_table "
            + "( _id integer primary key autoincrement,message_content text,message_read_status INT,message_time VARCHAR(50),message_type VARCHAR(20),account VARCHAR(40))";

    private static final String CREAT_TABLE_ROAD_CONDITION = "CREATE TABLE table_road_condition"
            + "(_id integer primary key autoincrement,road_condition_id varchar(100),modify_Time varchar(200), road_book_id varchar(100), condition_values text)";

    private static final String OFFLINE_ITINERARY = "CREATE TABLE offline_itinerary "
            + "( id integer primary key autoincrement,name VARCHAR(50), value text,iscreator integer,createtime VARCHAR(50),modifytime VARCHAR(20),account VARCHAR(40) ,itemname VARCHAR(40),nickname VARCHAR(40))";


    private static final String CREATE_TABLE_WEATHER_CODEV20 = "CREATE TABLE table_talvator_weather"
            + "(id integer primary key autoincrement,talvator_city varchar(200),talvator_location varchar(200),talvator_coordinate TEXT,talvator_weather TEXT,talvator_weather_current_time long,time long)";
    /**
     * Current weather layout: onCreate and the version 20–21 migration both use it, so new and
     * upgraded databases end with the same columns.
     */
    private static final String CREATE_TABLE_WEATHER_CODEV21 = "CREATE TABLE table_talvator_weather"
            + "(id integer primary key autoincrement,talvator_city varchar(200),talvator_location varchar(200),talvator_coordinate TEXT,talvator_weather TEXT,talvator_weather_current_time varchar(200),time varchar(200),talvator_weather_publish_time varchar(200),talvator_weather_area_id int,talvator_weather_type varchar(200))";
    /**
     * Has no IF EXISTS, so the migration that runs it fails if the table is absent, and dropping
     * discards any stored weather rows.
     */
    private static final String DROP_TALVATOR_TABLE_WEATHER = "drop table table_talvator_weather";

    private static final String CREATE_TABLE_PHOTO = "CREATE TABLE talvator_table_camera_photo (_id integer primary key autoincrement,"
            + "talvator_account_name varchar(200),file_name varchar(200),photo_time long,modify_time long,location varchar(200)"
            + ",dimensions varchar(200),file_size varchar(50),equipment varchar(50),file_path varchar(50),jpg_category varchar(50),"
            + "up_status bool,rotation_angle varchar(50),picture_source int,picture_description varchar(50),picture_comment varchar(50),"
            + "picture_server_uri varchar(50),talvator_album_id varchar(200),picture_coordinate varchar(200),picture_optional_01 varchar(50),"
            + "picture_optional_02 varchar(50))";

    /**
     * Already includes talvator_album_server_url and talvator_album_up_status, so databases built
     * by onCreate have these columns without any ALTER.
     */
    private static final String CREATE_TABLE_ALBUM = "CREATE TABLE talvator_table_album"
            + "(_id integer primary key autoincrement,talvator_album_id varchar(200),"
            + "talvator_album_name varchar(200),talvator_album_comment varchar(200),talvator_album_conver varchar(200),"
            + "itinerary_id varchar(200),itinerary_name varchar(200),talvator_account_name varchar(200),"
            + "talvator_album_count int,talvator_create_time varchar(200),talvator_update_time varchar(200),"
            + "talvator_album_server_url varchar(200),talvator_album_up_status varchar(200),"
            + "album_optional_01 varchar(200),album_optional_02 varchar(200))";

    private static final String CREATE_TABLE_ACTIVITY = "CREATE TABLE table_activity_details "
            + "( _id INTEGER primary key autoincrement,activity_details_id NVARCHAR(200),"
            + "activity_details_name NVARCHAR(200),activity_details_starttime DATETIME,"
            + "activity_details_maxmember INTEGER,activity_details_description NVARCHAR(200),"
            + "activity_details_price FLOAT,activity_details_childprice FLOAT,"
            + "activity_details_deadtime DATETIME,activity_details_totaldays INTEGER,"
            + "activity_details_departureplace NVARCHAR(200),talvator_create_time DATETIME,"
            + "talvator_modify_time DATETIME)";
    private static final String CREATE_TABLE_ROAD_EVNET = "CREATE TABLE road_event"
            + "(id integer primary key autoincrement,eventType integer,imageList text,loactionInfo varchar(100)," +
            "startDateTime varchar(20),endDateTime varchar(20),notes varchar(300),description varchar(190),userAccout varchar(30)," +
            "placeName varchar(30),isOk varchar(40),isCommand varchar(40))";
    private static final String UPGRADE_TABLE_ALBUM_ADD_TALVATOR_ALBUM_SERVER_URL = "ALTER TABLE talvator_table_album ADD COLUMN talvator_album_server_url varchar(200)";
    private static final String UPGRADE_TABLE_ALBUM_ADD_TALVATOR_ALBUM_UP_STATUS = "ALTER TABLE talvator_table_album ADD COLUMN talvator_album_up_status varchar(200)";

    private static final String IMAGE_INFO = "CREATE TABLE talvator_itinerary_imageurl ( id integer primary key autoincrement," +
            "name VARCHAR(50), value VARCHAR(50), createtime VARCHAR(20))";
    /**
     * SQLite index names share one namespace per database, so no other index may also be called
     * "name"; this must run after IMAGE_INFO creates its table.
     */
    private static String IMAGE_INFO_INDEX = "CREATE INDEX name ON talvator_itinerary_imageurl(name)";

    /**
     * Preference file name and key that setSharedPreferencesBydata writes to after every upgrade.
     */
    private final String STARTACTIVITY_NAME = "startActivity_Name";

    private final String KEY_GUIDE_ACTIVITY = "Activity_Name";
    private Context context;

    /**
     * Private so the only instance comes from getInstance; the stored context is later used by
     * onUpgrade to reach SharedPreferences.
     */
    private TalvatorSqliteOpenHelper(Context context, int versionCode) {
        super(context, "talvator_sqlite_db", null, versionCode);
        this.context = context;
    }

    // 获取单例。
    public static TalvatorSqliteOpenHelper getInstance(Context context) {
        // The first caller's context and version code fix the instance; later calls ignore their
        // context argument until closeDb clears sInstance.
        if (sInstance == null) {
            synchronized (TalvatorSqliteOpenHelper.class) {
                if (sInstance == null) {
                    // Whatever PackageInforUtil.getVersionCode returns becomes the schema version;
                    // SQLiteOpenHelper rejects values below 1 with IllegalArgumentException.
                    sInstance = new TalvatorSqliteOpenHelper(context,
                            PackageInforUtil.getVersionCode(context));
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs only when the database file has no version yet, and SQLiteOpenHelper wraps it in a
     * transaction, so a failing statement leaves no partial schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATEDB_INTINERARY);
        db.execSQL(CREATE_TABLE_WEATHER_CODEV21);
        db.execSQL(CREATE_TABLE_PHOTO);
        db.execSQL(CREATE_TABLE_ALBUM);
        db.execSQL(CREAT_TABLE_ROAD_CONDITION);
        db.execSQL(CREATE_TABLE_ROAD_EVNET);
        db.execSQL(CREATEDB_ROADBOOK_COST);
        db.execSQL(CREATEDB_ATTRACTION);
        db.execSQL(CREATE_ITINERARY_TRACK_TABLE);
        db.execSQL(CREATE_TABLE_ACTIVITY);
        db.execSQL(CREATE_TABLE_MESSAGE);
        db.execSQL(OFFLINE_ITINERARY);
        db.execSQL(IMAGE_INFO);
        db.execSQL(IMAGE_INFO_INDEX);
    }

    /**
     * Cases have no break, so every later step runs too. Example: oldVersion 25 enters case 26,
     * creating offline_itinerary, then talvator_itinerary_imageurl and its index. From 28 upward no
     * case matches and only the preference is reset. The CREATE statements lack IF NOT EXISTS, so
     * each step must run only for versions without that table. A new table needs both an onCreate
     * line and a new case. newVersion is not read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs every migration step after the old version; versions below 19 are treated as 19.
        switch ((oldVersion < 19 ? 19 : oldVersion) + 1) {
            // Entry for old versions 19 and below (clamped to 19, so 19+1 = 20) and for 20; for
            // example, oldVersion 10 drops and recreates weather, then creates the message,
            // offline and image-url tables.
            case 20:
            case 21:
                // The drop must come first because the V21 statement reuses the same table name.
                db.execSQL(DROP_TALVATOR_TABLE_WEATHER);
                db.execSQL(CREATE_TABLE_WEATHER_CODEV21);
            case 22:
            case 23:
            case 24:
            case 25:
                // Reached for old versions 21–24 directly, and by fall-through from the weather
                // step.
                db.execSQL(CREATE_TABLE_MESSAGE);
            case 26:
                db.execSQL(OFFLINE_ITINERARY);
            case 27:
            // Old version 27 lands here and gets only the image-url table and its index.
            case 28:
                db.execSQL(IMAGE_INFO);
                db.execSQL(IMAGE_INFO_INDEX);
        }
        // Runs after every upgrade, even when no case matched; the whole method runs inside
        // SQLiteOpenHelper's transaction, so a thrown SQL error leaves the stored version
        // unchanged.
        setSharedPreferencesBydata(context,false);
    }

    /**
     * Acts on the shared static instance rather than on this object; getWritableDatabase may first
     * open, create or upgrade the file before it is closed.
     */
    public void closeDb() {
        if (sInstance != null) {
            try {
                SQLiteDatabase db = sInstance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                // Failures are only printed, and sInstance is still cleared below, so the next
                // getInstance always builds a new helper and rereads the version code.
                e.printStackTrace();

            }

            sInstance = null;
        }
    }

    /**
     * commit writes synchronously and blocks until the value is on disk; its boolean result is
     * ignored.
     */
    private void setSharedPreferencesBydata(Context context, boolean isStart) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                STARTACTIVITY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_GUIDE_ACTIVITY, isStart);
        editor.commit();
    }
}

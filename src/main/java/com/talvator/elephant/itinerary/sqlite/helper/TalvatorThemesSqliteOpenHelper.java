/*
 * Keeps a separate "themes" database holding one table of auto-numbered theme strings, created on
 * first open through a single shared helper. As in the main helper, the schema version is the
 * app's version code and the first getInstance call fixes context and version. Because onUpgrade
 * is empty, a higher version code only records the new version, and existing rows and schema stay
 * as they were.
 */
package com.talvator.elephant.itinerary.sqlite.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvator.elephant.itinerary.util.PackageInforUtil;

public class TalvatorThemesSqliteOpenHelper extends SQLiteOpenHelper {
    private Context context;
    private static final String DB_NAME = "themes";
    private static volatile TalvatorThemesSqliteOpenHelper instance;
    /**
     * Index 0 is the primary key and index 1 the theme text; CREATE_THEMES_TABLE reads these
     * entries once, when the class initializes.
     */
    public static final String COLUMS[] = {
            "_id",
            "thems"
    };

    private static final String CREATE_THEMES_TABLE = "create table themes(" +
            COLUMS[0] + " integer primary key autoincrement," +
            COLUMS[1] + " varchar(100))";

    private TalvatorThemesSqliteOpenHelper(Context context, int version) {
        super(context, DB_NAME, null, version);
        this.context = context;
    }

    /**
     * Same double-checked locking as the main helper; volatile on instance makes it hold across
     * threads.
     */
    public static TalvatorThemesSqliteOpenHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TalvatorThemesSqliteOpenHelper.class) {
                if (instance == null) {
                    instance = new TalvatorThemesSqliteOpenHelper(context,
                            PackageInforUtil.getVersionCode(context));
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_THEMES_TABLE);
    }

    /**
     * Intentionally empty: SQLiteOpenHelper still stores the new version, so the themes table and
     * its rows carry over unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

    }
}

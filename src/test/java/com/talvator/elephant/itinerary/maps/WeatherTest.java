/*
 * Checks the weather client and the weather store against TalvatorServer. Weather is fetched by
 * coordinate and by city name, saved through WeatherDataPersistenceImpl into
 * WeatherContentProvider and read back. A second save on the same day must add no row, and saving
 * must still work after the database file is replaced by an older schema at version 20. weather()
 * builds a new client for each call, keep() saves and reads back one place, and rows() counts the
 * provider's rows.
 */
package com.talvator.elephant.itinerary.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.business.impl.WeatherDataPersistenceImpl;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.model.weather.WeatherManageModel;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.sqlite.contentprovider.WeatherContentProvider;
import com.talvator.elephant.itinerary.sqlite.helper.TalvatorSqliteOpenHelper;
import com.talvator.elephant.itinerary.util.WeatherApplication;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.WeatherApplicationImpl;
import com.talvator.elephant.itinerary.util.impl.WeatherHttpParseImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Weather for a place from Baidu's weather API (the stand-in server), kept and read back. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Started before any test because every weather fetch here goes to this server.
     */
    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    /** What ItineraryLabImpl builds (nothing calls it yet). */
    private static WeatherApplication weather(Context context) {
        // Chains WeatherHttpParseImpl into HttpHandleImpl into WeatherApplicationImpl, making a
        // new instance on each call.
        return new WeatherApplicationImpl(new HttpHandleImpl(new WeatherHttpParseImpl(), context));
    }

    @Test
    public void weatherOfAPlaceIsFetchedKeptAndReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CoordinateModel lijiang = new CoordinateModel();
        // Coordinates are passed as strings; for this point the server answers with 大理 as the
        // current city.
        lijiang.setLatitude("25.60");
        lijiang.setLongitude("100.27");
        // The coordinate lookup returns one model, while the city-name lookup below returns a
        // list.
        WeatherManageModel near = weather(context).getWeather(lijiang);
        assertEquals("大理", near.getCurrentCity());
        assertEquals("晴", near.getWeatherDetailModelList().get(0).weather);

        List<WeatherManageModel> byCity = weather(context).getWeather("成都");
        assertEquals("多云", byCity.get(0).getWeatherDetailModelList().get(0).weather);
        WeatherManageModel kept = keep(context, byCity);
        assertEquals("成都", kept.getCurrentCity());
        // The read-back model keeps all three forecast entries; the second of them carries "16 ~
        // 10℃".
        assertEquals(3, kept.getWeatherDetailModelList().size());
        assertEquals("16 ~ 10℃", kept.getWeatherDetailModelList().get(1).temperature);
    }

    /** Saves the weather for 都江堰 in 成都 through the app's store and reads it back. */
    private static WeatherManageModel keep(Context context, List<WeatherManageModel> weather) throws Exception {
        CoordinateModel lijiang = new CoordinateModel();
        lijiang.setLatitude("25.60");
        lijiang.setLongitude("100.27");
        LocationInfor place = new LocationInfor();
        place.setCity("成都");
        place.setLocationName("都江堰");
        place.setLocationCoordinate(lijiang);
        // Only one place is saved, so the first element of the read-back list is the one written.
        List<LocationInfor> places = Collections.singletonList(place);
        // The store comes from the static get(context), so later tests reset its statics when the
        // database underneath changes.
        WeatherDataPersistenceImpl store = WeatherDataPersistenceImpl.get(context);
        store.saveWeatherDataToContentProvider(weather, places);
        return store.getWeatherDataFromContentProvider(places).get(0);
    }

    @Test
    public void keptWeatherIsFoundAgainLaterThatDayAndNotStoredTwice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<WeatherManageModel> weather = weather(context).getWeather("成都");
        keep(context, weather);
        // The count is taken after the first save; moving the clock by 2 seconds stays within the
        // same day, so the second save must leave the count unchanged.
        int rows = rows(context);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        keep(context, weather);
        assertEquals(rows, rows(context));
    }

    private static int rows(Context context) {
        // A query with every argument null returns all rows; the cursor is closed before the count
        // is returned.
        Cursor cursor = context.getContentResolver().query(WeatherContentProvider.CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void weatherIsKeptInADatabaseUpgradedFromVersion20() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Closes the helper's open connection before the file is deleted, so the next open starts
        // from the old-schema file built below.
        TalvatorSqliteOpenHelper.getInstance(context).closeDb();
        context.deleteDatabase("talvator_sqlite_db");
        File file = context.getDatabasePath("talvator_sqlite_db");
        // Creates the databases directory, which may not exist yet in a fresh run.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE table_talvator_weather(id integer primary key autoincrement,talvator_city varchar(200),"
                + "talvator_location varchar(200),talvator_coordinate TEXT,talvator_weather TEXT,"
                + "talvator_weather_current_time long,time long)");
        // Setting user_version to 20 makes the app's SQLiteOpenHelper see an older version on its
        // next open and run its upgrade.
        old.setVersion(20);
        old.close();
        // Clears the store's static instance so that it is rebuilt over the new file instead of
        // the closed one.
        AppHost.resetStatics(WeatherDataPersistenceImpl.class);
        // Registers the provider again under its authority so that it opens the replaced database.
        Robolectric.setupContentProvider(WeatherContentProvider.class, "com.talvator.elephant.itinerary.weatherprovider");
        keep(context, weather(context).getWeather("成都"));
        // The provider's default query asks for every column of the current table.
        Cursor all = context.getContentResolver().query(WeatherContentProvider.CONTENT_URI, null, null, null, null);
        assertTrue(all.moveToFirst());
        // Reads the column by name, which works whatever position the upgrade gave it.
        assertEquals("成都", all.getString(all.getColumnIndex("talvator_city")));
    }
}

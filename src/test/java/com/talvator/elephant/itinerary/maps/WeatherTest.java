package com.talvator.elephant.itinerary.maps;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talvator.elephant.itinerary.business.impl.WeatherDataPersistenceImpl;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.model.weather.WeatherManageModel;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.util.WeatherApplication;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.WeatherApplicationImpl;
import com.talvator.elephant.itinerary.util.impl.WeatherHttpParseImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Weather for a place from Baidu's weather API (the stand-in server), kept and read back. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    /** What ItineraryLabImpl builds (nothing calls it yet). */
    private static WeatherApplication weather(Context context) {
        return new WeatherApplicationImpl(new HttpHandleImpl(new WeatherHttpParseImpl(), context));
    }

    @Test
    public void weatherOfAPlaceIsFetchedKeptAndReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CoordinateModel lijiang = new CoordinateModel();
        lijiang.setLatitude("25.60");
        lijiang.setLongitude("100.27");
        WeatherManageModel near = weather(context).getWeather(lijiang);
        assertEquals("大理", near.getCurrentCity());
        assertEquals("晴", near.getWeatherDetailModelList().get(0).weather);

        List<WeatherManageModel> byCity = weather(context).getWeather("成都");
        assertEquals("多云", byCity.get(0).getWeatherDetailModelList().get(0).weather);
        LocationInfor place = new LocationInfor();
        place.setCity("成都");
        place.setLocationName("都江堰");
        place.setLocationCoordinate(lijiang);
        List<LocationInfor> places = Collections.singletonList(place);
        WeatherDataPersistenceImpl store = WeatherDataPersistenceImpl.get(context);
        store.saveWeatherDataToContentProvider(byCity, places);
        WeatherManageModel kept = store.getWeatherDataFromContentProvider(places).get(0);
        assertEquals("成都", kept.getCurrentCity());
        assertEquals(3, kept.getWeatherDetailModelList().size());
        assertEquals("16 ~ 10℃", kept.getWeatherDetailModelList().get(1).temperature);
    }
}

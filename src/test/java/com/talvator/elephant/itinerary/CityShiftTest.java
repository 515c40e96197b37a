/*
 * Robolectric tests of changing the current city from the main screen, run against the in-process
 * test server that is started once for the class. Before each test, MainScreenTest.freshInstall
 * clears cached lists and kept statics. Each test seeds server rows with put, opens the main
 * screen, and reaches the city screen through openCityShift. Tapping a city finishes that screen,
 * and AppHost.returnResult hands its result back to the main screen, whose tabs are then read
 * again through tab. The last test switches the shadowed network off and then on to check both
 * outcomes of the locate button.
 */
package com.talvator.elephant.itinerary;

import static com.talvator.elephant.itinerary.MainScreenTest.openMainScreen;
import static com.talvator.elephant.itinerary.MainScreenTest.put;
import static com.talvator.elephant.itinerary.MainScreenTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.CityShiftActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Changing the current city: hot cities, a province's cities, and "locate me". */
@RunWith(RobolectricTestRunner.class)
public class CityShiftTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server starts once per class, so rows that tests add with put stay in its tables for
        // later tests, because nothing in this class removes them.
        TalvatorServer.start();
    }

    @Before
    public void newProcess() throws Exception {
        // Without this reset, cached lists and main-screen statics from the previous test would
        // decide what the tabs show.
        MainScreenTest.freshInstall();
    }

    /**
     * Clicks the city label, follows the activity that the click started and waits up to 5000 ms
     * for the awaited text. The result of waitFor is not checked, so a missing text only shows up
     * in the caller's later assertions.
     */
    private static Activity openCityShift(MainActivity main, String awaited) throws Exception {
        main.getLocationView().performClick();
        Activity city = AppHost.followNext();
        assertTrue(city instanceof CityShiftActivity);
        AppHost.waitFor(() -> AppHost.texts(city).contains(awaited), 5000);
        return city;
    }

    @Test
    public void pickingAHotCityShowsItsTopicsAndItineraries() throws Exception {
        // An itinerary and a topic whose city is 稻城, so that after the switch both tabs have rows
        // that belong only to that city.
        put("Itineraries", "{SeqId:'1091',ScheduleName:'稻城亚丁徒步',Creator:'driver',Days:4,OriginPlace:'成都',"
                + "DestPlace:'稻城',Tags:['徒步'],Pv:3,CreateDateString:'2015-04-05 10:00:00'}");
        put("TourismSpecials", "{TourismSpecialId:'T91',ItemName:'稻城亚丁专题',City:'稻城',Remark:'最后的香格里拉',"
                + "CreateTime:'2015-04-05 09:00:00'}");
        MainActivity main = openMainScreen();
        Activity city = openCityShift(main, "稻城");
        assertTrue(AppHost.texts(city).contains("不限"));

        AppHost.tap(city, "稻城");
        // Picking a city ends the screen at once, and its result reaches the main screen only
        // through returnResult.
        assertTrue(city.isFinishing());
        AppHost.returnResult(city, main);
        assertEquals("稻城", main.getLocationView().getText().toString());
        List<String> topics = tab(main, 0, "稻城亚丁专题");
        assertTrue(topics.toString(), topics.contains("稻城亚丁专题"));
        // 川西秘境 is among the topics the main screen lists for its default city in MainScreenTest,
        // so its absence shows that the list was reloaded for 稻城 rather than extended.
        assertFalse(topics.contains("川西秘境"));
        tab(main, 2, "稻城亚丁徒步");
        // The pool runs one task at a time, so waiting on an empty task submitted after the tab's
        // fetches means those fetches have finished.
        ExecutorServiceFactory.getSinglePool().submit(() -> { }).get(); // every fetch the tab asked for has come back
        List<String> itineraries = tab(main, 2, "稻城亚丁徒步");
        // Requires exactly one copy, so a fetch that ran twice and appended its rows twice fails
        // here.
        assertEquals(itineraries.toString(), 1, itineraries.stream().filter("稻城亚丁徒步"::equals).count());
        assertFalse(itineraries.contains("成都周边两日自驾"));
    }

    @Test
    public void aProvinceCityWithoutProductsOfItsOwnListsAllProducts() throws Exception {
        MainActivity main = openMainScreen();
        tab(main, 1, "都江堰青城山二日游");
        Activity city = openCityShift(main, "四川");
        // Tapping the province lists its cities on the same screen, and 阿坝 is picked from that
        // list.
        AppHost.tap(city, "四川");
        AppHost.tap(city, "阿坝");
        AppHost.returnResult(city, main);
        assertEquals("阿坝", main.getLocationView().getText().toString());
        // 故宫长城经典三日 is asserted absent for 成都 in MainScreenTest, so finding it here shows the list
        // fell back to products of every city.
        List<String> products = tab(main, 1, "故宫长城经典三日");
        assertTrue(products.toString(), products.contains("故宫长城经典三日"));
    }

    @Test
    public void locateMeNamesTheCityOfTheCurrentPositionOrSaysItCannot() throws Exception {
        // A province whose only city sits at LocationClient's default position, so a successful
        // fix resolves to 京南.
        put("Provinces", "{Province:'河北',Cities:[{City:'京南',Address:'河北省京南市',Location:{Latitude:"
                + LocationClient.DEFAULT_LATITUDE + ",Longitude:" + LocationClient.DEFAULT_LONGITUDE + "}}]}");
        MainActivity main = openMainScreen();
        Activity city = openCityShift(main, "四川");
        TextView located = (TextView) city.findViewById(R.id.talvator_current_location_tv);
        ConnectivityManager connectivity = (ConnectivityManager) city.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the label shows the no-location text straight after the click,
        // without any wait.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        city.findViewById(R.id.talvator_location_btn).performClick();
        assertEquals(city.getString(R.string.talvator_no_location), located.getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        city.findViewById(R.id.talvator_location_btn).performClick();
        // Once the network is back, the fix and the lookup complete asynchronously, so the test
        // waits for the label to change.
        AppHost.waitFor(() -> "京南".equals(located.getText().toString()), 5000);
        assertEquals("京南", located.getText().toString());
    }
}

/*
 * Checks the own-location picker and the itinerary list's city against the TalvatorServer started
 * once for the class. The first test starts the app and opens BaiduMapActivity. It waits until a
 * marker is placed and the address lookup has ended, presses send, and reads the returned result
 * through Robolectric's shadow. The second test opens the itinerary list without starting the app,
 * waits for the city label, and checks that only that city's itineraries are listed.
 */
package com.talvator.elephant.itinerary.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.BaiduMapActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Pick and send my current location. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    @Test
    public void myCurrentLocationIsGeocodedAndSent() throws Exception {
        ((TalvatorApplication) RuntimeEnvironment.getApplication()).start(); // as the main screen does
        AppHost.idle();
        // as the chat starts it for a result (GroupChatTest)
        final Activity map = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class));
        // Sending before isGetAddress turns false could return an empty address, so both a placed
        // marker and a finished lookup are required.
        assertTrue(AppHost.waitFor(() -> AppHost.field(map, "marker") != null
                && !((Boolean) AppHost.field(map, "isGetAddress")), 10000));
        map.findViewById(R.id.btn_location_send).performClick();
        // Sending finishes the screen, and since no caller is waiting the result is read from the
        // shadow.
        assertTrue(map.isFinishing());
        ShadowActivity shadow = shadowOf(map);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent sent = shadow.getResultIntent();
        // A missing extra reads as 0 and so fails the comparison.
        assertEquals(39.9151, sent.getDoubleExtra("latitude", 0), 1e-6);
        String address = sent.getStringExtra("address");
        assertTrue(address, address.startsWith("北京"));
        // The sent address must equal the one stored on the marker, so what is shown and what is
        // sent cannot diverge.
        assertEquals(address, ((Marker) AppHost.field(map, "marker")).getExtraInfo().getString("address"));
    }

    @Test
    public void withoutAFixTheItineraryListTakesItsCityFromTheAddressAndListsItsItineraries() throws Exception {
        // start() is not called, so the list has no location fix and has to take its city from the
        // address.
        Activity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ItineraryListActivity.class));
        TextView city = (TextView) list.findViewById(R.id.talvator_itinerary_activity_location);
        assertTrue(AppHost.waitFor(() -> "北京".equals(city.getText().toString()), 10000));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains("北京胡同深度游"), 10000));
        // That itinerary belongs to another city and must stay out of the list.
        assertFalse(AppHost.texts(list).contains("成都周边两日自驾"));
    }
}

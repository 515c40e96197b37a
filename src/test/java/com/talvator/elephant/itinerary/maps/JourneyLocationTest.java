/*
 * Runs the journey-location screen under Robolectric against the TalvatorServer started once for
 * the class. The first test starts the app, launches the screen with an address name and a point,
 * and checks that the map centres on the point's latitude. It then waits until geocoding has given
 * a city to both the destination and the user's position, and clicks from the popup through the
 * car filter to the route-plan screen, whose summary it checks. The second test seeds an itinerary
 * place with only a city and an address, and checks that the destination name is built from those
 * two.
 */
package com.talvator.elephant.itinerary.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonParser;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorJourneyLoactionActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorJourneyRoutePlanActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A place on a map (its address geocoded by the stand-in server), then a route to it. */
@RunWith(RobolectricTestRunner.class)
public class JourneyLocationTest {

    /**
     * Runs once before either test, so both share one server and whatever its tables hold.
     */
    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    @Test
    public void placeOnMapThenDrivingRouteFromMyPosition() throws Exception {
        ((TalvatorApplication) RuntimeEnvironment.getApplication()).start(); // as the main screen does
        // Lets the work started by start() settle before the screen is launched.
        AppHost.idle();
        // what ItineraryJourneyFragment sends for a stop; the point may come as "lng,lat"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalvatorJourneyLoactionActivity.class);
        intent.putExtra(TalvatorJourneyLoactionActivity.ADDRESS_NAME, "南锣鼓巷");
        // Given longitude first; the latitude assertion below is what confirms the screen reads
        // this order.
        intent.putExtra(TalvatorJourneyLoactionActivity.POINT, "116.403000,39.937000");
        final Activity location = AppHost.launch(intent);
        BaiduMap map = ((MapView) location.findViewById(R.id.journey_loaction_map)).getMap();
        assertEquals(39.937, map.getMapStatus().target.latitude, 1e-6);
        // These are private fields of the activity, read by name: the destination and the user's
        // own position.
        final LocationInfor destination = (LocationInfor) AppHost.field(location, "mFixInfo");
        final LocationInfor me = (LocationInfor) AppHost.field(location, "mChangeInfo");
        // A city appears only once the asynchronous geocoding has answered, so both objects are
        // polled instead of checked at once.
        assertTrue(AppHost.waitFor(() -> destination.getCity() != null && me.getCity() != null, 10000));
        // The expected name is the district-qualified form of the place name, not the bare name
        // passed in.
        assertEquals("北京东城区南锣鼓巷", destination.getLocationName());

        // The map's info window holds the popup view, and its label must show the address name
        // from the intent.
        View pop = (View) AppHost.field(AppHost.field(map, "infoWindow"), "view");
        assertEquals("南锣鼓巷", ((TextView) pop.findViewById(R.id.location_name)).getText().toString());
        // The popup click must make the transport filter visible before a mode can be chosen.
        pop.performClick();
        assertEquals(View.VISIBLE, location.findViewById(R.id.transport_filter).getVisibility());
        location.findViewById(R.id.car).performClick();
        // Choosing car and then submitting starts the route-plan activity.
        location.findViewById(R.id.search_submit).performClick();

        Activity plan = AppHost.followNext();
        assertTrue(plan instanceof TalvatorJourneyRoutePlanActivity);
        final TextView info = (TextView) plan.findViewById(R.id.route_plan_info);
        // The route summary is filled in asynchronously, so the wait is for the distance unit to
        // appear in the text.
        assertTrue(AppHost.waitFor(() -> info.getText().toString().contains("公里"), 10000));
        // The summary reads mode, origin city, an arrow and the destination name, and the full
        // text is the failure message.
        assertTrue(info.getText().toString(), info.getText().toString().startsWith("驾车：北京 → 北京东城区南锣鼓巷"));
    }

    @Test
    public void aPlaceMadeInTheAppIsNamedFromWhatItHolds() throws Exception {
        // a day's place as the app's planner makes it: no Province, no District
        TalvatorServer.data().table("Itineraries").add(JsonParser.parseString("{\"SeqId\": \"77\", \"ScheduleItems\": [{"
                + "\"ScheduleItemPlaces\": [{\"PlaceName\": \"泸沽湖\", \"City\": \"丽江\", \"PlacePoint\": \"27.7,100.8\","
                + " \"Address\": \"宁蒗县泸沽湖\"}]}]}").getAsJsonObject());
        // Here the point is latitude first, and it does not drive the name.
        Activity location = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TalvatorJourneyLoactionActivity.class)
                .putExtra(TalvatorJourneyLoactionActivity.ADDRESS_NAME, "泸沽湖")
                .putExtra(TalvatorJourneyLoactionActivity.POINT, "27.7,100.8"));
        LocationInfor destination = (LocationInfor) AppHost.field(location, "mFixInfo");
        assertTrue(AppHost.waitFor(() -> destination.getCity() != null, 10000));
        // The name joins the seeded City "丽江" and Address "宁蒗县泸沽湖" into "丽江宁蒗县泸沽湖", with nothing
        // between them.
        assertEquals("丽江宁蒗县泸沽湖", destination.getLocationName());
    }
}

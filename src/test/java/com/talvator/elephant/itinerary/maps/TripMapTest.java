/*
 * Drives TripMapActivity under Robolectric against TalvatorServer, which is started once for the
 * class. The tests cover the day's place markers and map centre, the title and follow button,
 * marker details that lead to an attraction screen, driving distance, road events, offline city
 * maps and a forced sign-out. Each test calls open(), which hands the itinerary model over through
 * ActivityTransmitData, sends the day, id and title as Intent extras, and returns only once place
 * markers and the marker list adapter exist. placeMarkers() picks the markers whose extra "type"
 * is 2, and road-event markers are picked the same way with type 0.
 */
package com.talvator.elephant.itinerary.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.impl.RoadConditionImpl;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.ActivityTransmitData;
import com.talvator.elephant.itinerary.ui.view.activity.SingleRoadConditionActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorAttractionDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TripMapActivity;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** An itinerary on the trip map, the distance to a place, road events on it. */
@RunWith(RobolectricTestRunner.class)
public class TripMapTest {

    /**
     * Started before any test because itinerary() reads its fixtures from the server's data store.
     */
    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    static ItineraryViewModel itinerary(String id) {
        // Finds the Itineraries record whose SeqId matches, then turns it into the app's own
        // ItineraryViewModel by sending its string form through JsonConverter.
        return JsonConverter.deserialize(TalvatorServer.data().find("Itineraries", "SeqId", id).toString(),
                ItineraryViewModel.class);
    }

    /** What ItineraryJourneyFragment sends for a day header's map button. */
    static TripMapActivity open(ItineraryViewModel model, int day) throws Exception {
        // The model goes through the shared ActivityTransmitData holder under
        // "itineraryViewModel", not through the Intent, so it has to be put there before the
        // launch.
        ActivityTransmitData.getInstance().putData("itineraryViewModel", model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripMapActivity.class);
        // The day index counts from zero: passing 1 selects the second day.
        intent.putExtra("itnerary_day", day);
        intent.putExtra("itineraryId", model.getSeqId());
        intent.putExtra("itineraryTitle", model.getScheduleName());
        final TripMapActivity map = (TripMapActivity) AppHost.launch(intent);
        // Markers and the list adapter appear asynchronously, so the method waits up to 10000 ms
        // for both; the tests read markers right after open() and depend on this wait.
        AppHost.waitFor(() -> placeMarkers(map).size() > 0
                && ((ListView) map.findViewById(R.id.talvator_trip_map_place_marker_list)).getAdapter() != null, 10000);
        return map;
    }

    static List<Marker> placeMarkers(Activity map) throws Exception {
        // AppHost.markers filters the map's markers by the extra key "type"; the value 2 marks
        // places, while road events use 0.
        return AppHost.markers(((MapView) map.findViewById(R.id.talvator_trip_map_map_view)).getMap(), "type", 2);
    }

    @Test
    public void itineraryShowsItsPlacesDayLinesAndPlaceDetails() throws Exception {
        TripMapActivity map = open(itinerary("1002"), 1);
        List<Marker> markers = placeMarkers(map);
        // Itinerary 1002 on day 1 gives three place markers; the first is the one whose details
        // later read 大理古城 with id 3003.
        assertEquals(3, markers.size());
        assertEquals(25.69368, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(100.16348, markers.get(0).getPosition().longitude, 1e-6);
        // the chosen day (the second, 大理古城 to 洱海) is shown, not the whole trip to 丽江
        assertEquals(25.73, ((MapView) map.findViewById(R.id.talvator_trip_map_map_view)).getMap()
                .getMapStatus().target.latitude, 0.05);

        TextView title = (TextView) map.findViewById(R.id.talvator_trip_map_title);
        // The title's text colour must differ from the background of its grandparent view, so the
        // text does not vanish against it.
        assertNotEquals(title.getCurrentTextColor(), ((ColorDrawable) ((View) title.getParent().getParent()).getBackground()).getColor());
        title.performClick();
        AppHost.idle();
        // After the title is clicked and the looper idles, 丽江古城 from another day appears; the
        // message prints every text on failure.
        assertTrue(AppHost.texts(map).toString(), AppHost.texts(map).contains("丽江古城"));

        Button follow = (Button) map.findViewById(R.id.trip_map_map_type_btn);
        // Tapping the map-type button switches its label to 跟随.
        follow.performClick();
        assertEquals("跟随", follow.getText().toString());

        // Calls the activity's marker listener directly instead of going through a touch on the
        // map.
        map.onMarkerClick(markers.get(0));
        TextView details = (TextView) map.findViewById(R.id.talvator_trip_map_details_test);
        // The detail label is the place name followed by ">>"; clicking it starts the attraction
        // screen.
        assertEquals("大理古城>>", details.getText().toString());
        details.performClick();
        // Robolectric records the started Intent without launching it, so its extras can be
        // checked here.
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(TalvatorAttractionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3003", next.getStringExtra("attractionID"));
    }

    @Test
    public void distanceAndDrivingTimeToAPlace() throws Exception {
        // Itinerary 1004, first day; its first place marker is chosen before the distance is asked
        // for.
        final TripMapActivity map = open(itinerary("1004"), 0);
        map.onMarkerClick(placeMarkers(map).get(0));
        final Button miles = (Button) map.findViewById(R.id.count_miles);
        // The click starts a route query whose answer arrives later, so the wait polls until the
        // label contains 公里.
        miles.performClick();
        assertTrue(AppHost.waitFor(() -> miles.getText().toString().contains("公里"), 10000));
        // from the stand-in's fix in Beijing to 南锣鼓巷, about 2.4 km in a straight line
        assertEquals("3.0公里/3分钟", miles.getText().toString());
    }

    @Test
    public void roadEventsAlongTheItineraryOpenOneReport() throws Exception {
        final TripMapActivity map = open(itinerary("1001"), 0);
        final View events = map.findViewById(R.id.talvator_trip_map_road_condition);
        // The road-condition control is visible for itinerary 1001 before any data arrives.
        assertEquals(View.VISIBLE, events.getVisibility());
        final com.baidu.mapapi.map.BaiduMap baiduMap =
                ((MapView) map.findViewById(R.id.talvator_trip_map_map_view)).getMap();
        // A second RoadConditionImpl on the same activity reads the local cache, so the tap
        // happens only after road data for 1001 is stored.
        final RoadConditionImpl cache = new RoadConditionImpl(map);
        assertTrue(AppHost.waitFor(() -> cache.getSqlitData("1001") != null, 10000));
        events.performClick();
        // Road-event markers carry type 0 and appear only after the tap.
        assertTrue(AppHost.waitFor(() -> !AppHost.markers(baiduMap, "type", 0).isEmpty(), 10000));
        Marker event = null;
        // Keeps the last marker whose extra "id" is 701; if none matches, event stays null and the
        // next line throws.
        for (Marker marker : AppHost.markers(baiduMap, "type", 0)) {
            event = "701".equals(marker.getExtraInfo().getString("id")) ? marker : event;
        }
        assertEquals(30.998, event.getPosition().latitude, 1e-6);
        map.onMarkerClick(event);
        TextView details = (TextView) map.findViewById(R.id.talvator_trip_map_details_test);
        assertEquals("都汶高速都江堰出口>>", details.getText().toString());
        details.performClick();
        // followNext launches the next started activity so that its views can be read.
        Activity report = AppHost.followNext();
        assertTrue(report instanceof SingleRoadConditionActivity);
        assertTrue(AppHost.texts(report).toString(), AppHost.texts(report).contains("事件描述：出口排队约一公里。"));
    }

    @Test
    public void offlineButtonDownloadsTheItinerarysCityMapsOnce() throws Exception {
        final TripMapActivity map = open(itinerary("1001"), 0);
        final View offline = map.findViewById(R.id.talvator_trip_map_more_offline);
        // The offline button is not shown at once, so the test waits up to 5000 ms for it.
        assertTrue(AppHost.waitFor(() -> offline.getVisibility() == View.VISIBLE, 5000));
        offline.performClick();
        assertTrue(AppHost.waitFor(() -> {
            // Each poll advances the main looper by 200 ms so queued download work runs, then asks
            // the offline map for the element with id 5 and waits until its status is FINISHED.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            MKOLUpdateElement chengdu = new MKOfflineMap().getUpdateInfo(5);
            return chengdu != null && chengdu.status == MKOLUpdateElement.FINISHED;
        }, 10000));
        // the finished download is read back, so a second tap only tells so
        assertTrue(AppHost.waitFor(() -> {
            // Each poll taps again until the latest toast reads 已经下载, so taps made before the
            // finished state is picked up do no harm.
            offline.performClick();
            return "已经下载".equals(ShadowToast.getTextOfLatestToast());
        }, 5000));
    }

    @Test
    public void aForcedLogoutWhileTheMapIsShownSignsTheUserOut() throws Exception {
        // Signs in first so that there is a session to lose.
        AppHost.logIn("traveler", "travel123");
        TripMapActivity map = open(itinerary("1002"), 1);
        // the action that ForceLoginoutReceiver acts on
        LocalBroadcastManager.getInstance(map).sendBroadcast(new Intent("LoginValidationException"));
        // Idling delivers the local broadcast; afterwards the cookie handler must report that no
        // one is signed in.
        AppHost.idle();
        assertFalse(HttpCookieHandleImpl.getInstance(map).isLogin());
    }
}

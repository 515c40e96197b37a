/*
 * Exercises the road-condition screen of an itinerary against the TalvatorServer started once for
 * the class. open() reaches the screen from the itinerary details through the accident icon of the
 * first day's first place. reportAccident() files an accident and returns the new RoadEvents row,
 * and pullList() waits for any refresh to end, pulls, and waits again. rowIds() and events() read
 * the listed reports and the event markers. The tests check list and map filtering by itinerary,
 * newest-first listing without duplicates, a report kept both on the server and in the local
 * provider, a forced logout, and the comment page's result. Reporting needs login() first.
 */
package com.talvator.elephant.itinerary.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.config.SqliteRoadEventConfigurationSetting;
import com.talvator.elephant.itinerary.events.RoadConditionHandle;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.ConditionCommentTranslucence;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.activity.RoadConditionActivity;
import com.talvator.elephant.itinerary.ui.view.activity.SingleRoadConditionActivity;
import com.talvator.elephant.itinerary.ui.view.fragment.RoadConditionMapFragment;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.ILoadingLayout;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.server.ServerData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** An itinerary's road conditions as a list and on a map, one report, reporting one. */
@RunWith(RobolectricTestRunner.class)
public class RoadConditionTest {

    /**
     * Runs once, so every test sees the same server tables, including reports added by earlier
     * tests.
     */
    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    /** From an itinerary's details: the accident icon of its first day's first place. */
    private static RoadConditionActivity open(String itineraryId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryDetailActivity.class);
        intent.putExtra("itinerary_id", itineraryId);
        final Activity detail = AppHost.launch(intent);
        // The menu becoming clickable is the sign that the itinerary details have loaded.
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.itinerary_menu).isClickable(), 10000));
        ExpandableListView days = (ExpandableListView) detail.findViewById(R.id.journey_expandListView);
        // The adapter builds the first child of the first group directly, so the icon can be
        // clicked without scrolling the list.
        days.getExpandableListAdapter().getChildView(0, 0, false, null, days).findViewById(R.id.journey_accident).performClick();
        // The click starts RoadConditionActivity, which followNext then brings up.
        final RoadConditionActivity screen = (RoadConditionActivity) AppHost.followNext();
        // This event text and the itinerary title show that the list loaded with itinerary 1001's
        // reports.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen).contains("都汶高速都江堰出口"), 10000));
        assertTrue(AppHost.texts(screen).contains("成都周边两日自驾"));
        return screen;
    }

    @Test
    public void listMapAndOneReportOfAnItinerarysRoadConditions() throws Exception {
        RoadConditionActivity screen = open("1001");
        assertTrue(AppHost.texts(screen).contains("事件描述：出口排队约一公里。"));
        // the other itinerary's event is not listed
        assertTrue(!AppHost.texts(screen).contains("大丽高速洱源段"));

        // Switches to the map tab, and the idle lets the map fragment attach before its view is
        // read.
        screen.findViewById(R.id.road_condition_map).performClick();
        AppHost.idle();
        final RoadConditionMapFragment map = (RoadConditionMapFragment) AppHost.field(screen, "mapFragment");
        final BaiduMap baiduMap = ((MapView) map.getView().findViewById(R.id.talvator_road_condition_map_view)).getMap();
        // Markers are added once the events load, so the wait is for at least one event marker.
        assertTrue(AppHost.waitFor(() -> events(baiduMap).size() > 0, 10000));
        for (Marker marker : events(baiduMap)) {
            // Event 702 belongs to another itinerary and must not be drawn, while 701 is clicked
            // to open its info window.
            assertTrue(!"702".equals(marker.getExtraInfo().getString("id")));
            if ("701".equals(marker.getExtraInfo().getString("id"))) {
                map.onMarkerClick(marker);
            }
        }
        InfoWindow pop = (InfoWindow) AppHost.field(baiduMap, "infoWindow");
        ((InfoWindow.OnInfoWindowClickListener) AppHost.field(pop, "listener")).onInfoWindowClick();
        Activity report = AppHost.followNext();
        assertTrue(report instanceof SingleRoadConditionActivity);
        assertTrue(AppHost.texts(report).contains("开始：2015-03-14 08:00"));
    }

    @Test
    public void anItineraryWithNoReportsOpensAndListsTheReportsMadeThereNewestFirstOnce() throws Exception {
        ((TalvatorApplication) RuntimeEnvironment.getApplication()).start(); // as the main screen does
        login("traveler", "travel123");
        AppHost.resetStatics(RoadConditionHandle.class); // no reports loaded yet, as on a first open
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoadConditionActivity.class);
        // Itinerary 1004 has no reports yet, so the screen must open on an empty result.
        intent.putExtra("activited_title", "北京胡同深度游");
        intent.putExtra("activited_id", "1004");
        final RoadConditionActivity screen = (RoadConditionActivity) AppHost.launch(intent);
        screen.findViewById(R.id.road_condition_map).performClick();
        AppHost.idle();
        // A hidden loading animation and a shown map view mean the empty load finished instead of
        // hanging.
        assertTrue(AppHost.waitFor(() -> !screen.findViewById(R.id.talvator_road_condition_map_amin).isShown(), 10000));
        assertTrue(screen.findViewById(R.id.talvator_road_condition_map_view).isShown());

        String first = ServerData.str(reportAccident(screen), "Id");
        Thread.sleep(1000); // the server keeps times to the second
        // Each report gets its own server time, which is what puts the second above the first.
        String second = ServerData.str(reportAccident(screen), "Id");
        // Switches to the list tab before pulling it.
        screen.clickList();
        pullList(screen); // both come in one pull
        // Newest first: the second report is on top.
        assertEquals(Arrays.asList(second, first), rowIds(screen));
        pullList(screen);
        // A second pull must leave the same two rows, not append them again.
        assertEquals(Arrays.asList(second, first), rowIds(screen));
    }

    /** The ids of the listed reports, top first. */
    private static List<String> rowIds(RoadConditionActivity screen) throws Exception {
        // Each row is a map whose "id" entry is the report's id.
        ListAdapter rows = (ListAdapter) AppHost.field(AppHost.field(screen, "conditionListFragment"), "listAdapter");
        List<String> ids = new java.util.ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            ids.add(((Map<?, ?>) rows.getItem(i)).get("id").toString());
        }
        return ids;
    }

    private static List<Marker> events(BaiduMap map) throws Exception {
        List<Marker> out = new java.util.ArrayList<Marker>();
        // The map also holds overlays that are not events, and only markers whose extra bundle
        // carries an "id" are kept.
        for (Object overlay : (List<?>) AppHost.field(map, "overlays")) {
            if (overlay instanceof Marker && ((Marker) overlay).getExtraInfo() != null
                    && ((Marker) overlay).getExtraInfo().getString("id") != null) {
                out.add((Marker) overlay);
            }
        }
        return out;
    }

    @Test
    public void reportingARoadEventSendsItKeepsItAndListsIt() throws Exception {
        ((TalvatorApplication) RuntimeEnvironment.getApplication()).start(); // as the main screen does
        // The report carries the logged-in user's nickname, which is checked below.
        login("traveler", "travel123");
        final RoadConditionActivity screen = open("1001");
        JsonObject sent = reportAccident(screen);
        assertEquals("1001", ServerData.str(sent, "ItineraryId"));
        // The accident button sends event type 0.
        assertEquals(0, sent.get("EventType").getAsInt());
        assertEquals("行者小李", ServerData.str(sent, "NickName"));
        // The report is also stored in the local provider, where the row for type 0 keeps the
        // server Id in its isOk column.
        Cursor kept = screen.getContentResolver().query(SqliteRoadEventConfigurationSetting.CONTENT_URI,
                null, "eventType=?", new String[] {"0"}, null);
        assertTrue(kept.moveToFirst());
        assertEquals(ServerData.str(sent, "Id"), kept.getString(kept.getColumnIndex("isOk")));
        // Closes the cursor so it does not stay open for the rest of the run.
        kept.close();

        // pulling the list down brings it in
        screen.clickList();
        pullList(screen);
        final String place = ServerData.str(sent, "Address");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen).contains(place), 10000));
        // An accident row shows its type, vehicle and level lines, and all screen texts are the
        // failure message.
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains("交通事故：事故\n驾驶车辆：\n事故级别："));
    }

    @Test
    public void aForcedLogoutWhileTheReportsAreShownSignsTheUserOut() throws Exception {
        login("traveler", "travel123");
        RoadConditionActivity screen = open("1001");
        // the action that ForceLoginoutReceiver acts on
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("LoginValidationException"));
        AppHost.idle();
        // Once the broadcast is handled, the cookie handler must report the user as logged out.
        assertFalse(HttpCookieHandleImpl.getInstance(screen).isLogin());
    }

    @Test
    public void translucentCommentPageClosesBackToTheMap() throws Exception {
        // Launched with no caller, so the result is read from the shadow.
        Activity page = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ConditionCommentTranslucence.class));
        page.findViewById(R.id.condition_translucence_closed).performClick();
        assertTrue(page.isFinishing());
        // The result code is the map view's id, which lets the caller know to return to the map.
        assertEquals(R.id.road_condition_map, shadowOf(page).getResultCode());
    }

    /**
     * Reports an accident from the screen's report bar and returns what the server got, once the
     * screen has taken the answer and gone back to the map.
     */
    private static JsonObject reportAccident(RoadConditionActivity screen) throws Exception {
        // This is the server's live table, so its size grows as the report is stored.
        final List<JsonObject> events = TalvatorServer.data().table("RoadEvents");
        final int before = events.size();
        screen.findViewById(R.id.road_condition_comment).performClick();
        screen.findViewById(R.id.condition_translucence_accident).performClick();
        // Waiting for both the new row and the closed dialog makes sure the screen has handled the
        // answer before the next step.
        assertTrue(AppHost.waitFor(() -> events.size() == before + 1
                && !screen.findViewById(R.id.road_condition_comment_dialog).isShown(), 10000));
        // The new report is the row appended right after the old count.
        return events.get(before);
    }

    /**
     * Pulls the shown list down, as the user does once its last refresh (the one on opening first)
     * has come back (a pull while the list is still refreshing is not taken), and waits for its answer.
     */
    private static void pullList(RoadConditionActivity screen) throws Exception {
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) AppHost.field(AppHost.field(screen, "conditionListFragment"), "refreshListView");
        // The header's state shows whether a refresh is still running.
        Callable<Boolean> back = () -> ((ILoadingLayout) AppHost.field(list, "mHeaderLayout")).getState()
                != ILoadingLayout.State.REFRESHING;
        assertTrue(AppHost.waitFor(back, 10000));
        // The pull is started from code, as a finger drag would start it.
        list.doPullRefreshing(true, 0);
        AppHost.idle();
        // The second wait lets the pulled refresh answer before the caller reads the list.
        assertTrue(AppHost.waitFor(back, 10000));
    }

    static void login(String account, String password) throws Exception {
        Activity login = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((com.talvator.elephant.itinerary.ui.view.widget.ExpandEditText) login.findViewById(R.id.accountEdt)).setText(account);
        ((EditText) login.findViewById(R.id.passwordEdt)).setText(password);
        login.findViewById(R.id.talvator_login_btn).performClick();
        // Login is asynchronous, so the wait is for the cookie handler to report it.
        assertTrue(AppHost.waitFor(() -> HttpCookieHandleImpl.getInstance(login).isLogin(), 10000));
    }
}

/*
 * Tests SearchResultActivity, which shows handed-over search results on a map, against the
 * TalvatorServer started once for the class. open() starts the app, places two results in
 * ActivityTransmitData, optionally sets the result type, and launches the screen. card() finds a
 * result's pager page by its number label. The first test checks the markers, a card's name, the
 * driving route overlays and the details screen. The second checks that a result picked in type 0
 * is broadcast by id when the screen is left.
 */
package com.talvator.elephant.itinerary.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.ActivityTransmitData;
import com.talvator.elephant.itinerary.ui.view.activity.SearchResultActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorHotelDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Search results on a map -- numbered markers, cards, a driving route, details, select. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultMapTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    /**
     * Sets only id, name, category and position, and every other field keeps its default.
     */
    private static SearchResultModel result(String id, String name, int category, double lat, double lng) {
        SearchResultModel model = new SearchResultModel();
        model.setId(id);
        model.setName(name);
        model.setCategory(category);
        model.setLatitude(lat);
        model.setLongitude(lng);
        return model;
    }

    /** Two results handed over as the interest-point and around-search screens do. */
    private static SearchResultActivity open(Integer type) throws Exception {
        ((TalvatorApplication) RuntimeEnvironment.getApplication()).start(); // as the main screen does
        AppHost.idle();
        List<SearchResultModel> results = new ArrayList<SearchResultModel>();
        // Category 1 is the result whose name click leads to hotel details in the first test.
        results.add(result("1", "锦里客栈", 1, 30.65031, 104.05487));
        results.add(result("2001", "陈麻婆豆腐", 2, 30.67035, 104.07317));
        // The list travels through the shared ActivityTransmitData holder under DATA_KEY, so it
        // must be put there before launch.
        ActivityTransmitData.getInstance().putData(SearchResultActivity.DATA_KEY, results);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        // With null the extra is left out and the screen uses its default type.
        if (type != null) {
            intent.putExtra(SearchResultActivity.DATA_TYPE, type);
        }
        return (SearchResultActivity) AppHost.launch(intent);
    }

    private static View card(Activity map, int index) {
        ViewPager pager = (ViewPager) map.findViewById(R.id.talvator_search_map_info_pager);
        // Pages are matched by their number label, not by child position, so index 0 looks for
        // "1." and index 1 for "2.".
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView num = (TextView) pager.getChildAt(i).findViewById(R.id.talvator_search_map_info_num);
            if ((index + 1 + ".").equals(num.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test when no page carries that number, for example when the pager has not
        // created it.
        throw new AssertionError("no card " + index);
    }

    @Test
    public void resultsShowAsNumberedMarkersAndCardsWithRouteAndDetails() throws Exception {
        SearchResultActivity map = open(null);
        final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.talvator_search_map_map)).getMap();
        List<?> overlays = (List<?>) AppHost.field(baiduMap, "overlays");
        final int before = overlays.size();
        // With two results this gives three overlays, so any extra overlay later must come from
        // the route.
        assertEquals(3, before); // my position and two results
        View first = card(map, 0);
        // The name on a card ends with the ">>" suffix.
        assertEquals("锦里客栈>>", ((TextView) first.findViewById(R.id.talvator_search_map_info_name)).getText().toString());

        first.findViewById(R.id.talvator_search_map_info_line).performClick();
        // The line button asks for a driving route whose overlays arrive later, so the wait is for
        // the count to pass 3.
        assertTrue(AppHost.waitFor(() -> ((List<?>) AppHost.field(baiduMap, "overlays")).size() > before, 10000));

        first.findViewById(R.id.talvator_search_map_info_name).performClick();
        // Reads the intent of the started activity without running the details screen.
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(TalvatorHotelDetailActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void pickingAResultIsHandedBackOnLeaving() throws Exception {
        // Type 0 is the case in which leaving hands the picks back.
        SearchResultActivity map = open(0);
        // Card 1 is the result with id "2001".
        card(map, 1).findViewById(R.id.add_to_itinerary).performClick();
        // Leaves through the screen's back handler, which both finishes it and sends the picks.
        map.back(null);
        assertTrue(map.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The latest broadcast is the pick, and its selectedIds list holds "2001" alone.
        Intent picked = sent.get(sent.size() - 1);
        assertEquals("itinerary_interestpoint_around_action", picked.getAction());
        assertEquals("[2001]", picked.getStringArrayListExtra("selectedIds").toString());
    }
}

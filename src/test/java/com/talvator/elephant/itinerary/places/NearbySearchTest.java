/*
 * Tests the nearby search screen. It is launched directly and the test waits until the location
 * status line no longer says that location is being obtained. A hotel category search, an
 * attraction category search and a keyword search then run in turn on the same screen. For each
 * search, the test checks which places are listed, taps one result with DelicacyDetailTest.tap,
 * and reads the started detail intent with HotelDetailTest.next. Each check covers the target
 * screen class and the id extra.
 */
package com.talvator.elephant.itinerary.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorAttractionDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorHotelDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorSearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Searching around the current location (its Intent: nothing starts it) by category and keyword, then opening a result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class NearbySearchTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    @Test
    public void categoryAndKeywordSearchesListNearbyPlacesThatOpenTheirDetails() throws Exception {
        Activity search = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), TalvatorSearchActivity.class));
        // The status text is read fresh on each poll; searching starts only after it has left its
        // "正在获取" wording, and the test fails if that takes over 10000 ms.
        assertTrue(AppHost.waitFor(() -> !String.valueOf(((TextView) search.findViewById(R.id.gpsText)).getText()).startsWith("正在获取"), 10000));

        search.findViewById(R.id.hotel_relatve).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("北京饭店"), 10000));
        // A category search lists only that category: the attraction "故宫博物院" must not appear among
        // the hotel results.
        assertFalse(AppHost.texts(search).contains("故宫博物院"));
        DelicacyDetailTest.tap(search, "北京饭店");
        Intent hotel = HotelDetailTest.next();
        assertEquals(TalvatorHotelDetailActivity.class.getName(), hotel.getComponent().getClassName());
        // The hotel's id reaches the detail screen as a string extra under "hotelID", the same key
        // HotelDetailTest uses to open one.
        assertEquals("2", hotel.getStringExtra("hotelID"));

        search.findViewById(R.id.attraction_relatve).performClick();
        // The second category replaces the listed results; the test polls until the attraction
        // shows up.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("故宫博物院"), 10000));
        DelicacyDetailTest.tap(search, "故宫博物院");
        Intent attraction = HotelDetailTest.next();
        assertEquals(TalvatorAttractionDetailActivity.class.getName(), attraction.getComponent().getClassName());
        // Attractions use the key "attractionID" for their id.
        assertEquals("1", attraction.getStringExtra("attractionID"));

        TextView key = (TextView) search.findViewById(R.id.search_text);
        key.requestFocus();
        // Besides requesting focus on the field, the shadow activity is told the field is its
        // current focus, so code that asks the activity for its focused view gets the search
        // field.
        org.robolectric.Shadows.shadowOf(search).setCurrentFocus(key);
        key.setText("全聚德");
        // Fires the keyboard's search action on the field after its text is set, which is how the
        // keyword search is started here.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(search).contains("全聚德烤鸭店"), 10000));
        // The keyword results replace the attraction list: the earlier attraction is gone once
        // "全聚德烤鸭店" appears.
        assertFalse(AppHost.texts(search).contains("故宫博物院"));
        // A keyword search mixes categories: each result keeps its own and opens its own detail.
        DelicacyDetailTest.tap(search, "全聚德烤鸭店");
        Intent food = HotelDetailTest.next();
        assertEquals(com.talvator.elephant.itinerary.ui.view.activity.NewDelicacyDetailActivity.class.getName(), food.getComponent().getClassName());
        // A restaurant result opens the restaurant detail screen with its id under "delicacy_id".
        assertEquals("3", food.getStringExtra("delicacy_id"));
    }
}

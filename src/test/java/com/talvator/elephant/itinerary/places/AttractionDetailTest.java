/*
 * Opens TalvatorAttractionDetailActivity for attraction 3001 through HotelDetailTest.open and
 * waits for its review text. It then checks the name and ticket type, that 导航 starts the location
 * screen with the point, that booking leads to PreordinationActivity's WebView, and that the
 * details were cached under ATTRACTION_URI. The config gives a 480 by 1400 dp screen.
 */
package com.talvator.elephant.itinerary.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.WebView;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.PreordinationActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorAttractionDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorJourneyLoactionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An attraction's details as a journey's place opens them: tickets, reviews, going there, kept offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class AttractionDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started before the test because the details, reviews and booking link come from this
        // server.
        TalvatorServer.start();
    }

    @Test
    public void attractionShowsTicketsAndReviewsBooksAndIsKept() throws Exception {
        Activity place = HotelDetailTest.open(TalvatorAttractionDetailActivity.class, "attractionID", "3001", "attractionName", "都江堰");
        // Waits up to 10000 ms for a review line, since the details load asynchronously.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(place).contains("水声震撼。"), 10000));
        assertTrue(AppHost.texts(place).contains("都江堰"));
        assertTrue(AppHost.texts(place).contains("成人票"));

        AppHost.withText(place.getWindow().getDecorView(), "导航").performClick();
        Intent map = HotelDetailTest.next();
        assertEquals(TalvatorJourneyLoactionActivity.class.getName(), map.getComponent().getClassName());
        // The point is latitude then longitude, each with six decimals, separated by a comma.
        assertEquals("31.006960,103.614360", map.getStringExtra("point"));

        place.findViewById(R.id.ticket_reserve_btn).performClick();
        Activity book = AppHost.followNext();
        assertTrue(book instanceof PreordinationActivity);
        // Reads the last URL loaded by the booking screen's WebView, found by type in its view
        // tree.
        String url = shadowOf(AppHost.find(book.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.contains("BookSceneryTicket_5501.html"));

        // The cached row is keyed by name equal to the attraction id, and its value holds the
        // fetched details, including the tip text.
        Cursor kept = place.getContentResolver().query(SqliteConfigurationSetting.ATTRACTION_URI,
                new String[] {"value"}, "name= ? ", new String[] {"3001"}, null);
        assertTrue(kept.moveToFirst());
        assertTrue(kept.getString(0).contains("旺季建议早到。"));
        kept.close();
    }
}

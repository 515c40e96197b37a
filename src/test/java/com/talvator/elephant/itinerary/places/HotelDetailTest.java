/*
 * Tests the hotel detail screen: its details and comments, the phone button, navigation, and
 * booking a room on a partner web page. The class also holds open and next, which the other place
 * tests use. open launches a screen with string extras, and next pops the last activity start
 * recorded by Robolectric.
 */
package com.talvator.elephant.itinerary.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.PreordinationActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorCommonCommentActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorHotelDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorJourneyLoactionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A hotel's details as a journey's place opens them: photos, comments, call, go there, book a room. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    /**
     * Extras come as alternating key and value pairs; for example "hotelID", "1", "hotelName",
     * "锦里客栈" adds two extras. An odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    static Activity open(Class<? extends Activity> screen, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return AppHost.launch(intent);
    }

    /**
     * Returns the earliest start not yet taken and removes it from the shadow's queue, or null
     * when no activity was started since.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void hotelShowsItsDetailsCommentsAndBooksARoomOnThePartnerPage() throws Exception {
        Activity hotel = open(TalvatorHotelDetailActivity.class, "hotelID", "1", "hotelName", "锦里客栈");
        // Polls up to 10000 ms for a comment, since the details arrive from the server after
        // launch; the name and room type are then read at once.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(hotel).contains("离锦里很近，安静。"), 10000));
        assertTrue(AppHost.texts(hotel).contains("锦里客栈"));
        assertTrue(AppHost.texts(hotel).contains("标准双床房"));

        hotel.findViewById(R.id.call_btn).performClick();
        Intent dial = next();
        // The call button only opens the dialer with the hotel's number; it does not call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:028-85551234", dial.getDataString());

        AppHost.withText(hotel.getWindow().getDecorView(), "导航").performClick();
        Intent map = next();
        assertEquals(TalvatorJourneyLoactionActivity.class.getName(), map.getComponent().getClassName());
        // The map screen gets the hotel as a "point" extra of latitude and longitude joined by a
        // comma, each with six decimals.
        assertEquals("30.650310,104.054870", map.getStringExtra("point"));

        hotel.findViewById(R.id.ticket_reserve_btn).performClick();
        Activity book = AppHost.followNext();
        assertTrue(book instanceof PreordinationActivity);
        String url = shadowOf(AppHost.find(book.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // Only the prefix up to the query mark is fixed; the URL itself is the failure message so
        // a mismatch shows what was loaded.
        assertTrue(url, url.startsWith("http://www.yododo.cn/hotel/1?"));
    }
}

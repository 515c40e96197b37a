/*
 * Checks that the hotel and attraction detail screens hand off to the two shared screens. The
 * detail screens load from the fake server, which is started once for the class. Three controls
 * are tapped, and each one's next started screen is taken with AppHost.followNext and checked for
 * type and text. The hotel's "more" comments link must open the comment list. The hotel's
 * description row must open the full description. The attraction's reserve button must open the
 * description screen showing its booking notes.
 */
package com.talvator.elephant.itinerary.places;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorAttractionDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorCommonCommentActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorCommonDescriptionActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorHotelDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shared comment list and description screens that the hotel and attraction details open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class CommonScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    @Test
    public void moreCommentsAndTheFullDescriptionAndBookingNotesOpenTheirScreens() throws Exception {
        Activity hotel = HotelDetailTest.open(TalvatorHotelDetailActivity.class, "hotelID", "1");
        // The detail loads its data after launch, so the test polls for up to 10000 ms until a
        // known comment appears before tapping anything that needs that data.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(hotel).contains("离锦里很近，安静。"), 10000));
        hotel.findViewById(R.id.comment_more).performClick();
        Activity comments = AppHost.followNext();
        assertTrue(comments instanceof TalvatorCommonCommentActivity);
        // The comment screen fetches its own list, so it is polled too; "早餐不错。" is a comment that
        // the detail screen is not checked for.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(comments).contains("早餐不错。"), 10000));

        // The click goes to the parent of the text view found by its text, which is the row
        // holding the click handler; the text view itself is not clicked.
        View description = AppHost.withText(hotel.getWindow().getDecorView(), "紧邻锦里古街的川西民居风格客栈。");
        ((View) description.getParent()).performClick();
        Activity full = AppHost.followNext();
        assertTrue(full instanceof TalvatorCommonDescriptionActivity);
        // The full description is checked at once, without polling, so it must already be on
        // screen when the screen is created.
        assertTrue(AppHost.texts(full).contains("紧邻锦里古街的川西民居风格客栈。"));

        // Reuses HotelDetailTest.open with alternating key and value extras; attraction 3001 must
        // show its "成人票" ticket row before the reserve button is tapped.
        Activity place = HotelDetailTest.open(TalvatorAttractionDetailActivity.class, "attractionID", "3001");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(place).contains("成人票"), 10000));
        place.findViewById(R.id.reserve_btn).performClick();
        Activity notes = AppHost.followNext();
        assertTrue(notes instanceof TalvatorCommonDescriptionActivity);
        // The reserve button opens the same description screen type, here filled with the
        // attraction's booking notes rather than its description.
        assertTrue(AppHost.texts(notes).contains("旺季建议早到。"));
    }
}

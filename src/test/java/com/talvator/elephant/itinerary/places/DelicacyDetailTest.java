/*
 * Tests the restaurant detail screen against the fake server. The tests cover a review with a
 * fractional rating, shutdown of the screen's worker pool when the activity is destroyed, and the
 * main flow. The main flow shows part of the reviews, calls after a confirm dialog, opens the map,
 * opens a deal's web page and opens the full review list. The two tap helpers find a view by its
 * text and click whatever handles it; NearbySearchTest also uses them.
 */
package com.talvator.elephant.itinerary.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.NewDelicacyCommentActivity;
import com.talvator.elephant.itinerary.ui.view.activity.NewDelicacyDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.PreordinationActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorJourneyLoactionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A restaurant's details as a journey's place opens them: reviews, call, go there, its deals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class DelicacyDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    /** Taps the row that shows this text: its nearest clickable holder, or its item in a list or grid. */
    static void tap(Activity screen, String text) {
        tap(AppHost.withText(screen.getWindow().getDecorView(), text));
    }

    /**
     * Climbs from the view toward the root until it reaches a view with its own click listener.
     * The parent is checked before each climb, so a view inside an AdapterView is clicked as a
     * list item, through the list's item listener, as soon as the climb reaches the row that is
     * the list's direct child.
     */
    static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                // getPositionForView gives the adapter position of that child, which counts any
                // header rows; the item id is then read for the same position, so performItemClick
                // gets all three values the item listener expects.
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void aHalfStarReviewIsListed() throws Exception {
        // Edits the server's in-memory data before the screen loads it: the first comment of the
        // first restaurant in the Delicacies table gets the rating "4.5", written as a string.
        com.google.gson.JsonObject first = com.talvator.elephant.itinerary.server.TalvatorServer.data().table("Delicacies").get(0)
                .getAsJsonArray("Comments").get(0).getAsJsonObject();
        first.addProperty("Rating", "4.5");
        // The test passes only if a review with a half-star rating is still listed; a rating that
        // fails to parse would keep "麻婆豆腐正宗。" from showing.
        Activity food = HotelDetailTest.open(NewDelicacyDetailActivity.class, "delicacy_id", "2001", "delicacy_name", "陈麻婆豆腐");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(food).contains("麻婆豆腐正宗。"), 10000));
    }

    @Test
    public void closingTheScreenEndsItsWorkerThread() throws Exception {
        // Builds the activity through an ActivityController instead of AppHost.launch, so the test
        // can drive its lifecycle down to destroy.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewDelicacyDetailActivity.class)
                .putExtra("delicacy_id", "2001").putExtra("delicacy_name", "陈麻婆豆腐");
        org.robolectric.android.controller.ActivityController<NewDelicacyDetailActivity> screen =
                org.robolectric.Robolectric.buildActivity(NewDelicacyDetailActivity.class, intent).setup();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen.get()).contains("麻婆豆腐正宗。"), 10000));
        // Follows three fields by name through AppHost.field: the activity's
        // delicacyDetailFragment, that fragment's delicacyHandle, and that handle's pools. The
        // field must hold an ExecutorService, or the cast fails.
        java.util.concurrent.ExecutorService worker = (java.util.concurrent.ExecutorService) AppHost.field(
                AppHost.field(AppHost.field(screen.get(), "delicacyDetailFragment"), "delicacyHandle"), "pools");
        screen.pause().stop().destroy();
        // Destroying the activity must have shut the executor down.
        assertTrue(worker.isShutdown());
    }

    @Test
    public void restaurantShowsReviewsCallsAndOpensItsDeal() throws Exception {
        Activity food = HotelDetailTest.open(NewDelicacyDetailActivity.class, "delicacy_id", "2001", "delicacy_name", "陈麻婆豆腐");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(food).contains("麻婆豆腐正宗。"), 10000));
        assertTrue(AppHost.texts(food).contains("回锅肉也好吃。"));
        // "价格偏高。" is a review of this restaurant that the detail screen leaves out; it is only on
        // the full list opened at the end of this test.
        assertFalse(AppHost.texts(food).contains("价格偏高。"));

        food.findViewById(R.id.delicacy_phone_button).performClick();
        // The phone button does not call at once; it shows a dialog, and the call starts from the
        // button whose text is the talvator_phone_call string.
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppHost.withText(confirm.getWindow().getDecorView(), food.getString(R.string.talvator_phone_call)).performClick();
        Intent call = HotelDetailTest.next();
        // Unlike the hotel screen, which only opens the dialer, this sends ACTION_CALL with the
        // restaurant's number as a tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:028-86674321", call.getDataString());

        AppHost.withText(food.getWindow().getDecorView(), "地图").performClick();
        Intent map = HotelDetailTest.next();
        assertEquals(TalvatorJourneyLoactionActivity.class.getName(), map.getComponent().getClassName());
        // The map screen gets the restaurant's name as address_name, which is the delicacy_name
        // extra given at launch.
        assertEquals("陈麻婆豆腐", map.getStringExtra("address_name"));

        // The deal row is clicked through tap, which delivers it as an item click if the row sits
        // in a list or grid.
        tap(food, "双人套餐 88元");
        Activity deal = AppHost.followNext();
        assertTrue(deal instanceof PreordinationActivity);
        // The deal screen must have loaded the deal's page URL into its WebView, as the shadow's
        // last loaded URL records.
        assertEquals("http://images.example/deal/d1.html",
                shadowOf(AppHost.find(deal.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        food.findViewById(R.id.delicacy_comment_more).performClick();
        Activity all = AppHost.followNext();
        assertTrue(all instanceof NewDelicacyCommentActivity);
        assertTrue(AppHost.texts(all).contains("价格偏高。"));
    }
}

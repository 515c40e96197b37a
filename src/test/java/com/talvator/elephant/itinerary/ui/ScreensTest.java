/*
 * Builds each activity declared in the app's manifest under Robolectric with a bare Intent,
 * skipping the names in NEED_EXTRAS, and checks that its content frame has a child view.
 * TalvatorServer is started once before the test runs. Failures are gathered into one list rather
 * than thrown, so a single run reports every broken screen together.
 */
package com.talvator.elephant.itinerary.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.server.TalvatorServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every screen of the manifest that its starters open with no extras is created and shows its
 * layout. The screens that need their starters' extras are opened by the job tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Screens whose starters hand them extras; the job tests open them. */
    private static final List<String> NEED_EXTRAS = Arrays.asList("ChatActivity",
            "CommunityCategoriesListActivity", "CommunityCommentActivity", "CostSettingAddActivity",
            "CostSettingUpdateActivity", "CostSettingUpdateOilActivity", "CostSettingUpdateTrafficActivity",
            "ItineraryAddInterestpointActivity", "ItineraryHighpointActivity", "ItinerarySearchResultActivity",
            "NewDelicacyDetailActivity", "SingleRoadConditionActivity", "TalvatorAlertDiag",
            "TalvatorJourneyRoutePlanActivity", "WeiBoPicBrowsingActivity");

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before this class's test method, so the server is up before the first screen
        // is built.
        TalvatorServer.start();
    }

    @Test
    public void everyScreenStartedWithoutExtrasShowsItsLayout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> broken = new ArrayList<String>();
        // GET_ACTIVITIES is required here; without it the package info leaves its activities array
        // unfilled.
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // This is outside the try block, so a declared class that is not an Activity fails the
            // whole test instead of being listed.
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            // Matches on the simple name only, so a same-named activity in another package is
            // skipped as well.
            if (NEED_EXTRAS.contains(type.getSimpleName())) {
                continue;
            }
            try {
                Activity screen = Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
                AppHost.idle();
                // setContentView fills this frame, so no children means the screen never set a
                // layout.
                ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
                if (content.getChildCount() == 0) {
                    broken.add(type.getSimpleName() + ": no layout");
                }
            } catch (Exception | Error e) {
                broken.add(type.getSimpleName() + ": " + e);
            }
        }
        // The failure message has one entry per broken screen, its name followed by the reason.
        assertTrue(broken.toString(), broken.isEmpty());
    }
}

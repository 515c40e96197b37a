/*
 * Checks what launching the app shows, through the launcher intent the package manager resolves,
 * with the local test server started once per class. On a fresh install the start page appears;
 * its button opens the main screen and stores true under "Activity_Name" in the
 * "startActivity_Name" preferences. When that flag is already true, the launch activity finishes
 * at once and the main screen opens with one pager page per entry of the mainTops array.
 */
package com.talvator.elephant.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.activity.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: the start page on a first launch, then the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    private static Activity launchApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity declared for the package and launches it as the home
        // screen would.
        return AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void freshInstallShowsStartPageWhoseButtonLeadsToMainScreen() throws Exception {
        Activity start = launchApp();
        assertTrue(start instanceof StartActivity);
        assertTrue(AppHost.texts(start).contains("立即体验"));

        start.findViewById(R.id.talvator_button_startup).performClick();
        Activity main = AppHost.followNext();
        assertTrue(main instanceof MainActivity);
        // The start page must finish itself and store the flag that skips it on later launches.
        assertTrue(start.isFinishing());
        assertTrue(start.getSharedPreferences("startActivity_Name", Context.MODE_PRIVATE)
                .getBoolean("Activity_Name", false));
    }

    @Test
    public void laterLaunchGoesStraightToMainScreenWithItsTabs() throws Exception {
        // commit writes the flag before the launch, so the launcher takes the later-launch path.
        RuntimeEnvironment.getApplication().getSharedPreferences("startActivity_Name", Context.MODE_PRIVATE)
                .edit().putBoolean("Activity_Name", true).commit();
        Activity start = launchApp();
        assertTrue(start.isFinishing());
        Activity main = AppHost.followNext();
        assertTrue(main instanceof MainActivity);
        ViewPager pager = (ViewPager) main.findViewById(R.id.talvator_main_viewpager);
        assertNotNull(pager.getAdapter());
        // The page count must equal the number of mainTops titles, and every title must appear as
        // text on the main screen.
        assertEquals(main.getResources().getStringArray(R.array.mainTops).length, pager.getAdapter().getCount());
        for (String tab : main.getResources().getStringArray(R.array.mainTops)) {
            assertTrue(tab, AppHost.texts(main).contains(tab));
        }
    }
}

/*
 * Drives the personal centre screen under Robolectric, with the local test server started once per
 * class and MainScreenTest.freshInstall called before each test. The door helper taps a view and
 * reads the activity the centre then asked to start, so a test can tell which entries open a
 * screen and which are blocked. The logged-out test checks that four entries only raise a login
 * toast while settings, about and the avatar still open screens. The logged-in test sends
 * new-message broadcasts, checks the unread count on the main screen and in the centre, and checks
 * the screen each entry opens.
 */
package com.talvator.elephant.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.AboutActivity;
import com.talvator.elephant.itinerary.ui.view.activity.AppSettingsCenterActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CreateItineraryActivity;
import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.OrderListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.PersonalContentActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorMessageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The personal centre: login state, unread count, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    @Before
    public void newProcess() throws Exception {
        // Runs before every test so that both tests start from the same app state; the logged-out
        // assertions rely on no login carried over from the other test.
        MainScreenTest.freshInstall();
    }

    /** Taps a door of the personal centre and returns the screen it asks for, or null. */
    private static Class<?> door(Activity centre, int id) {
        // Idling after the click lets posted work run before the started-activity queue is read;
        // getNextStartedActivity also removes the intent it returns, so each call sees only what
        // its own tap started.
        centre.findViewById(id).performClick();
        AppHost.idle();
        Intent next = shadowOf(centre).getNextStartedActivity();
        // Gives null both when nothing was started and when the intent has no explicit component.
        // For example, a logged-out tap on my_order starts nothing, so the result is null.
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    /**
     * Maps the component's class name back to a Class so results can be compared with activity
     * classes; a name that cannot be loaded fails the test as an AssertionError.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void loggedOutItAsksForALoginExceptForSettingsAndAbout() throws Exception {
        Activity centre = AccountTest.click(MainScreenTest.openMainScreen(), R.id.talvator_main_personal);
        assertTrue(centre instanceof PersonalContentActivity);
        assertTrue(AppHost.texts(centre).contains("未登录"));
        // Each of these entries must start nothing while logged out; the latest toast is read
        // after each tap and must be the "please log in first" text.
        for (int id : new int[] {R.id.my_road_book, R.id.my_order, R.id.chat_btn, R.id.create_itinerary}) {
            assertNull(door(centre, id));
            assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        }
        // Settings and about open without a login, and the avatar leads to the login screen.
        assertEquals(AppSettingsCenterActivity.class, door(centre, R.id.settings));
        assertEquals(AboutActivity.class, door(centre, R.id.about_talvator));
        assertEquals(LoginActivity.class, door(centre, R.id.head_portrait));
    }

    @Test
    public void loggedInItShowsTheUserAndUnreadMessagesAndOpensItsScreens() throws Exception {
        MainActivity main = MainScreenTest.openMainScreen();
        // Page 3 of the main pager is selected first; the publish_linear tap then opens the login
        // screen, which click returns.
        main.getViewPager().setCurrentItem(3);
        Activity login = AccountTest.click(main, R.id.publish_linear);
        AccountTest.typeAndSubmit(login, "driver", "drive456");
        // The login screen finishing marks the login as done before any broadcast is sent; the
        // wait gives up after 10000 ms.
        assertTrue(AppHost.waitFor(login::isFinishing, 10000));
        View mark = main.findViewById(R.id.main_new_massage_mark);
        // An ordered broadcast of the app's new-message action must show the unread mark on the
        // main screen.
        main.sendOrderedBroadcast(new Intent("talvator.android.ACTION_NEW_MESSAGE"), null);
        AppHost.idle();
        assertEquals(View.VISIBLE, mark.getVisibility());

        Activity centre = AccountTest.click(main, R.id.talvator_main_personal);
        // Opening the centre hides the main screen's mark, and the centre shows the nickname and
        // "(1条)" for the one broadcast so far.
        assertTrue(mark.getVisibility() != View.VISIBLE);
        assertTrue(AppHost.texts(centre).toString(), AppHost.texts(centre).contains("自驾老王"));
        assertTrue(AppHost.texts(centre).toString(), AppHost.texts(centre).contains("(1条)"));
        // A second broadcast while the centre is open raises the count to "(2条)".
        centre.sendOrderedBroadcast(new Intent("talvator.android.ACTION_NEW_MESSAGE"), null);
        AppHost.idle();
        assertTrue(AppHost.texts(centre).toString(), AppHost.texts(centre).contains("(2条)"));

        assertEquals(MyItineraryListActivity.class, door(centre, R.id.my_road_book));
        assertEquals(OrderListActivity.class, door(centre, R.id.my_order));
        assertEquals(CreateItineraryActivity.class, door(centre, R.id.create_itinerary));
        assertEquals(TalvatorMessageActivity.class, door(centre, R.id.chat_btn));
        // After chat_btn opens the message screen, the centre no longer shows "(2条)".
        assertTrue(!AppHost.texts(centre).contains("(2条)"));
    }
}

/*
 * Robolectric tests that server pushes reach the app and change its screens or local state. A push
 * comes either as a chat command from the "server" account, with a numeric messagetype and
 * URL-encoded JSON content, or as a broadcast with the Baidu push action. Some pushes make the app
 * start an IntentService. Robolectric does not run such a service on its own, so runStartedService
 * takes the last started service intent and runs it in place. The test server is started once for
 * the class.
 */
package com.talvator.elephant.itinerary.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.service.GatheringPlaceService;
import com.talvator.elephant.itinerary.service.UserHandleService;
import com.talvator.elephant.itinerary.ui.view.activity.TripMapActivity;
import com.talvator.elephant.itinerary.util.SharePreferencesHandle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/** Server pushes, as chat commands or Baidu push messages, reach their receivers and change the screen. */
@RunWith(RobolectricTestRunner.class)
public class PushesTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    /** Android runs the service the app asked for last. */
    private static Intent runStartedService(Class<? extends android.app.IntentService> type) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(type, started).handleIntent();
        return started;
    }

    @Test
    public void companionStateAndGatheringPlacePushesChangeTheTripMap() throws Exception {
        ChatSteps.login("traveler", "travel123");
        ChatSteps.shareLocation();
        TripMapCompanionTest.joinAsCompanion("1003", "driver");
        // The companion is set offline on the server before the map opens, so the first companion
        // list reflects that state.
        TalvatorServer.data().find("Accounts", "Account", "driver").addProperty("Online", false);
        final TripMapActivity map = TripMapCompanionTest.openCompanionMap("1003", "乐山大佛一日游", true);
        final ListView companions = (ListView) map.findViewById(R.id.talvator_trip_map_companion_list);
        // The wait needs both rows to be built; at first row 1 carries the tag "1".
        assertTrue(AppHost.waitFor(() -> companions.getChildCount() == 2, 5000));
        assertEquals("1", companions.getChildAt(1).getTag());

        // A messagetype 4 push names the account in "uds" and carries a state in "us". Afterwards
        // row 1's tag becomes the account name.
        ChatSteps.cmd("server", "baidu_easmob", "messagetype", 4, "content", URLEncoder.encode("{\"us\":\"1\",\"uds\":[\"driver\"]}", "UTF-8"));
        assertTrue(AppHost.waitFor(() -> "driver".equals(companions.getChildAt(1).getTag()), 3000));

        String gather = "{\"ItineraryId\":\"1003\",\"Address\":\"乐山港\",\"GatherTime\":\"2015-09-20 07:30\",\"Latitude\":\"29.56\",\"Longitude\":\"103.77\"}";
        // A messagetype 7 push carries the gathering place. The map text is checked with no wait,
        // so the handler updates it while the command is handled. The text is Address, then a
        // newline, then GatherTime.
        ChatSteps.cmd("server", "baidu_easmob", "messagetype", 7, "content", URLEncoder.encode(gather, "UTF-8"));
        assertEquals("乐山港\n2015-09-20 07:30", ((TextView) map.findViewById(R.id.talvator_trip_map_gather_info)).getText().toString());
        // The same push also started GatheringPlaceService; running it is what stores the place in
        // shared preferences.
        runStartedService(GatheringPlaceService.class);
        // The service saves on a background task; until then no place (and no key for it) is stored.
        assertTrue(AppHost.waitFor(() -> {
            try {
                // getGatheringPlace throws NullPointerException while nothing is stored; the catch
                // turns that into "not yet" so the wait keeps polling.
                return new SharePreferencesHandle(ChatSteps.app()).getGatheringPlace() != null;
            } catch (NullPointerException notYet) {
                return false;
            }
        }, 3000));
        assertTrue(new SharePreferencesHandle(ChatSteps.app()).getGatheringPlace().contains("乐山港"));
    }

    @Test
    public void baiduPushOfForcedOfflineAsksTheAppToLogOut() throws Exception {
        ChatSteps.login("traveler", "travel123");
        // The broadcast uses the Baidu push message action and puts the JSON payload in
        // "message_string"; MessageType 1 carries the account name as Content.
        ChatSteps.app().sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .putExtra("message_string", "{\"MessageType\":1,\"Content\":\"traveler\"}"));
        // Idling the looper delivers the broadcast to its receiver, which starts
        // UserHandleService.
        AppHost.idle();
        // The receiver passes the account from Content to the service in the "values" extra.
        assertEquals("traveler", runStartedService(UserHandleService.class).getStringExtra("values"));
        // Running the service must lead to a broadcast whose action is "LoginValidationException"
        // within 3000 ms, looked up in the application's list of sent broadcasts.
        assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "LoginValidationException".equals(intent.getAction())), 3000));
    }
}

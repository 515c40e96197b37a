/*
 * Robolectric tests of the trip map's companion features, against a test server started once for
 * the class. Tests add companion rows and online flags straight to the server's data, open the map
 * as the my-itinerary menu does, and then drive the companion list, the map clicks and the
 * dialogs. Outgoing chat commands are read back with lastSentTo, and incoming ones are faked with
 * ChatSteps.cmd. Markers are counted by reading BaiduMap's private overlay list. The author flag
 * passed to openCompanionMap decides whether setting the gathering place is allowed. lastSentTo,
 * openCompanionMap and joinAsCompanion are package-visible, so PushesTest and MessagesTest use
 * them too.
 */
package com.talvator.elephant.itinerary.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.encryption.EncryptionHelper;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.server.ServerData;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.ActivityTransmitData;
import com.talvator.elephant.itinerary.ui.view.activity.TripMapActivity;
import com.talvator.elephant.itinerary.ui.view.share.PopMenu;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Companions on the trip map: their online state, asking and answering for positions, the gathering place. */
@RunWith(RobolectricTestRunner.class)
public class TripMapCompanionTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    /** The map as PopMenu's "check companions" opens it from one of my itineraries. */
    static TripMapActivity openCompanionMap(String itineraryId, String title, boolean author) throws Exception {
        // An empty ItineraryViewModel goes into the ActivityTransmitData singleton under
        // "itineraryViewModel" before launch, next to extras that mark the map as a companion view
        // with the gathering place shown.
        ActivityTransmitData.getInstance().putData("itineraryViewModel", new ItineraryViewModel());
        Intent intent = new Intent(ChatSteps.app(), TripMapActivity.class)
                .putExtra("itineraryId", itineraryId).putExtra("itineraryTitle", title)
                .putExtra("isAuthor", author).putExtra("is_on_companion", true).putExtra("gather_is_show", true)
                .putExtra(PopMenu.FROM_TAG, PopMenu.MY_ITINERARY_DETAIL_TAG);
        return (TripMapActivity) AppHost.launch(intent);
    }

    /**
     * Conversations are keyed by the encrypted account, so callers pass the plain name. The
     * returned message is compared by identity in one test to prove that nothing new was sent.
     */
    static EMMessage lastSentTo(String account) {
        return EMChatManager.getInstance().getConversation(EncryptionHelper.encryptAccount(account)).getLastMessage();
    }

    /** Markers that the map holds at this point. */
    static int markersAt(TripMapActivity map, double lat, double lng) throws Exception {
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.talvator_trip_map_map_view)).getMap();
        Field field = BaiduMap.class.getDeclaredField("overlays");
        field.setAccessible(true);
        int count = 0;
        for (Object overlay : (List<?>) field.get(baiduMap)) {
            if (overlay instanceof Marker
                    && Math.abs(((Marker) overlay).getPosition().latitude - lat) < 1e-6
                    && Math.abs(((Marker) overlay).getPosition().longitude - lng) < 1e-6) {
                count++;
            }
        }
        return count;
    }

    /**
     * Appends straight to the server's table with no app call, so only the server knows of the
     * companion until the map loads its list.
     */
    static void joinAsCompanion(String itineraryId, String account) {
        JsonObject row = new JsonObject();
        row.addProperty("ItineraryId", itineraryId);
        row.addProperty("Account", account);
        TalvatorServer.data().table("ItineraryCompanions").add(row);
    }

    @Test
    public void companionIsShownLocatedAndGatheringPlaceSet() throws Exception {
        ChatSteps.login("traveler", "travel123");
        ChatSteps.shareLocation();
        joinAsCompanion("1001", "driver");
        // Online is set to true so that clicking the companion sends a position request; the
        // second test sets it to false and expects no request.
        TalvatorServer.data().find("Accounts", "Account", "driver").addProperty("Online", true);

        final TripMapActivity map = openCompanionMap("1001", "成都周边两日自驾", true);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(map).contains("自驾老王"), 5000));

        // Ask the online companion for the position; the answer moves them onto the map.
        ListView companions = (ListView) map.findViewById(R.id.talvator_trip_map_companion_list);
        // Position 1 is the companion's row; clicking an online companion sends a get_location
        // command to that account.
        companions.performItemClick(companions.getChildAt(1), 1, 1);
        assertEquals("get_location", ((CmdMessageBody) lastSentTo("driver").getBody()).action);
        // The faked answer carries the coordinates as strings, and exactly one marker must then
        // appear at 30.60, 104.00.
        ChatSteps.cmd("driver", "location_change", "lat", "30.60", "lon", "104.00");
        assertTrue(AppHost.waitFor(() -> markersAt(map, 30.60, 104.00) == 1, 3000));
        assertEquals("获取位置", ((TextView) companions.getChildAt(1).findViewById(R.id.talvator_trip_map_companion_refresh_time)).getText().toString());

        // A companion's request is answered with my position.
        ChatSteps.cmd("driver", "get_location", "EM_text_message_type", "companion_message");
        EMMessage answer = lastSentTo("driver");
        assertEquals("location_change", ((CmdMessageBody) answer.getBody()).action);
        assertEquals(39.9151, Double.parseDouble(answer.getStringAttribute("lat")), 1e-4);

        // The author sets the gathering place: pick a point, a time, confirm the address.
        map.findViewById(R.id.talvator_trip_map_set_gather_place).performClick();
        map.onMapClick(new LatLng(30.66, 104.06));
        map.findViewById(R.id.talvator_trip_map_submit_gather).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_submit).performClick();
        AppHost.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog first shows a placeholder while the address is looked up. Submitting
        // before it changes would send no real address, so the test waits for it.
        assertTrue(AppHost.waitFor(() -> !((TextView) confirm.findViewById(R.id.talvator_dialog_content)).getText().toString().contains("位置获取中"), 3000));
        confirm.findViewById(R.id.talvator_dialog_btn_submit).performClick();
        // The saved point lands on the server itinerary 1001 as GatherPoint, with the tapped
        // latitude 30.66.
        assertTrue(AppHost.waitFor(() -> TalvatorServer.data().find("Itineraries", "SeqId", "1001").has("GatherPoint"), 5000));
        JsonObject gather = TalvatorServer.data().find("Itineraries", "SeqId", "1001").getAsJsonObject("GatherPoint");
        assertEquals(30.66, Double.parseDouble(ServerData.str(gather, "Latitude")), 1e-6);
        // The map's info line must begin with the address the server stored.
        assertTrue(AppHost.waitFor(() -> ((TextView) map.findViewById(R.id.talvator_trip_map_gather_info)).getText()
                .toString().startsWith(ServerData.str(gather, "Address")), 3000));
    }

    @Test
    public void onlyTheAuthorSetsTheGatheringPlaceAndOfflineCompanionsAreNotAsked() throws Exception {
        ChatSteps.login("traveler", "travel123");
        ChatSteps.shareLocation();
        // Here the logged-in user is the companion, and openCompanionMap is called with author set
        // to false.
        joinAsCompanion("1002", "traveler");
        TalvatorServer.data().find("Accounts", "Account", "driver").addProperty("Online", false);
        final TripMapActivity map = openCompanionMap("1002", "大理丽江三日环线", false);
        final ListView companions = (ListView) map.findViewById(R.id.talvator_trip_map_companion_list);
        assertTrue(AppHost.waitFor(() -> companions.getChildCount() == 2, 5000));
        EMMessage before = lastSentTo("driver");
        companions.performItemClick(companions.getChildAt(1), 1, 1);
        // The same object means no message was added to the conversation, because clicking an
        // offline companion sends nothing.
        assertTrue(before == lastSentTo("driver"));

        map.findViewById(R.id.talvator_trip_map_set_gather_place).performClick();
        // A non-author gets a toast, and the gathering-place panel stays hidden.
        assertEquals("只有活动管理者才能设置", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, map.findViewById(R.id.talvator_trip_map_gather_layout).getVisibility());
    }
}

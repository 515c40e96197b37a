/*
 * Tests the companion screen of an itinerary against the local test server's tables and the chat
 * library's group manager, both of which the tests change directly to set up state. openCompanions
 * launches the screen with the extras the invite menu passes, isCompanion reads the
 * ItineraryCompanions table, and openSessions shows the session tab of the message centre. The
 * first test covers invite, acceptance from a second device, removal and group creation for
 * itinerary 1004. The second dissolves the group of 1002, searches for an unknown account and
 * opens another itinerary as a guest; it deletes group1004 first because the tests may run in
 * either order.
 */
package com.talvator.elephant.itinerary.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.server.ServerData;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.core.encryption.EncryptionHelper;
import com.talvator.elephant.itinerary.ui.view.activity.CompanionActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The companions of one of my itineraries: invite, see, remove; the itinerary's chat group. */
@RunWith(RobolectricTestRunner.class)
public class CompanionsTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    /** The screen as PopMenu's "invite companions" opens it. */
    static Activity openCompanions(String itineraryId, String name, boolean author) throws Exception {
        // is_author selects the author's or a guest's view; group_crate false tells the screen the
        // itinerary has no chat group yet.
        return AppHost.launch(new Intent(ChatSteps.app(), CompanionActivity.class).putExtra("is_author", author)
                .putExtra("itinerary_id", itineraryId).putExtra("group_crate", false).putExtra("itinerary_NAME", name));
    }

    /** The 会话 tab of the message centre. */
    private static Activity openSessions() throws Exception {
        // The returned screen may still be loading its sessions, so callers wait for the text they
        // expect.
        Activity messages = AppHost.launch(new Intent(ChatSteps.app(), TalvatorMessageActivity.class));
        messages.findViewById(R.id.talvator_activity_message_conversation_btn).performClick();
        return messages;
    }

    static boolean isCompanion(String itineraryId, String account) {
        // True when any row pairs this itinerary id with this account; both are compared as
        // strings through ServerData.str.
        return TalvatorServer.data().table("ItineraryCompanions").stream().anyMatch(row ->
                itineraryId.equals(ServerData.str(row, "ItineraryId")) && account.equals(ServerData.str(row, "Account")));
    }

    @Test
    public void authorInvitesSeesAndRemovesCompanionAndCreatesTheGroup() throws Exception {
        ChatSteps.login("driver", "drive456");
        // Clearing 1004's companions starts the grid empty; the added QQ account has a nickname
        // containing "行者", so the search below finds one app account and one QQ account.
        TalvatorServer.data().table("ItineraryCompanions").removeIf(row -> "1004".equals(ServerData.str(row, "ItineraryId")));
        JsonObject qqUser = new JsonObject();
        qqUser.addProperty("Account", "qq-5501");
        qqUser.addProperty("NickName", "行者阿Q");
        TalvatorServer.data().table("Accounts").add(qqUser);
        final Activity screen = openCompanions("1004", "北京胡同深度游", true);
        final GridView grid = (GridView) screen.findViewById(R.id.companion_info_grid_view);

        ((EditText) screen.findViewById(R.id.account_edit_text)).setText("行者");
        // The search for "行者" opens a results dialog; traveler is listed by account name and the
        // QQ user as "第三方登陆".
        screen.findViewById(R.id.invite_btn).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog results = ShadowDialog.getLatestDialog();
        ListView found = (ListView) results.findViewById(R.id.list_view);
        AppHost.idle();
        assertTrue(AppHost.texts(found).contains("traveler")); // signed in with an account of this app
        assertTrue(AppHost.texts(found).contains("第三方登陆")); // signed in through QQ
        // Inviting the first result must show the waiting toast and send traveler an
        // add_companion_action command whose "key" attribute holds the JSON ItineraryId 1004.
        found.getChildAt(0).findViewById(R.id.add_companion_btn).performClick();
        assertTrue(AppHost.waitFor(() -> "消息成功发送，等待对方同意".equals(ShadowToast.getTextOfLatestToast()), 3000));
        EMMessage invite = TripMapCompanionTest.lastSentTo("traveler");
        assertEquals("add_companion_action", ((CmdMessageBody) invite.getBody()).action);
        assertTrue(invite.getStringAttribute("key").contains("\"ItineraryId\":\"1004\""));

        // The invited user agrees on their side; the server's receipt makes the list load again.
        ChatSteps.otherDevice("traveler", "travel123", "api/ItineraryCompany/AddItineraryCompany?itineraryId=1004");
        // Once traveler accepts from the other device, the grid must reload and show traveler's
        // nickname "行者小李".
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen).contains("行者小李"), 5000));

        // Clicking the companion and confirming the dialog must remove the table row and empty the
        // grid.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertTrue(AppHost.waitFor(() -> !isCompanion("1004", "traveler") && grid.getAdapter().getCount() == 0, 5000));

        // Creating the group turns the button into "解散聊天群" and stores "group1004", which is
        // "group" plus the itinerary id, as the itinerary's GroupId.
        Button group = (Button) screen.findViewById(R.id.create_group);
        group.performClick();
        assertTrue(AppHost.waitFor(() -> "解散聊天群".equals(group.getText().toString()), 5000));
        assertEquals("group1004", ServerData.str(TalvatorServer.data().find("Itineraries", "SeqId", "1004"), "GroupId"));
        ((CompanionActivity) screen).back(null);
        // Leaving through back sets the result CHAT_GROUP_CHANGE with the new group id and
        // group_crate true, for the itinerary detail screen to read.
        assertEquals(MyItineraryDetailActivity.CHAT_GROUP_CHANGE, shadowOf(screen).getResultCode());
        assertEquals("group1004", shadowOf(screen).getResultIntent().getStringExtra("group_id"));
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("group_crate", false));
    }

    @Test
    public void groupIsDissolvedUnknownUserIsNotFoundAndOthersOnlyLook() throws Exception {
        ChatSteps.login("driver", "drive456");
        EMGroupManager.getInstance().deleteGroup("group1004"); // the other test's, when it ran first: group1002 is the only one
        // Sets up 1002 with a group both on the server row and in the chat library, with driver as
        // its only member; the session tab must show its name as "大理".
        TalvatorServer.data().find("Itineraries", "SeqId", "1002").addProperty("GroupId", "group1002");
        EMGroupManager.getInstance().createGroup("group1002", "%E5%A4%A7%E7%90%86", Arrays.asList(EncryptionHelper.encryptAccount("driver")));
        Activity sessions = openSessions();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(sessions).contains("大理"), 5000));
        Activity screen = AppHost.launch(new Intent(ChatSteps.app(), CompanionActivity.class).putExtra("is_author", true)
                .putExtra("itinerary_id", "1002").putExtra("group_crate", true).putExtra("itinerary_NAME", "大理丽江三日环线"));
        Button group = (Button) screen.findViewById(R.id.create_group);
        assertEquals("解散聊天群", group.getText().toString());
        // Dissolving must flip the button back to "创建聊天群", remove GroupId from the server row and
        // delete the group from the chat library.
        group.performClick();
        assertTrue(AppHost.waitFor(() -> "创建聊天群".equals(group.getText().toString()), 5000));
        assertFalse(TalvatorServer.data().find("Itineraries", "SeqId", "1002").has("GroupId"));
        assertFalse(EMGroupManager.getInstance().getAllGroups().stream().anyMatch(g -> "group1002".equals(g.getGroupId())));
        // group1003 has only traveler as a member, so driver's session tab must show its empty
        // view instead of listing it.
        EMGroupManager.getInstance().createGroup("group1003", "%E5%B7%9D%E8%A5%BF", Arrays.asList(EncryptionHelper.encryptAccount("traveler")));
        Activity after = openSessions(); // another user's group is not listed either
        assertTrue(AppHost.waitFor(() -> after.findViewById(R.id.talvator_no_group).isShown(), 5000));

        ((EditText) screen.findViewById(R.id.account_edit_text)).setText("nobody");
        // An account the server does not know must give the "user not found" toast.
        screen.findViewById(R.id.invite_btn).performClick();
        assertTrue(AppHost.waitFor(() -> "未找到此用户".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // Opened for another itinerary as a non-author, the screen is titled "查看同伴" and hides the
        // invite controls.
        Activity guest = openCompanions("1001", "成都周边两日自驾", false);
        assertTrue(AppHost.texts(guest).contains("查看同伴"));
        assertFalse(guest.findViewById(R.id.invite_layout).isShown());
    }
}

/*
 * Follows group chat messages for an itinerary from arrival to reply, using the local test server,
 * the chat library's managers and ChatSteps to feed in messages sent as driver. The first test
 * creates the 1001 group from the companion screen, then checks the unread count, the
 * notification, the session list and a reply sent from the chat screen. The second builds group
 * 1003 directly and checks the per-row unread badge and that messages read in an open chat are not
 * counted. It then sends a location picked on the map screen and opens that location again.
 * sessions waits until the session tab lists a group, and unreadBadge climbs from the group's
 * title to its list row to find the count.
 */
package com.talvator.elephant.itinerary.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.core.encryption.EncryptionHelper;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.BaiduMapActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ChatActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorMessageActivity;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Arrays;

/**
 * Group chat of an itinerary: the group made on the companion screen, the notice of a new message, the session
 * list and the chat screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    @Test
    public void arrivingGroupMessageIsNoticedListedAndAnsweredInChat() throws Exception {
        ChatSteps.login("traveler", "travel123");
        // Driver is made a companion of 1001 first; traveler then creates the itinerary's group as
        // its author and waits until the button reads "解散聊天群".
        TripMapCompanionTest.joinAsCompanion("1001", "driver");
        Activity companions = CompanionsTest.openCompanions("1001", "成都周边两日自驾", true);
        final Button create = (Button) companions.findViewById(R.id.create_group);
        create.performClick();
        assertTrue(AppHost.waitFor(() -> "解散聊天群".equals(create.getText().toString()), 5000));

        // A single group message from driver must give traveler one unread message and a
        // notification with id 1001 whose text is "未读消息1条".
        ChatSteps.groupText("driver", "group1001", "明早八点出发");
        assertEquals(1, PreferenceUtils.getInstance(ChatSteps.app()).getSystemUnreadMessageCount("traveler"));
        NotificationManager manager = (NotificationManager) ChatSteps.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(1001);
        assertNotNull(notice);
        assertEquals("未读消息1条", String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TEXT)));

        final Activity messages = AppHost.launch(new Intent(ChatSteps.app(), TalvatorMessageActivity.class));
        // The conversation mark is visible before the tab is opened; the tab then lists the group
        // under the itinerary name together with its last message.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.talvator_message_conversation_status).getVisibility());
        messages.findViewById(R.id.talvator_activity_message_conversation_btn).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(messages).contains("成都周边两日自驾"), 5000));
        assertTrue(AppHost.texts(messages).contains("明早八点出发"));

        ListView sessions = (ListView) messages.findViewById(R.id.list_view);
        // Clicking the first session row must open ChatActivity showing the history.
        sessions.performItemClick(sessions.getChildAt(0), 0, 0);
        final Activity chat = AppHost.followNext();
        assertTrue(chat instanceof ChatActivity);
        assertTrue(AppHost.texts(chat).contains("明早八点出发"));

        ((EditText) chat.findViewById(R.id.edittext)).setText("收到");
        // Sending "收到" makes it the conversation's last message, and that message carries
        // traveler's nickname "行者小李" in the nickname attribute.
        chat.findViewById(R.id.submit).performClick();
        AppHost.idle();
        assertEquals("收到", ((TextMessageBody) EMChatManager.getInstance().getConversation("group1001").getLastMessage().getBody()).getMessage());
        assertEquals("行者小李", EMChatManager.getInstance().getConversation("group1001").getLastMessage()
                .getStringAttribute("easemob_msg_ext_nickname", null));
        // A message that arrives while the chat is open is added to the screen below the sent one.
        ChatSteps.groupText("driver", "group1001", "带好雨衣");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(chat).containsAll(Arrays.asList("收到", "带好雨衣")), 2000));
    }

    @Test
    public void chatShowsTheHistoryUnderNicknamesAndSendsALocationThatOpensOnTheMap() throws Exception {
        ChatSteps.login("traveler", "travel123");
        ((TalvatorApplication) ChatSteps.app()).start(); // as the main screen does: the location client runs
        // Group 1003 is set up directly: its GroupId goes on the server row, and the chat library
        // gets the group with a URL-encoded name and both accounts as members, before driver sends
        // two messages.
        TalvatorServer.data().find("Itineraries", "SeqId", "1003").addProperty("GroupId", "group1003");
        EMGroupManager.getInstance().createGroup("group1003", URLEncoder.encode("川西环线", "UTF-8"),
                Arrays.asList(EncryptionHelper.encryptAccount("traveler"), EncryptionHelper.encryptAccount("driver")));
        ChatSteps.groupText("driver", "group1003", "到雅安了");
        ChatSteps.groupText("driver", "group1003", "今晚住康定");

        Activity messages = sessions("川西环线");
        // The row's badge shows 2 for the two unread messages.
        assertEquals("2", unreadBadge(messages, "川西环线").getText().toString());
        AppHost.tap(messages, "川西环线");
        Activity chat = AppHost.followNext();
        assertTrue(AppHost.texts(chat).containsAll(Arrays.asList("自驾老王", "到雅安了", "今晚住康定")));
        ChatSteps.groupText("driver", "group1003", "路上有雾"); // read in the open chat
        assertTrue(AppHost.texts(chat).contains("路上有雾"));
        // A message read in the open chat leaves the badge hidden on a freshly opened session
        // list.
        assertFalse(unreadBadge(sessions("川西环线"), "川西环线").isShown());

        // The location button opens the map picker; pausing the chat first puts it behind the
        // picker, as on a device.
        chat.findViewById(R.id.btn_location).performClick();
        AppHost.pause(chat);
        Activity picker = AppHost.followNext();
        assertTrue(picker instanceof BaiduMapActivity);
        ChatSteps.groupText("driver", "group1003", "前方修路"); // while the picker is open
        // The picker is ready once it has a marker and its isGetAddress field is false; the wait
        // lasts up to 10000 ms.
        assertTrue(AppHost.waitFor(() -> AppHost.field(picker, "marker") != null && !((Boolean) AppHost.field(picker, "isGetAddress")), 10000));
        picker.findViewById(R.id.btn_location_send).performClick();
        // The picker's result is delivered to the chat before the chat resumes. The sent message
        // must be a group LOCATION message carrying the nickname, and its address is taken from
        // the marker's extra info.
        AppHost.returnResult(picker, chat);
        AppHost.resume(chat);
        String address = ((Marker) AppHost.field(picker, "marker")).getExtraInfo().getString("address");
        EMMessage sent = EMChatManager.getInstance().getConversation("group1003").getLastMessage();
        assertEquals(EMMessage.Type.LOCATION, sent.getType());
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        assertEquals("行者小李", sent.getStringAttribute("easemob_msg_ext_nickname", null));
        // Exactly one copy of each means that neither the message received while the picker was
        // open nor the location is shown twice after the resume.
        assertEquals(1, AppHost.texts(chat).stream().filter("前方修路"::equals).count());
        assertEquals(1, AppHost.texts(chat).stream().filter(("[位置]" + address)::equals).count());
        // The message that arrived while the picker was open must not count as unread either.
        assertFalse(unreadBadge(sessions("川西环线"), "川西环线").isShown());

        // Tapping the location entry opens the map to show it: the send button is gone, and the
        // marker carries the same address at latitude 39.9151, within 1e-6.
        AppHost.tap(chat, "[位置]" + address);
        Activity shown = AppHost.followNext();
        assertTrue(shown instanceof BaiduMapActivity);
        assertEquals(View.GONE, shown.findViewById(R.id.btn_location_send).getVisibility());
        Marker marker = (Marker) AppHost.field(shown, "marker");
        assertEquals(address, marker.getExtraInfo().getString("address"));
        assertEquals(39.9151, marker.getPosition().latitude, 1e-6);
    }

    /** The message screen's 会话 tab, once it lists this group. */
    private static Activity sessions(String group) throws Exception {
        Activity messages = AppHost.launch(new Intent(ChatSteps.app(), TalvatorMessageActivity.class));
        messages.findViewById(R.id.talvator_activity_message_conversation_btn).performClick();
        // Waits up to 5000 ms for the group title, since the session list fills in after the tab
        // is shown.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(messages).contains(group), 5000));
        return messages;
    }

    /** The unread count on the session list's row of this group. */
    private static TextView unreadBadge(Activity messages, String group) {
        // Starts from the view showing the group name and walks up the parents until the next
        // parent is the ListView; that view is the row that holds the count.
        View row = AppHost.withText(messages.getWindow().getDecorView(), group);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return (TextView) row.findViewById(R.id.talvator_session_message_num);
    }
}

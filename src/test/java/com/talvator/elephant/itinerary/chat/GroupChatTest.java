package com.talvator.elephant.itinerary.chat;

import static org.junit.Assert.assertEquals;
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

import com.easemob.chat.EMChatManager;
import com.easemob.chat.TextMessageBody;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.ChatActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorMessageActivity;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        TripMapCompanionTest.joinAsCompanion("1001", "driver");
        Activity companions = CompanionsTest.openCompanions("1001", "成都周边两日自驾", true);
        final Button create = (Button) companions.findViewById(R.id.create_group);
        create.performClick();
        assertTrue(AppHost.waitFor(() -> "解散聊天群".equals(create.getText().toString()), 5000));

        ChatSteps.groupText("driver", "group1001", "明早八点出发");
        assertEquals(1, PreferenceUtils.getInstance(ChatSteps.app()).getSystemUnreadMessageCount("traveler"));
        NotificationManager manager = (NotificationManager) ChatSteps.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(1001);
        assertNotNull(notice);
        assertEquals("未读消息1条", String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TEXT)));

        final Activity messages = AppHost.launch(new Intent(ChatSteps.app(), TalvatorMessageActivity.class));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.talvator_message_conversation_status).getVisibility());
        messages.findViewById(R.id.talvator_activity_message_conversation_btn).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(messages).contains("成都周边两日自驾"), 5000));
        assertTrue(AppHost.texts(messages).contains("明早八点出发"));

        ListView sessions = (ListView) messages.findViewById(R.id.list_view);
        sessions.performItemClick(sessions.getChildAt(0), 0, 0);
        final Activity chat = AppHost.followNext();
        assertTrue(chat instanceof ChatActivity);
        assertTrue(AppHost.texts(chat).contains("明早八点出发"));

        ((EditText) chat.findViewById(R.id.edittext)).setText("收到");
        chat.findViewById(R.id.submit).performClick();
        AppHost.idle();
        assertEquals("收到", ((TextMessageBody) EMChatManager.getInstance().getConversation("group1001").getLastMessage().getBody()).getMessage());
        ChatSteps.groupText("driver", "group1001", "带好雨衣");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(chat).containsAll(Arrays.asList("收到", "带好雨衣")), 2000));
    }
}

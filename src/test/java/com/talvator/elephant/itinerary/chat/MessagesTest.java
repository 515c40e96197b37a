/*
 * Robolectric tests for the system messages in the personal centre, run against a test server that
 * is started once for the class. Each test logs in through ChatSteps and queues chat commands from
 * another account. It then opens the message list through openMessages and clicks rows that the
 * recursive views helper finds by id. The assertions check the screen text through AppHost.texts,
 * and also the server's tables or the last chat message sent back. The shown code never resets the
 * server between the two tests, so they see each other's server-side rows.
 */
package com.talvator.elephant.itinerary.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.business.impl.MessageLabImpl;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.server.ServerData;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.PersonalContentActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorMessageActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TourismOrderActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** System messages in the personal centre: invitations and order alerts that arrive by chat command. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs before either test, so the server is already up when the app makes its first call
        // or sends its first command.
        TalvatorServer.start();
    }

    /**
     * Goes the way a user would: launch the personal centre, click its chat button, then take the
     * activity that click started. The instanceof check fails the test at once if the button leads
     * anywhere but the message screen.
     */
    private static Activity openMessages() throws Exception {
        Activity personal = AppHost.launch(new Intent(ChatSteps.app(), PersonalContentActivity.class));
        personal.findViewById(R.id.chat_btn).performClick();
        Activity messages = AppHost.followNext();
        assertTrue(messages instanceof TalvatorMessageActivity);
        return messages;
    }

    /**
     * Depth-first walk that adds root before its children and each child's subtree in child order,
     * so get(0) is the first match in layout order. A plain View yields at most itself; no match
     * gives an empty list, and the callers' get(0) then throws IndexOutOfBoundsException.
     */
    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<View>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    @Test
    public void invitationIsAcceptedAndOrderAlertOpensPayment() throws Exception {
        ChatSteps.login("traveler", "travel123");
        // Both commands are sent before the message screen exists, so the list must show messages
        // that arrived while it was closed. The trailing attribute pair gives this invitation its
        // sender nickname.
        ChatSteps.cmd("driver", "add_companion_action", "key", "{\"ItineraryId\":\"1002\",\"Content\":\"@自驾老王邀请你加入《大理丽江三日环线》路书\","
                + "\"ItineraryName\":\"大理丽江三日环线\",\"Account\":\"driver\"}", "easemob_msg_ext_nickname", "自驾老王");
        ChatSteps.cmd("driver", "order_alert_action", "key", "{\"OrderId\":\"77\",\"OrderMessage\":\"订单待支付\"}");

        final Activity messages = openMessages();
        // The list fills asynchronously, so this waits up to 5000 ms for the order alert's heading
        // before the other checks run.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(messages).contains("订单提醒"), 5000));
        assertTrue(AppHost.texts(messages).contains("订单待支付"));
        // At this point the invitation is the first detail row; clicking it and idling the looper
        // brings its full content text on screen.
        views(messages.getWindow().getDecorView(), R.id.message_item_detail).get(0).performClick();
        AppHost.idle();
        assertTrue(AppHost.texts(messages).contains("@自驾老王邀请你加入《大理丽江三日环线》路书"));

        // Accepting must add a companion row for itinerary 1002 and this user on the server,
        // polled for up to 5000 ms.
        views(messages.getWindow().getDecorView(), R.id.message_item_detail_content_buttons_agree).get(0).performClick();
        assertTrue(AppHost.waitFor(() -> TalvatorServer.data().table("ItineraryCompanions").stream().anyMatch(row ->
                "1002".equals(ServerData.str(row, "ItineraryId")) && "traveler".equals(ServerData.str(row, "Account"))), 5000));
        // Once accepted, the invitation drops out of the list, so the first detail row found below
        // is the order alert.
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(messages).contains("添加同伴"), 2000));

        views(messages.getWindow().getDecorView(), R.id.message_item_detail).get(0).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue; the alert must start
        // the payment screen with its OrderId "77" and pay type 300. The default of 0 makes a
        // missing pay-type extra fail the check.
        Intent pay = shadowOf(messages).getNextStartedActivity();
        assertNotNull(pay);
        assertEquals(TourismOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("77", pay.getStringExtra("extra_tourism_order_id"));
        assertEquals(300, pay.getIntExtra("extra_tourism_pay_type", 0));
    }

    @Test
    public void declinedInvitationAnswersTheInviterAndClearAllEmptiesTheList() throws Exception {
        ChatSteps.login("traveler", "travel123");
        ChatSteps.cmd("driver", "add_companion_action", "key", "{\"ItineraryId\":\"1004\",\"Content\":\"@自驾老王邀请你加入《北京胡同深度游》路书\","
                + "\"ItineraryName\":\"北京胡同深度游\",\"Account\":\"driver\"}");
        // This command carries plain text rather than JSON, and the wait below shows it is listed
        // with its own heading.
        ChatSteps.cmd("driver", "create_group_action", "key", "《北京胡同深度游》的会话已创建");
        final Activity messages = openMessages();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(messages).contains("创建路书会话"), 5000));

        // Refusing is checked on both sides: a receipt goes back to the inviter, and the server
        // gets no companion row for 1004.
        views(messages.getWindow().getDecorView(), R.id.message_item_detail_content_buttons_refuse).get(0).performClick();
        EMMessage receipt = TripMapCompanionTest.lastSentTo("driver");
        assertEquals("invite_receipt", ((CmdMessageBody) receipt.getBody()).action);
        // The receipt text is built from the logged-in user's nickname and the itinerary name
        // taken from the invitation.
        assertTrue(receipt.getStringAttribute("key").contains("@行者小李拒绝了你《北京胡同深度游》的路书邀请"));
        assertFalse(TalvatorServer.data().table("ItineraryCompanions").stream().anyMatch(row ->
                "1004".equals(ServerData.str(row, "ItineraryId")) && "traveler".equals(ServerData.str(row, "Account"))));

        // Delete-all asks for confirmation in a dialog, and only the dialog's submit button clears
        // the list.
        messages.findViewById(R.id.talvator_activity_message_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.talvator_dialog_btn_submit).performClick();
        AppHost.idle();
        // A fresh MessageLabImpl reads the stored messages, which shows that the data was cleared
        // and not only the view.
        assertTrue(new MessageLabImpl(messages).getMessages().isEmpty());
        assertTrue(AppHost.texts(messages).contains(messages.getString(R.string.talvator_no_data_message)));
    }
}

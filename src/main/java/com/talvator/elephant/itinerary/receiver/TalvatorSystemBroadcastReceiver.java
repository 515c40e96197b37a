/*
 * Keeps a per-account unread count in PreferenceUtils and raises one notification showing it.
 * Every received intent adds one to the count. An "action_notification_message" intent also sets
 * the account's unread-group flag.
 */
package com.talvator.elephant.itinerary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.NotificationHelper;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorMessageActivity;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

/**
 * 行动派系统消息的广播接受
 *
 */
public class TalvatorSystemBroadcastReceiver extends BroadcastReceiver {
    private HttpCookieHandle httpCookieHandle;
    /**
     * The fixed id makes each new notification replace the previous one rather than stack.
     */
    private static int notifactionId = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {
        httpCookieHandle = HttpCookieHandleImpl.getInstance(context);
        // A logged-in user is required, since getUserInfo's result is used without a null check.
        String userName = httpCookieHandle.getUserInfo().getAccount();
        if ("action_notification_message".equals(intent.getAction()))    //收到群聊消息的广播
            PreferenceUtils.getInstance(context).setSystemUnreadGroupMessage(userName, true);
        int unreadMsgCount = PreferenceUtils.getInstance(context).getSystemUnreadMessageCount(userName);
        // For example, a stored count of 2 becomes 3, and the notification then reports 3 unread
        // messages.
        unreadMsgCount++;
        PreferenceUtils.getInstance(context).setSystemUnreadMessageCount(userName, unreadMsgCount);
        String msgid = intent.getStringExtra("msgid");
        NotificationHelper.notification(context,"行动派消息", "未读消息"+unreadMsgCount+"条", notifactionId,
                "行动派通知", false, R.drawable.ic_launcher, TalvatorMessageActivity.class);
    }

    @Override
    public IBinder peekService(Context myContext, Intent service) {
        // Delegates unchanged to the BroadcastReceiver implementation.
        return super.peekService(myContext, service);
    }
}

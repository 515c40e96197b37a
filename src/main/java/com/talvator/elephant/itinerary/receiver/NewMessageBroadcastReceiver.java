/*
 * Looks up each new chat message by its "msgid" extra. One-to-one chats stop the ordered broadcast
 * here. Other chats vibrate for 500 ms, and group chats are re-sent as an ordered
 * "action_notification_message" broadcast with the original extras.
 */
package com.talvator.elephant.itinerary.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * 新消息广播接收者
 *
 */
public class NewMessageBroadcastReceiver extends BroadcastReceiver {
    private static final String packageName = "com.talvator.elephant.itinerary";
    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        // 消息id
        String msgId = intent.getStringExtra("msgid");
            if (!TextUtils.isEmpty(msgId)) {
                // The message must already be known to the chat manager, because the result is
                // used without a null check.
                EMMessage message = EMChatManager.getInstance().getMessage(msgId);
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    // Aborting has effect only on an ordered broadcast. Lower-priority receivers
                    // then never see one-to-one messages.
                    abortBroadcast();
                } else {
                    //震动
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);

                    if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                        Intent groupMessageIntent = new Intent("action_notification_message");
                        groupMessageIntent.putExtras(intent.getExtras());

                        context.sendOrderedBroadcast(groupMessageIntent, null);
                    }
                }
            }
    }

    /**
     * 判断本应用是否在前台运行
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is examined, and its top activity's package is compared with
        // the fixed packageName.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(packageName)) {
            return true;
        }
        return false;
    }
}

/*
 * Stand-in for the Baidu Frontia SDK's FrontiaPushMessageReceiver: the base of the app's push
 * receiver. There is no push service here; a push message that arrives as the SDK's broadcast
 * (action com.baidu.android.pushservice.action.MESSAGE, extras "message_string" and
 * "extra_extra_custom_content") is handed to onMessage, as the SDK does.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.android.pushservice.action.MESSAGE".equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("extra_extra_custom_content"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
}

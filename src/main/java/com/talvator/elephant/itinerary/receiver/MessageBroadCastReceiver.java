/*
 * Re-sends every broadcast it receives as a global "action_notification_message" broadcast with no
 * extras.
 */
package com.talvator.elephant.itinerary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("action_notification_message"));
    }
}

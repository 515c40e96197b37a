/*
 * Broadcast receiver that compares each incoming intent's action with the literal string
 * "LoginValidationException".
 */
package com.talvator.elephant.itinerary.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginStatuReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals("LoginValidationException")){
        }
    }
}

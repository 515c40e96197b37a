/*
 * Logs out the current user when an ACTION_USER_OFFLINE_HANDLE intent names their account in the
 * "values" extra. In an AsyncTask it compares that value with the account the cookie handler
 * holds. On a match it sends the package-limited "LoginValidationException" broadcast, which makes
 * UploadPhotoService stop itself.
 */
package com.talvator.elephant.itinerary.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

public class UserHandleService extends IntentService {
    private HttpCookieHandle cookieHandle = null;
    private Context context = null;

    public static final String ACTION_USER_OFFLINE_HANDLE = "talvator.android.intent.action.USER_OFFLINE_HANDLE";

    public UserHandleService(){
        super("UserHandleService");
    }

    public UserHandleService(String name) {
        super(name);
    }



    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        cookieHandle = HttpCookieHandleImpl.getInstance(context);
        // The action must be non-null here; intents without extras are ignored.
        if (intent.getAction().equals(ACTION_USER_OFFLINE_HANDLE)) {
            Bundle data = intent.getExtras();
            if(data != null){
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        String content = data.getString("values");
                        UserModel userModel = cookieHandle.getUserInfo();
                        // A missing stored user skips the check; the value must be non-null for
                        // equals to run.
                        if(userModel != null && content.equals(userModel.getAccount())) {
                            Intent logoutIntent = new Intent();
                            logoutIntent.setAction("LoginValidationException");
                            logoutIntent.setPackage(context.getPackageName());
                            context.sendBroadcast(logoutIntent);
                        }
                        return null;
                    }
                }.execute();
            }
        }
    }

    /**
     * Delivers within this process through LocalBroadcastManager, unlike the system-wide broadcast
     * sent above.
     */
    private void sendLocalBroadcast(Context context, Intent intent){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }
}

/*
 * Receives Baidu Frontia push callbacks. A successful bind records the returned user and channel
 * ids in the default shared preferences and marks the app as bound. Each push message is parsed as
 * JSON into a PushMessageModel, ignored if parsing yields null or no user is logged in, and
 * otherwise routed by type using the same type-to-action table as the command receiver's
 * baidu_easmob branch. The unbind, tag and notification-click callbacks do nothing.
 */
package com.talvator.elephant.itinerary.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.Utils;
import com.talvator.elephant.itinerary.model.PushMessageModel;
import com.talvator.elephant.itinerary.service.GatheringPlaceService;
import com.talvator.elephant.itinerary.service.UserHandleService;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class PushReceiver extends FrontiaPushMessageReceiver {


    /**
     * This is filled in by getSharePreferences, which onBind must call before using it.
     */
    private SharedPreferences baiduSharePreferences = null;
    /**
     * Holds the latest parsed push and is overwritten by every onMessage.
     */
    private PushMessageModel pushMessageModel = null;

    @Override
    public void onBind(Context context, int code, String appId, String userId,
                       String channelId, String requestId) {
        Log.i("PushReceiver", "Bind successful!");
        // Only a zero result code records the binding. Any other code only logs.
        if (code == 0) {
            try {
                Utils.setBind(context, true);
                getSharePreferences(context);
                SharedPreferences.Editor editor=baiduSharePreferences.edit();
                // Each commit writes synchronously, so the user id is stored even if storing the
                // channel id fails.
                editor.putString("baidu_userid_key", userId).commit();
                editor.putString("baidu_chanleid_key", channelId).commit();
            } catch (Exception e) {
            	Log.d("dd", "ddddddddd"+e.getMessage());
            }
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags,
                          List<String> failTags, String requestId) {

    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags,
                          List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        Log.i("PushReceiver", "GET MESSAGE OK!");
        // A null result ends handling before the login check.
        pushMessageModel = JsonConverter.deserialize(message, PushMessageModel.class);
        if (pushMessageModel == null) {
            return;
        }
        HttpCookieHandle cookieHandle = HttpCookieHandleImpl.getInstance(context);
        boolean isOnline = cookieHandle.isLogin();
        // Pushes that arrive while logged out are discarded.
        if (!isOnline) {
            return;
        }

        pushMessageModel = JsonConverter.deserialize(message, PushMessageModel.class);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int type = pushMessageModel.getMessageType();
        String content = null;
        try {
            // If decoding fails, content stays null and is still placed in the bundle below.
            content = URLDecoder.decode(pushMessageModel.getContent(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (pushMessageModel != null) {
            String actionType = "";
            // The types map to actions as in the command receiver: 0, 4, 5 and 7 share the
            // companion-info action. Types outside 0 to 7 keep an empty action.
            switch (pushMessageModel.getMessageType()) {
                case 0:
                    actionType = "talvator.android.ACTION_COMPANION_INFO";
                    break;
                case 1:
                    actionType = "talvator.android.ACTION_USER_STATUS";
                    break;
                case 2:
                    actionType = "talvator.android.ACTION_CONST_STATUS";
                    break;
                case 3:
                    actionType = "talvator.android.ACTION_ROAD_EVENT";
                    break;
                case 4:
                    actionType = "talvator.android.ACTION_COMPANION_INFO";
                    break;
                case 5:
                    actionType = "talvator.android.ACTION_COMPANION_INFO";
                    break;
                case 6:
                    actionType = "talvator.android.ACTION_ITINERARY_RESULT";
                    break;
                case 7:
                    actionType = "talvator.android.ACTION_COMPANION_INFO";
                    break;
            }

            // Type 7 both starts GatheringPlaceService to save the place and broadcasts it
            // locally.
            if (pushMessageModel.getMessageType() == 7) {//表示集合地点
                Intent gatheringIntent = new Intent(context, GatheringPlaceService.class);
                gatheringIntent.setAction("talvator.android.intent.ACTION_SAVE_GATHERINGPLACE");
                bundle.putInt("type", type);
                bundle.putString("values", content);
                gatheringIntent.putExtras(bundle);
                context.startService(gatheringIntent);
                intent.setAction(actionType);
                bundle.putInt("type", type);
                bundle.putString("values", content);
                intent.putExtras(bundle);
                sendLocalBroadcast(context, intent);
            } else if (pushMessageModel.getMessageType() == 6 || pushMessageModel.getMessageType() == 2) {
                //不做处理
            } else if (pushMessageModel.getMessageType() == 1) {//表示用户下线
                // Type 1 replaces the intent with an explicit one for UserHandleService instead of
                // broadcasting. Types 6 and 2, in the branch above, send nothing.
                intent = new Intent(context, UserHandleService.class);
                intent.setAction("talvator.android.intent.action.USER_OFFLINE_HANDLE");
                bundle.putInt("type", type);
                bundle.putString("values", content);
                intent.putExtras(bundle);
                context.startService(intent);
            } else if (pushMessageModel.getMessageType() != 10) {
                intent.setAction(actionType);
                bundle.putInt("type", type);
                bundle.putString("values", content);
                intent.putExtras(bundle);
                sendLocalBroadcast(context, intent);
            }
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
    }

    /**
     * The result is cached in the field rather than returned.
     */
    private void getSharePreferences(Context context) {
        baiduSharePreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
    }

    private void sendLocalBroadcast(Context context, Intent intent) {
        //发送本地广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }
}

/*
 * Dispatches command messages from the EaseMob chat SDK by the action in their CmdMessageBody. A
 * location request is answered to its sender with this device's position, or with a failure
 * command. Location replies and failures from companions are passed on as in-process local
 * broadcasts. A "baidu_easmob" command carries a numeric type and URL-encoded content, which are
 * routed either to a service or to a local broadcast. Any other command with a non-empty "key"
 * attribute is saved through MessageLab and then announced by an ordered app-wide broadcast.
 */
package com.talvator.elephant.itinerary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.business.MessageLab;
import com.talvator.elephant.itinerary.business.impl.MessageLabImpl;
import com.talvator.elephant.itinerary.core.EMMessageHelper;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.enums.EMMessageType;
import com.talvator.elephant.itinerary.model.messagemodel.MessageModel;
import com.talvator.elephant.itinerary.model.params.EMCmdMessageParamsModel;
import com.talvator.elephant.itinerary.service.GatheringPlaceService;
import com.talvator.elephant.itinerary.service.UserHandleService;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CMDBroadcastReceiver extends BroadcastReceiver {
    /**
     * One formatter per receiver instance gives minute-precision, 24-hour timestamps for both the
     * saved row and the broadcast model.
     */
    private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @Override
    public void onReceive(Context context, Intent intent) {
        String msgId = intent.getStringExtra("msgid");
        // The intent must carry the parcelled message: with no "message" extra, getFrom on the
        // next line throws and nothing is handled.
        EMMessage message = intent.getParcelableExtra("message");
        String msgfrom = message.getFrom();//获取cmd消息的发送方
        //获取消息body
        CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
        String action = cmdMsgBody.action;//获取自定义action
        // A single Bundle and Intent are shared by all cases, and each branch fills in only the
        // keys its listeners read.
        Bundle bundle = new Bundle();
        Intent msgIntent = new Intent();

        // valueOf throws IllegalArgumentException for an action that names no EMMessageType
        // constant. Such messages never reach the default branch, which therefore sees only the
        // enum constants not listed here.
        EMMessageType eMMsgType = EMMessageType.valueOf(action);
        switch (eMMsgType) {
            case get_location:
                // Replies to the requester through a command message of its own; nothing is
                // broadcast locally.
                workGetLocation(context, msgfrom);
                break;
            case location_fail:
                // Type 9 marks a failed location lookup for the sender identified by EMUserId.
                msgIntent.setAction("talvator.android.ACTION_COMPANION_INFO");
                bundle.putInt("type", 9);
                bundle.putString("EMUserId", msgfrom);
                msgIntent.putExtras(bundle);
                LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
                break;
            case location_change:
                msgIntent.setAction("talvator.android.ACTION_COMPANION_INFO");
                bundle.putInt("type", 0);
                // Missing attributes default to "0" and parse to 0.0. Non-numeric text throws
                // NumberFormatException out of onReceive.
                bundle.putDouble("lat", Double.parseDouble(message.getStringAttribute("lat", "0")));
                bundle.putDouble("lon", Double.parseDouble(message.getStringAttribute("lon", "0")));
                bundle.putString("EMUserId", msgfrom);
                msgIntent.putExtras(bundle);
                // The broadcast is sent only when both coordinates are non-zero. A message missing
                // either attribute, for example lat "31.2" with no lon, is dropped, and so is a
                // real position with exactly 0 latitude or longitude.
                if (bundle.getDouble("lat") != 0 && bundle.getDouble("lon") != 0) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
                }
                break;
            case baidu_easmob:
                // While nobody is logged in, these commands are ignored entirely.
                if (TalvatorApplication.getInstance().isLogin()) {
                    int dataType;
                    try {
                        // This read has no default, so a missing or unreadable "messagetype" drops
                        // the whole message.
                        dataType = message.getIntAttribute("messagetype");
                    } catch (EaseMobException ex) {
                        ex.printStackTrace();
                        return;
                    }
                    String content;
                    try {
                        // Content arrives URL-encoded. For example, "a%20b+c" decodes to "a b c".
                        // Any failure here also drops the message.
                        content = URLDecoder.decode(message.getStringAttribute("content"), "UTF-8");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }

                    Intent pushIntent = new Intent();
                    String actionType = "";
                    // Types 0, 4, 5 and 7 share the companion-info action, and 1, 2, 3 and 6 each
                    // have their own. Any other type leaves actionType empty.
                    switch (dataType) {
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
                        default:
                            break;
                    }

                    // A gathering place is both handed to GatheringPlaceService to be saved and
                    // broadcast locally, each time with type 7 and the decoded content.
                    if (dataType == 7) {//表示集合地点
                        Intent gatheringIntent = new Intent(context, GatheringPlaceService.class);
                        gatheringIntent.setAction("talvator.android.intent.ACTION_SAVE_GATHERINGPLACE");
                        bundle.putInt("type", dataType);
                        bundle.putString("values", content);
                        gatheringIntent.putExtras(bundle);
                        context.startService(gatheringIntent);

                        pushIntent.setAction(actionType);
                        bundle.putInt("type", dataType);
                        bundle.putString("values", content);
                        pushIntent.putExtras(bundle);
                        sendLocalBroadcast(context, pushIntent);
                    } else if (dataType == 6 || dataType == 2) {
                        //不做处理
                    } else if (dataType == 1) {//表示用户下线
                        // Type 1 goes only to UserHandleService. Types 6 and 2, in the empty
                        // branch just above, send nothing even though an action was chosen for
                        // them.
                        Intent offlineIntent = new Intent(context, UserHandleService.class);
                        offlineIntent.setAction("talvator.android.intent.action.USER_OFFLINE_HANDLE");
                        bundle.putInt("type", dataType);
                        bundle.putString("values", content);
                        offlineIntent.putExtras(bundle);
                        context.startService(offlineIntent);
                    } else {
                        // This branch handles types 0, 3, 4 and 5. An unknown type has an empty
                        // action and is skipped.
                        if (!actionType.equals(""))
                        {
                            pushIntent.setAction(actionType);
                            bundle.putInt("type", dataType);
                            bundle.putString("values", content);
                            pushIntent.putExtras(bundle);
                            sendLocalBroadcast(context, pushIntent);
                        }
                    }
                }
                break;
            default:
                // The "key" attribute is the message text. An empty or missing key means the
                // command is neither stored nor announced.
                String key = message.getStringAttribute("key", "");
                if (!key.equals("")) {
                    MessageLab messageLab = new MessageLabImpl(context);
                    // The message's own send time, in epoch milliseconds, is formatted as the
                    // stored time. A null id means nothing was saved, so no broadcast goes out.
                    String messageId=messageLab.saveMessage(format.format(new Date(message.getMsgTime())), action, message.getStringAttribute("key", ""));
                    if(messageId!=null){//不为空
                        Intent newMsgBroadIntent = new Intent();
                        newMsgBroadIntent.setAction("talvator.android.ACTION_NEW_MESSAGE");
                        // Only this app's receivers get it, so no other app can read or abort it.
                        newMsgBroadIntent.setPackage(context.getPackageName());
                        // The model is built from the same content, time and type passed to
                        // saveMessage, together with the id it returned.
                        MessageModel messageModel = new MessageModel();
                        messageModel.setMessageContent(message.getStringAttribute("key", ""));
                        messageModel.setMessageReadStatus("0");
                        messageModel.setMessageTime(format.format(new Date(message.getMsgTime())));
                        messageModel.setMessageType(action);
                        messageModel.setMessageId(messageId);
                        newMsgBroadIntent.putExtra("values", messageModel);
                        // An ordered broadcast reaches receivers one at a time by priority, so any
                        // of them may abort it before later ones see it.
                        context.sendOrderedBroadcast(newMsgBroadIntent,null);//存储成功以后则广播
                    }
                }
                break;
        }
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered in this process.
     */
    private void sendLocalBroadcast(Context context, Intent intent) {
        //发送本地广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Every reply carries the companion_message marker and, when user info exists, the nickname.
     * With a current location, the reply is a location_change carrying lat and lon as strings,
     * which the location_change case parses on the receiving device. Without one, it is a bare
     * location_fail.
     */
    private void workGetLocation(Context context, String fromId) {
        Map<String, String> locationAttrbiutes = new HashMap<>();
        locationAttrbiutes.put("EM_text_message_type", "companion_message");
        UserModel userInfo = HttpCookieHandleImpl.getInstance(context).getUserInfo();
        if (userInfo != null)
            locationAttrbiutes.put("easemob_msg_ext_nickname", userInfo.getNickName());
        CoordinateModel coordinateModel = LocationHandleImpl.getCurrentLocationInfo(context);
        if (coordinateModel != null) {
            EMCmdMessageParamsModel messageParamsModel = new EMCmdMessageParamsModel(EMMessageType.location_change);
            messageParamsModel.setEMUserId(fromId);
            locationAttrbiutes.put("lat", coordinateModel.getLatitude());
            locationAttrbiutes.put("lon", coordinateModel.getLongitude());
            messageParamsModel.setAttributeString(locationAttrbiutes);

            EMMessageHelper.sendMessage(messageParamsModel);
        } else {
            EMCmdMessageParamsModel messageFailParamsModel = new EMCmdMessageParamsModel(EMMessageType.location_fail);
            messageFailParamsModel.setEMUserId(fromId);
            EMMessageHelper.sendMessage(messageFailParamsModel);
        }
    }
}

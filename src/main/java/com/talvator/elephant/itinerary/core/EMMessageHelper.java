/*
 * Builds an outgoing chat message from a parameter model and hands it to the chat SDK's
 * EMChatManager for sending. The model's type picks the message kind and also the subclass the
 * model is cast to when building the body. Its three optional attribute maps are copied onto the
 * message as extra attributes before the body is attached. The one-argument overload passes a null
 * callback, which the main method swaps for a logging callback so the send call always receives
 * one.
 */
package com.talvator.elephant.itinerary.core;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.talvator.elephant.itinerary.model.base.EMMessageBaseParamsModel;
import com.talvator.elephant.itinerary.model.params.EMCmdMessageParamsModel;
import com.talvator.elephant.itinerary.model.params.EMLocationMessageParamsModel;
import com.talvator.elephant.itinerary.model.params.EMTxtMessageParamsModel;

import java.util.Map;

/**
 * 环信消息发送辅助类
 * 
 */
public class EMMessageHelper {
	public static final String EM_TEXT_MESSAGE_TYPE = "EM_text_message_type";
	public static final String EM_MESSAGE_TYPE_COMPANION = "companion_message";

	/**
	 * Precondition: the runtime class of params must match params.getType(), for example TXT with
	 * an EMTxtMessageParamsModel; a mismatched pair throws ClassCastException at the cast below.
	 */
	public static void sendMessage(EMMessageBaseParamsModel params,
			EMCallBack callback) {

		if (callback == null) {
			callback = new EMCallBack() {
				public void onSuccess() {
					Log.e("aa", "bbb");
				}

				public void onError(int code, String arg1) {
					Log.e("aa", "bbb");
				}

				public void onProgress(int arg0, String arg1) {
					Log.e("aa", "bbb");
				}
			};
		}
		EMMessage msg = EMMessage.createSendMessage(params.getType());
		// The message is addressed to the chat account id carried by the model.
		msg.setReceipt(params.getEMUserId());

		MessageBody messageBody = null;
		// Only TXT, LOCATION and CMD get a body built here.
		switch (params.getType()) {
		case TXT: {
			EMTxtMessageParamsModel txtMessageModel = (EMTxtMessageParamsModel) params;
			messageBody = new TextMessageBody(txtMessageModel.getBody());
			break;
		}
		case LOCATION: {
			EMLocationMessageParamsModel locationMessageParamsModel = (EMLocationMessageParamsModel) params;
			messageBody = new LocationMessageBody(
					locationMessageParamsModel.getAddress(),
					locationMessageParamsModel.getLat(),
					locationMessageParamsModel.getLon());
			break;
		}
		case CMD: {
			EMCmdMessageParamsModel cmdMessageModel = (EMCmdMessageParamsModel) params;
			messageBody = new CmdMessageBody(cmdMessageModel.getAction());
			break;
		}
		}
		// Each attribute map is optional; every non-null one is copied in the order int, boolean,
		// string.
		if (params.getAttributeInt() != null) {
			addIntAttribute(params.getAttributeInt(), msg);
		}
		if (params.getAttributeBoolean() != null) {
			addBoolAttribute(params.getAttributeBoolean(), msg);
		}
		if (params.getAttributeString() != null) {
			addStringAttribute(params.getAttributeString(), msg);
		}
		msg.addBody(messageBody);
		// The send goes through the SDK's singleton manager, and its outcome is reported through
		// callback rather than a return value.
		EMChatManager.getInstance().sendMessage(msg, callback);
	}

	public static void sendMessage(EMMessageBaseParamsModel params) {
		sendMessage(params, null);
	}

	/**
	 * Copies each entry as a message attribute; an empty map adds nothing.
	 */
	private static void addIntAttribute(Map<String, Integer> attr,
			EMMessage msg) {
		for (String key : attr.keySet()) {
			msg.setAttribute(key, attr.get(key));
		}
	}

	private static void addBoolAttribute(Map<String, Boolean> attr,
			EMMessage msg) {
		for (String key : attr.keySet()) {
			msg.setAttribute(key, attr.get(key));
		}
	}

	private static void addStringAttribute(Map<String, String> attr,
			EMMessage msg) {
		for (String key : attr.keySet()) {
			msg.setAttribute(key, attr.get(key));
		}
	}
}

// Stand-in for the Easemob chat SDK (com.easemob.chat): an in-process chat store. Sign-in to the chat
// service always succeeds; sent messages are kept in their conversation; receiveMessage is where a
// message from another user arrives (stored, then announced by broadcast, as the SDK does).
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private static final String NEW_MESSAGE_ACTION = "easemob.chat.action.NEW_MESSAGE";
    private static final String CMD_MESSAGE_ACTION = "easemob.chat.action.CMD_MESSAGE";

    private final EMChatOptions chatOptions = new EMChatOptions();
    private final ConcurrentHashMap<String, EMConversation> conversations = new ConcurrentHashMap<String, EMConversation>();
    private final Map<String, EMMessage> messages = new ConcurrentHashMap<String, EMMessage>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private volatile String currentUser;
    private volatile String currentUserNick;

    public static EMChatManager getInstance() {
        return instance;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    /** Answers on a background thread, like the SDK. */
    public void login(final String user, String pwd, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                currentUser = user;
                callback.onSuccess();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        }).start();
    }

    /** The chat user signed in on this device, null when none is. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void logout() {
        currentUser = null;
        currentUserNick = null;
    }

    /** The users with a one-to-one conversation. */
    public List<String> getContactUserNames() throws EaseMobException {
        List<String> names = new ArrayList<String>();
        for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
            EMMessage last = entry.getValue().getLastMessage();
            if (last != null && last.getChatType() == EMMessage.ChatType.Chat) {
                names.add(entry.getKey());
            }
        }
        return names;
    }

    public boolean updateCurrentUserNick(String nick) {
        currentUserNick = nick;
        return true;
    }

    public EMConversation getConversation(String id) {
        return conversations.computeIfAbsent(id, EMConversation::new);
    }

    public EMMessage getMessage(String msgId) {
        return messages.get(msgId);
    }

    public String getNewMessageBroadcastAction() {
        return NEW_MESSAGE_ACTION;
    }

    /** Keeps the message in the conversation with its receiver and answers on a background thread. */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        message.from = currentUser;
        message.msgTime = System.currentTimeMillis();
        store(message, message.to);
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        }).start();
    }

    /**
     * A message from another user arrives (build it with EMMessage.createReceiveMessage, setFrom,
     * setReceipt and, for a group, setChatType(GroupChat) with the group id as receipt); a one-to-one
     * message for another user than the one signed in here does not reach this device. A command
     * message goes out with the cmd action and extras "msgid" and "message"; any other message is
     * kept in its conversation (unread) and goes out as an ordered broadcast with the new-message
     * action and extras "msgid", "from" and "type".
     */
    public void receiveMessage(EMMessage message) {
        if (message.chatType == EMMessage.ChatType.Chat && message.to != null && !message.to.equals(currentUser)) {
            return; // for a user who is not signed in on this device
        }
        message.direct = EMMessage.Direct.RECEIVE;
        Context context = EMChat.getInstance().appContext;
        if (message.type == EMMessage.Type.CMD) {
            messages.put(message.msgId, message);
            Intent intent = new Intent(CMD_MESSAGE_ACTION).setPackage(context.getPackageName());
            intent.putExtra("msgid", message.msgId);
            intent.putExtra("message", message);
            context.sendBroadcast(intent);
        } else {
            store(message, message.chatType == EMMessage.ChatType.GroupChat ? message.to : message.from);
            Intent intent = new Intent(NEW_MESSAGE_ACTION).setPackage(context.getPackageName());
            intent.putExtra("msgid", message.msgId);
            intent.putExtra("from", message.from);
            intent.putExtra("type", message.type.ordinal());
            context.sendOrderedBroadcast(intent, null);
        }
    }

    /** The chat service dropped the connection (-1014: the account signed in elsewhere). */
    public void disconnect(int error) {
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void activityResumed() {
    }

    private void store(EMMessage message, String conversationId) {
        messages.put(message.msgId, message);
        getConversation(conversationId).addMessage(message);
    }
}

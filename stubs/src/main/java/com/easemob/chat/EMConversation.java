// Stand-in for the Easemob chat SDK (com.easemob.chat): the messages with one user or in one group.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages are kept only in memory here; the SDK also keeps them in its local database.
 */
public class EMConversation {
    private final String id;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    EMConversation(String id) {
        this.id = id;
    }

    synchronized void addMessage(EMMessage message) {
        messages.add(message);
        if (message.direct == EMMessage.Direct.RECEIVE) {
            unreadMsgCount++;
        }
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized void resetUnreadMsgCount() {
        unreadMsgCount = 0;
    }
}

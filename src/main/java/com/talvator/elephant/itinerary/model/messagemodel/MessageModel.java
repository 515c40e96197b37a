/*
 * A message row held as plain strings plus a Position int, and Serializable for Java
 * serialization. Time, type and read status stay text. Nothing here converts MessageType to the
 * enum or parses MessageTime, so callers must do both.
 */
package com.talvator.elephant.itinerary.model.messagemodel;

import java.io.Serializable;

/**
 * A message row of SQLite. MessageType is an EMMessageType name, MessageReadStatus "0" or "1".
 */
public class MessageModel implements Serializable {
    private String MessageId;
    private String MessageTime;
    private String MessageType;
    private String MessageReadStatus;
    private String MessageContent;
    private int Position;

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }

    public String getMessageTime() {
        return MessageTime;
    }

    public void setMessageTime(String messageTime) {
        MessageTime = messageTime;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    /**
     * No getter exists in this class, and the setter stores any string, not only "0" or "1".
     */
    public void setMessageReadStatus(String messageReadStatus) {
        MessageReadStatus = messageReadStatus;
    }

    public String getMessageContent() {
        return MessageContent;
    }

    public void setMessageContent(String messageContent) {
        MessageContent = messageContent;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }
}

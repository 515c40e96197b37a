// Stand-in for the Easemob chat SDK (com.easemob.chat): a chat message (id, from/to, time, direction,
// body and attributes). Parcelable, because the SDK's broadcasts carry it in an Intent.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.UUID;

public class EMMessage implements Parcelable {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum ChatType { Chat, GroupChat }

    public enum Direct { SEND, RECEIVE }

    String msgId = UUID.randomUUID().toString();
    String from;
    String to;
    long msgTime = System.currentTimeMillis();
    Type type;
    ChatType chatType = ChatType.Chat;
    public Direct direct;
    MessageBody body;
    HashMap<String, Object> attributes = new HashMap<String, Object>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    /** For the side that delivers incoming messages (see EMChatManager.receiveMessage). */
    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws EaseMobException {
        Object value = attributes.get(key);
        if (value == null) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return value.toString();
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value != null ? value.toString() : defaultValue;
    }

    public int getIntAttribute(String key) throws EaseMobException {
        Object value = attributes.get(key);
        if (!(value instanceof Integer)) {
            throw new EaseMobException("int attribute " + key + " not found");
        }
        return (Integer) value;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(msgTime);
        dest.writeString(type.name());
        dest.writeString(chatType.name());
        dest.writeString(direct.name());
        dest.writeSerializable(body);
        dest.writeSerializable(attributes);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        @SuppressWarnings("unchecked")
        public EMMessage createFromParcel(Parcel in) {
            String msgId = in.readString();
            String from = in.readString();
            String to = in.readString();
            long msgTime = in.readLong();
            EMMessage message = new EMMessage(Type.valueOf(in.readString()), null);
            message.msgId = msgId;
            message.from = from;
            message.to = to;
            message.msgTime = msgTime;
            message.chatType = ChatType.valueOf(in.readString());
            message.direct = Direct.valueOf(in.readString());
            message.body = (MessageBody) in.readSerializable();
            message.attributes = (HashMap<String, Object>) in.readSerializable();
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}

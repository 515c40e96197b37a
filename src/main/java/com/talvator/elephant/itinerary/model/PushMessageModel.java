/*
 * Gson-mapped push message with a numeric type and an encoded text body.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

/**
 * Content is URL-encoded. MessageType follows enums.PushMessageType.
 */
public class PushMessageModel {
    @Expose
    private int MessageType;
    /**
     * Decode it before use, because the raw value may hold percent escapes and plus signs.
     */
    @Expose
    private String Content;

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}

/*
 * Base parameter holder for an outgoing IM message: a target user ID, an EMMessage.Type that
 * starts as TXT, and three attribute maps split by value type (int, string, boolean). The
 * constructor and the type setter are protected, so only subclasses or this package create
 * instances and pick the message type.
 */
package com.talvator.elephant.itinerary.model.base;

import com.easemob.chat.EMMessage;

import java.util.Map;

/**
 * IM消息基类
 */
public class EMMessageBaseParamsModel {

    private String EMUserId = "";
    //消息类型
    protected EMMessage.Type type = EMMessage.Type.TXT;

    //消息属性
    private Map<String, Integer> attributeInt;
    private Map<String, String> attributeString;
    private Map<String, Boolean> attributeBoolean;

    protected EMMessageBaseParamsModel() {
    }

    /**
     * 环信用户ID
     */
    public String getEMUserId() {
        return EMUserId;
    }

    public void setEMUserId(String userID) {
        this.EMUserId = userID;
    }

    public EMMessage.Type getType() {
        return type;
    }

    protected void setType(EMMessage.Type type) {
        this.type = type;
    }

    /**
     * All three attribute getters return null until the matching setter runs, and they hand back
     * the stored map itself, so callers must check for null and any edits they make change this
     * model.
     */
    public Map<String, Integer> getAttributeInt() {
        return attributeInt;
    }


    public void setAttributeInt(Map<String, Integer> attributeInt) {
        this.attributeInt = attributeInt;
    }

    public Map<String, String> getAttributeString() {
        return attributeString;
    }

    public void setAttributeString(Map<String, String> attributeString) {
        this.attributeString = attributeString;
    }

    public Map<String, Boolean> getAttributeBoolean() {
        return attributeBoolean;
    }

    public void setAttributeBoolean(Map<String, Boolean> attributeBoolean) {
        this.attributeBoolean = attributeBoolean;
    }
}

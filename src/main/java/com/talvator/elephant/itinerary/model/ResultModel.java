/*
 * Adds one settable Message string, marked @Expose, on top of the inherited generic result;
 * everything about T comes from GenericsResultModel.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

/**
 * GenericsResultModel with a Message.
 */
public class ResultModel<T> extends GenericsResultModel<T> {
    @Expose
    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}

package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

/**
 * Envelope of the server replies: Status ("ok" on success) and the Data of type T.
 */
public class GenericsResultModel<T> {
    @Expose
    private String Status;
    @Expose
    private T Data;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}

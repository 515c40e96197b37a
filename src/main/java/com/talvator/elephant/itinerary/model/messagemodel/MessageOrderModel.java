/*
 * Holds an order id and an order message as a plain bean; both fields carry @Expose, so a Gson
 * instance that honours that annotation includes them.
 */
package com.talvator.elephant.itinerary.model.messagemodel;

import com.google.gson.annotations.Expose;

public class MessageOrderModel {

    @Expose
    private String OrderId;
    @Expose
    private String OrderMessage;

    public String getOrderMessage() {
        return OrderMessage;
    }

    public void setOrderMessage(String orderMessage) {
        OrderMessage = orderMessage;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }
}

/*
 * Carries one order's price, status, product name and id, creation time, type, sequence id and
 * itinerary id as a Serializable, @Expose-marked bean. Price, status, product name, product id and
 * type have no setters, so they can only be filled reflectively, for example by Gson
 * deserialization.
 */
package com.talvator.elephant.itinerary.model.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderViewModel implements Serializable {

    @Expose
    private float OrderPrice;
    @Expose
    private Short OrderStatus;
    @Expose
    private String ProductName;
    @Expose
    private String ProductId;
    @Expose
    private String CreateTime;
    @Expose
    private String OrderType;
    @Expose
    public String SeqId;

    @Expose
    private String ItineraryId;

    public float getOrderPrice() {
        return OrderPrice;
    }

    public Short getOrderStatus() {
        return OrderStatus;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getSeqId() {
        return SeqId;
    }

    public void setSeqId(String seqId) {
        SeqId = seqId;
    }

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }
}

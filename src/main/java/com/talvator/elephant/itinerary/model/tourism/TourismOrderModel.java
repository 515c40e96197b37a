/*
 * Holds the values for placing an order: amount, quantity bought, contact name and phone, the
 * package and item ids, the item name and the departure time, on top of BaseParamsModel. The
 * exposed fields become the JSON body, and clone lets callers copy an order before changing it.
 */
package com.talvator.elephant.itinerary.model.tourism;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;

public class TourismOrderModel extends BaseParamsModel implements Cloneable {


    @Expose
    public float Amout;
    /**
     * Bought is a short, so it holds -32768 to 32767; a count of 40000 cast into it becomes 40000
     * - 65536 = -25536.
     */
    @Expose
    public short Bought;
    @Expose
    public String Contact;
    @Expose
    public String Phone;
    @Expose
    public String TourismPackageSeqId;
    @Expose
    public String TourismSeqId;
    @Expose
    public String ItemName;
    @Expose
    public String DepartureTime;

    public float getAmout() {
        return Amout;
    }

    public void setAmout(float amout) {
        Amout = amout;
    }

    public short getBought() {
        return Bought;
    }

    public void setBought(short bought) {
        Bought = bought;
    }

    public String getTourismSeqId() {
        return TourismSeqId;
    }

    public void setTourismSeqId(String tourismSeqId) {
        TourismSeqId = tourismSeqId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getTourismPackageSeqId() {
        return TourismPackageSeqId;
    }

    public void setTourismPackageSeqId(String tourismPackageSeqId) {
        TourismPackageSeqId = tourismPackageSeqId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();

    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }
}

package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class HotActivityListModel implements Serializable {
    @Expose
    public String Cover;

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getDeparturePlace() {
        return DeparturePlace;
    }

    public void setDeparturePlace(String departurePlace) {
        DeparturePlace = departurePlace;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Price is a float, so a value such as 0.1 is held only approximately, and a price missing
     * from the JSON stays 0.
     */
    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        Price = price;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * model. It is null until it is set or read from JSON.
     */
    public List<String> getItinerarys() {
        return Itinerarys;
    }

    public void setItinerarys(List<String> itinerarys) {
        Itinerarys = itinerarys;
    }

    @Expose
    public String ItemName;

    @Expose
    public String DeparturePlace;

    @Expose
    public String ActivityId;

    @Expose
    public String CreateTime;

    @Expose
    public float Price;

    @Expose
    public List<String> Itinerarys;

    @Expose
    public String NickName;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getIco() {
        return Ico;
    }

    public void setIco(String ico) {
        Ico = ico;
    }

    @Expose
    public String Ico;
}

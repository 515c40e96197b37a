/*
 * Carries one brief entry as mapped from JSON by Gson: its id, item count, name, cover, lowest
 * price, featured scenic text, special flag, remark and creation time, plus a City value that only
 * Java code sets. Implementing Serializable lets the whole object go through Java serialization.
 */
package com.talvator.elephant.itinerary.model.topic;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TourismSpecialBriefViewModel implements Serializable {

    @Expose
    public String TourismSpecialId;
    @Expose
    public int ItineraryCount;
    @Expose
    public String ItemName;
    @Expose
    public String Cover;
    /**
     * MinPrice is a float, so a value such as 0.1 is held only approximately; format it for
     * display rather than comparing it for equality.
     */
    @Expose
    public float MinPrice;
    @Expose
    public String FeatureScenic;
    /**
     * IsSpecial is a boxed Boolean, so it stays null when the JSON omits it, and unboxing it into
     * a boolean then throws NullPointerException.
     */
    @Expose
    public Boolean IsSpecial;
    @Expose
    public String Remark;
    @Expose
    public String CreateTime;
    private String City;

    public int getItineraryCount() {
        return ItineraryCount;
    }

    public void setItineraryCount(int itineraryCount) {
        ItineraryCount = itineraryCount;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public float getMinPrice() {
        return MinPrice;
    }

    public void setMinPrice(float minPrice) {
        MinPrice = minPrice;
    }

    public String getFeatureScenic() {
        return FeatureScenic;
    }

    public void setFeatureScenic(String featureScenic) {
        FeatureScenic = featureScenic;
    }

    public String getTourismSpecialId() {
        return TourismSpecialId;
    }

    public void setTourismSpecialId(String tourismSpecialId) {
        TourismSpecialId = tourismSpecialId;
    }

    public Boolean getIsSpecial() {
        return IsSpecial;
    }

    public void setIsSpecial(Boolean isSpecial) {
        IsSpecial = isSpecial;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }
}

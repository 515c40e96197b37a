/*
 * Holds five free-text remarks on an itinerary, for scenery, food, hotels, roads and everything
 * else, and implements Serializable so it can travel with the itinerary.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import java.io.Serializable;

public class ItineraryRemarkModel implements Serializable {
    private java.lang.String ScenicDescription;
    private java.lang.String FoodDescription;
    private java.lang.String HotelDescription;
    private java.lang.String RoadDescription;
    private java.lang.String OtherDescription;

    public java.lang.String getScenicDescription() {
        return ScenicDescription;
    }

    public void setScenicDescription(java.lang.String scenicDescription) {
        ScenicDescription = scenicDescription;
    }

    public java.lang.String getFoodDescription() {
        return FoodDescription;
    }

    public void setFoodDescription(java.lang.String foodDescription) {
        FoodDescription = foodDescription;
    }

    public java.lang.String getHotelDescription() {
        return HotelDescription;
    }

    public void setHotelDescription(java.lang.String hotelDescription) {
        HotelDescription = hotelDescription;
    }

    public java.lang.String getRoadDescription() {
        return RoadDescription;
    }

    public void setRoadDescription(java.lang.String roadDescription) {
        RoadDescription = roadDescription;
    }

    public java.lang.String getOtherDescription() {
        return OtherDescription;
    }

    public void setOtherDescription(java.lang.String otherDescription) {
        OtherDescription = otherDescription;
    }
}

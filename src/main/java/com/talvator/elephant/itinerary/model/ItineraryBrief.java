package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

/**
 * Brief record of one itinerary, made of an id, an item name and a start time read from JSON, plus
 * a Status flag that starts false.
 */
public class ItineraryBrief {
    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        Status = status;
    }

    public Boolean Status = false;

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    @Expose
    public String ItineraryId;

    @Expose
    public String ItemName;

    @Expose
    public String StartTime;
}

package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

/**
 * Pairs an itinerary id with a group id, both strings read from JSON and reachable through public
 * fields or accessors. No check ties the two together.
 */
public class ItineraryGroupViewModel {
    public ItineraryGroupViewModel(){

    }

    @Expose
    public String ItineraryId;

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    @Expose
    public String GroupId;
}

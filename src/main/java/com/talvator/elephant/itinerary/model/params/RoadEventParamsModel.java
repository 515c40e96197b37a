package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

import java.util.Map;

/**
 * A road event reported from the road-condition screen (AddOrModifyRoadEvent, POST): its
 * itinerary, type (0 accident, 1 condition, 2 construction), its description and where and when it
 * was seen.
 */
public class RoadEventParamsModel extends BaseParamsModel {
    @Expose
    private String ItineraryId;
    @Expose
    private int EventType;
    @Expose
    private String Latitude;
    @Expose
    private String Longitude;
    @Expose
    private String StartTimeString;
    @Expose
    private Map<String, String> EventDescription;

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public void setEventType(int eventType) {
        EventType = eventType;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setStartTimeString(String startTimeString) {
        StartTimeString = startTimeString;
    }

    public void setEventDescription(Map<String, String> eventDescription) {
        EventDescription = eventDescription;
    }
}

/*
 * Gathering-point parameters: itinerary id, address, gather time and coordinates, all exposed
 * strings. Latitude and Longitude are text, not doubles, so callers format them, for example
 * String.valueOf(39.9) gives "39.9", and readers must parse them back. GatherTime is also unparsed
 * text. No field carries @SerializedName, so Gson uses these field names as JSON keys, and
 * renaming a field changes its key.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

/**
 * A gathering point of an itinerary; the same JSON as GatherPointDTO.
 */
public class GatheringPlaceParamsModel extends BaseParamsModel {
    @Expose
    private String ItineraryId;
    @Expose
    private String Address;
    @Expose
    private String GatherTime;
    @Expose
    private String Latitude;
    @Expose
    private String Longitude;

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getGatherTime() {
        return GatherTime;
    }

    public void setGatherTime(String gatherTime) {
        GatherTime = gatherTime;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }
}

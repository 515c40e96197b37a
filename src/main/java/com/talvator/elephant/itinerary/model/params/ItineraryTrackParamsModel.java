/*
 * Request body for an itinerary's track, carrying the itinerary id and a boxed isActivity flag
 * that stays null, and so is dropped by Gson's default null handling, until set.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class ItineraryTrackParamsModel extends BaseParamsModel {
    @Expose
    private String itineraryId;
    @Expose
    private Boolean isActivity;

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public Boolean getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(Boolean isActivity) {
        this.isActivity = isActivity;
    }
}

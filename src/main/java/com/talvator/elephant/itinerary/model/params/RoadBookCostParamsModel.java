/*
 * Holds an itinerary id, an activity id, a start time and a timestamp string as Expose-marked
 * parameters. It sets no base URL or method itself, leaving those to BaseParamsModel or to the
 * caller.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class RoadBookCostParamsModel extends BaseParamsModel {

    @Expose
    private String itineraryId;
    @Expose
    private String ActivityId;
    @Expose
    private String StartTime;
    @Expose
    private String strtimestamp;

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }
}

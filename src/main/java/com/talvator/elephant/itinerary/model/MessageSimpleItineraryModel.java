/*
 * Carries an itinerary ID, an activity ID and an activity start time, all as strings. By default
 * Gson uses the capitalized field names as JSON keys, so renaming a field changes the wire format
 * even though the accessors keep lower-case names.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

public class MessageSimpleItineraryModel {

    /**
     * 行程ID
     */
    @Expose
    private String ItineraryId;

    /**
     * 活动ID
     */
    @Expose
    private String ActivityId;

    /**
     * 活动开始时间
     */
    @Expose
    private String ActivityStartTime;

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getActivityStartTime() {
        return ActivityStartTime;
    }

    public void setActivityStartTime(String activityStartTime) {
        ActivityStartTime = activityStartTime;
    }
}

/*
 * Request body for an itinerary's consumption records: the itinerary id, a summary string, a list
 * of ItineraryConsumeViewModel entries, and an activity id and start time. The first three fields
 * are public as well as having accessors.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.ItineraryConsumeViewModel;

import java.util.List;

public class ItineraryConsumeRequestViewModel extends BaseParamsModel {

    @Expose
    public String ItineraryId;
    /**
     * A plain string, though the setter's parameter name suggests a view model; whatever format
     * the summary has is left to the caller that sets it.
     */
    @Expose
    public String ConsumeSummary;
    @Expose
    public List<ItineraryConsumeViewModel> ConsumeList;

    @Expose
    private String ActivityId;
    @Expose
    private String StartTime;

    /**
     * Keeps the caller's list itself, so later edits to it show up in the request; a null list is
     * kept as null.
     */
    public void setConsumeList(List<ItineraryConsumeViewModel> consumeList) {
        ConsumeList = consumeList;
    }

    public List<ItineraryConsumeViewModel> getConsumeList() {
        return this.ConsumeList;
    }

    public void setConsumeSummary(String itineraryConsumeSummaryViewModel) {
        ConsumeSummary = itineraryConsumeSummaryViewModel;
    }

    public String getConsumeSummary() {
        return this.ConsumeSummary;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public String getItineraryId() {
        return ItineraryId;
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

/*
 * Holds the cost data of a road book: a total, the list of consumption entries, a summary, a
 * last-modified time, and the activity and itinerary it belongs to, with a start time. The fields
 * are private but marked @Expose; Gson reads and writes them by reflection, by default under the
 * capitalized field names.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class RoadBookCostModel implements Serializable{

    /**
     * The total is stored as given. Nothing in this class adds up ConsumeList, so the total
     * matches the entries only if whoever sets it keeps them in step.
     */
    @Expose
    private double TotalCost;

    @Expose
    private List<ItineraryConsumeViewModel> ConsumeList;

    @Expose
    private ItineraryConsumeSummaryViewModel ConsumeSummary;

    @Expose
    private String LastModifyTime;

    @Expose
    private boolean IsActivity;

    @Expose
    private String ActivityId;

    @Expose
    private String ItineraryId;

    @Expose
    private String StartTime;


    public double getTotalCost() {
        return TotalCost;
    }

    public void setTotalCost(double totalCost) {
        this.TotalCost = totalCost;
    }

    public void setConsumeList(List<ItineraryConsumeViewModel> consumeList) {
        this.ConsumeList = consumeList;
    }

    public List<ItineraryConsumeViewModel> getConsumeList() {
        return ConsumeList;
    }
    public void setConsumeSummary(ItineraryConsumeSummaryViewModel consumeSummary) {
        this.ConsumeSummary = consumeSummary;
    }

    public ItineraryConsumeSummaryViewModel getConsumeSummary() {
        return ConsumeSummary;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.LastModifyTime = lastModifyTime;
    }

    public String getLastModifyTime() {
        return LastModifyTime;
    }

    /**
     * Reads the IsActivity field; the accessor names drop the Is prefix, while the default JSON
     * key keeps it.
     */
    public boolean isActivity() {
        return IsActivity;
    }

    public void setActivity(boolean activity) {
        IsActivity = activity;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }


    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }
}

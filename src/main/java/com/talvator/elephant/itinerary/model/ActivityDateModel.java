/*
 * Links one stage of an activity, kept in date as an ActivityStageBrief, to its itinerary id and
 * activity id, with a nullable state flag.
 */
package com.talvator.elephant.itinerary.model;

public class ActivityDateModel {
    public String ItineraryId;
    public ActivityStageBrief date;
    public  String activityID;
    /**
     * state is a Boolean with no default, so getState returns null until setState is called.
     */
    public  Boolean state;
    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public ActivityStageBrief getDate() {
        return date;
    }

    public void setDate(ActivityStageBrief date) {
        this.date = date;
    }

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }
    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}

/*
 * Bundles three lists read from one JSON response: Activities and SelfActivities, both of
 * ActivityBrief, and Itineraries of ItineraryBrief. Each list is exposed to Gson and is read and
 * replaced through plain getters and setters.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ActivityVsItineraryViewModel {
    @Expose
    public List<ActivityBrief> Activities;
    @Expose
    public List<ItineraryBrief> Itineraries;
    @Expose
    public List<ActivityBrief> SelfActivities;

    /**
     * The setters store the given list reference itself, so later changes to that list show
     * through the getters.
     */
    public List<ActivityBrief> getActivities() {
        return Activities;
    }

    public void setActivities(List<ActivityBrief> activities) {
        this.Activities = activities;
    }

    public List<ItineraryBrief> getItineraries() {
        return Itineraries;
    }

    public void setItineraries(List<ItineraryBrief> itineraries) {
        this.Itineraries = itineraries;
    }

    public List<ActivityBrief> getSelfActivities() {
        return SelfActivities;
    }

    public void setSelfActivities(List<ActivityBrief> selfActivities) {
        this.SelfActivities = selfActivities;
    }

}

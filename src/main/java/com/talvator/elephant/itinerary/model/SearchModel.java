/*
 * Carries the reply of a nearby search: a total, the radius, a success flag and two result lists,
 * plain places as SearchResultModel and plan stops as AroundScheduleResultModel. Nothing is
 * initialised, so both lists start null and the numbers and flag start at zero and false until
 * set.
 */
package com.talvator.elephant.itinerary.model;

import com.talvator.elephant.itinerary.model.itinerary.AroundScheduleResultModel;

import java.util.List;

/**
 * Result of a nearby search. Distance is the search radius in metres.
 */
public class SearchModel {
    /**
     * Stored on its own; nothing here keeps Total equal to the size of Searchresultlist.
     */
    private int Total;
    private int Distance;
    private List<SearchResultModel> Searchresultlist;
    private boolean State;
    private List<AroundScheduleResultModel> AroundScheduleResultModels;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public List<SearchResultModel> getSearchresultlist() {
        return Searchresultlist;
    }

    public void setSearchresultlist(List<SearchResultModel> searchresultlist) {
        Searchresultlist = searchresultlist;
    }

    /**
     * Named in the is-prefix boolean style, so bean-style mappers see this property as "state".
     */
    public boolean isState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
    }

    public List<AroundScheduleResultModel> getAroundScheduleResultModels() {
        return AroundScheduleResultModels;
    }

    public void setAroundScheduleResultModels(List<AroundScheduleResultModel> aroundScheduleResultModels) {
        AroundScheduleResultModels = aroundScheduleResultModels;
    }
}

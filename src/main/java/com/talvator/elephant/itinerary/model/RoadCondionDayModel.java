/*
 * Pairs a map from Integer keys to lists of strings in DayRoadEventIdList with a list of road
 * event records, both as @Expose fields. Nothing here links the map's strings to the records' Id
 * values.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class RoadCondionDayModel implements Serializable {
    @Expose
    private Map<Integer, List<String>> DayRoadEventIdList;

    public Map<Integer, List<String>> getDayRoadEventIdList() {
        return DayRoadEventIdList;
    }

    public void setDayRoadEventIdList(Map<Integer, List<String>> dayRoadEventIdList) {
        this.DayRoadEventIdList = dayRoadEventIdList;
    }


    @Expose
    private List<RoadConditionModle> RoadEventList;

    public List<RoadConditionModle> getRoadEventList() {
        return RoadEventList;
    }

    public void setRoadEventList(List<RoadConditionModle> roadEventList) {
        this.RoadEventList = roadEventList;
    }
}

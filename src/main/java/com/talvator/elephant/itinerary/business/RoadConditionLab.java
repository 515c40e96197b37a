/*
 * Declares road condition lists read from the server by user and itinerary, or locally by key.
 * Lists are saved under a key, and the save reports a boolean.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.RoadConditionModle;

import java.util.List;

public interface RoadConditionLab {


    List<RoadConditionModle> getServerData(String userId, String itineraryId);


    List<RoadConditionModle> getSqlitData(String key);

    boolean saveRoadCondition(List<RoadConditionModle> datas, String key);


}

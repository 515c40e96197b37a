/*
 * Declares reads and saves of road book cost data by road book, itinerary and user ids.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.RoadBookCostModel;

public interface RoadBookCostLab {

    RoadBookCostModel getOtherRoadBookCostData(String roadbookId);
    RoadBookCostModel getData(String roadBookId,String itineraryId,String userId,String targetUserId);
    void saveData(RoadBookCostModel roadBookCostModel, String userId,String roadBookId,String itineraryId);

    void saveLocalData(RoadBookCostModel roadBookCostModel, String roadBookId, String userId);

    /**
     * The ids are all Strings and come in different orders, so a swap still compiles. This
     * deprecated overload takes itineraryId then accountId. The four-argument saveData takes
     * userId, roadBookId, itineraryId.
     */
    @Deprecated
    void saveData(RoadBookCostModel roadBookCostModel, String itineraryId, String accountId);
}

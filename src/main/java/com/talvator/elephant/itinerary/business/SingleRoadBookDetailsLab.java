/*
 * Declares reads of one road book's itinerary and cost details and of its track. The track comes
 * either through a callback or through a call that returns nothing.
 */
package com.talvator.elephant.itinerary.business;

import com.baidu.mapapi.model.LatLng;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.util.List;
import java.util.Map;

public interface SingleRoadBookDetailsLab {

    /**
     * Besides the two ids, it takes a share flag, a title and a summary.
     */
    ItineraryViewModel getSingleRoadBookItineraryDetails(String itineraryId, String accountId, boolean iSshare, String title, String summary);

    /**
     * Takes accountId before itineraryId, the reverse of the method above.
     */
    ItineraryViewModel getSingleRoadBookCostDetails(String accountId, String itineraryId);

    void getItineraryTrack(String roadBookId, RequstCallBack<Map<Integer, List<LatLng>>> requstCallBack);

    ItineraryViewModel getOtherRoadBookItineraryDetails(String userId);

    /**
     * Returns nothing and takes no callback, unlike getItineraryTrack.
     */
    void getItineraryTrackNoCallback(String roadBookId);

}

/*
 * Declares the companion list for an itinerary and the setting of a gathering place. The boolean
 * outcome of setting the place arrives through a callback, not a return value.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.CompanionModel;
import com.talvator.elephant.itinerary.model.params.GatheringPlaceParamsModel;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.util.List;

public interface MapActivityLab {

    List<CompanionModel> getAllCompanionList(final String itineraryId);


    void setGatherPlace(GatheringPlaceParamsModel gatheringPlaceParamsModel, RequstCallBack<Boolean> requstCallBack);

}

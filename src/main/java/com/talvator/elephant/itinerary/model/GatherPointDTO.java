package com.talvator.elephant.itinerary.model;

import com.talvator.elephant.itinerary.model.params.GatheringPlaceParamsModel;

/**
 * A gathering point as it comes in by push; the same JSON as GatheringPlaceParamsModel.
 */
public class GatherPointDTO extends GatheringPlaceParamsModel {
}

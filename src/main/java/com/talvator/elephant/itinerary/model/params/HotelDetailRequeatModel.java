package com.talvator.elephant.itinerary.model.params;

/**
 * Detail request; callers put the id in the URL.
 */
public class HotelDetailRequeatModel extends BaseParamsModel {
}

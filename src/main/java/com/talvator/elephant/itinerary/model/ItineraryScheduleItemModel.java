package com.talvator.elephant.itinerary.model;

/**
 * An AreaModel with the name of the place.
 */
public class ItineraryScheduleItemModel extends AreaModel {
    private String PlaceName;

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }
}

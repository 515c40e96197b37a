/*
 * Declares the user's current coordinate and a long distance between two coordinates.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.CoordinateModel;

public interface LocationLab {
    /**
     * get user location coordinate
     */
    CoordinateModel getUserLocation();


    long getDistance(CoordinateModel start, CoordinateModel finish);
}

/*
 * Implements LocationLab with fixed answers: getDistance gives 0 for any pair of coordinates, and
 * getUserLocation gives null.
 */
package com.talvator.elephant.itinerary.business.impl;

import com.talvator.elephant.itinerary.business.LocationLab;
import com.talvator.elephant.itinerary.model.CoordinateModel;

public class LocationLabImpl implements LocationLab {
    @Override
    public long getDistance(CoordinateModel startLoction, CoordinateModel endLoction) {
        return 0;
    }

    @Override
    public CoordinateModel getUserLocation() {
        return null;
    }
}

/*
 * Declares read, save and update of a DirectionModel keyed by a LocationInfor. Save and update
 * take the same pair of arguments, with the direction first.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.model.direction.DirectionModel;

public interface DirectionDataLab {

    DirectionModel getDirectionData(LocationInfor location);


    void saveDirectionData(DirectionModel direction,LocationInfor location);

    void updateDirectionData(DirectionModel direction,LocationInfor location);
}

/*
 * Declares itinerary helpers: a day count, a list built from a date range, direction data between
 * a location and a user coordinate, and a comment save that reports through a callback.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.model.direction.DirectionModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryCommentRequestViewModel;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.util.List;

public interface ItineraryLab {

    int getItineraryDays();

    /**
     * Both dates are passed as strings, and the result is a list of strings.
     */
    List<String> getFourDays(String beginDate, String endDate);

    DirectionModel getDistanceAndDuration(LocationInfor infor, CoordinateModel userCoord);

    void saveItineraryComment(ItineraryCommentRequestViewModel models, RequstCallBack<GenericsResultModel<Boolean>> requstCallBack);
}

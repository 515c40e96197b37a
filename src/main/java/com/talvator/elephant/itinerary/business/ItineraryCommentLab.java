/*
 * Declares one read of itinerary comments. A request-params model goes in, and a ResultModel
 * wrapping a list of ItineraryCommentViewModel comes back directly.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.ResultModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryCommentViewModel;
import com.talvator.elephant.itinerary.model.params.GetItineraryCommentRequestParamsModel;

import java.util.List;

public interface ItineraryCommentLab {
    ResultModel<List<ItineraryCommentViewModel>> getItineraryComments(GetItineraryCommentRequestParamsModel requestParamsModel);
}

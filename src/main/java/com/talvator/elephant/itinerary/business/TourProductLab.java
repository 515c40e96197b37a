/*
 * Declares tour product calls. Details, order submission and re-payment go through callbacks. Free
 * claims return a boolean, and product lists come from a special id or a search.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.ProductViewModel;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.model.tourism.TourismDetailViewModel;
import com.talvator.elephant.itinerary.model.tourism.TourismOrderModel;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.util.List;

public interface TourProductLab {


    void getTourismDetailViewModel(String id, RequstCallBack<GenericsResultModel<TourismDetailViewModel>> requstCallBack);


    /**
     * This free claim takes an explicit user id, while freeGainTourism below takes only the
     * tourism id.
     */
    boolean freeGainTourismById(String turmsid, String userid);


    void submitTourismOrder(final TourismOrderModel orderModel, RequstCallBack<GenericsResultModel<String>> requstCallBack);




    boolean freeGainTourism(String tourismId);


    List<ProductViewModel> getSpecialDetail(String specialId);

    /**
     * Re-paying answers with the same GenericsResultModel<String> shape as submitTourismOrder.
     */
    void rePayOrder(final String orderId, RequstCallBack<GenericsResultModel<String>> requstCallBack);


    /**
     * Takes the same SearchParamsModel as ItineraryRoadBookLab.searchItinerary.
     */
    List<ProductViewModel> searchProduct(SearchParamsModel paramsModel);


}

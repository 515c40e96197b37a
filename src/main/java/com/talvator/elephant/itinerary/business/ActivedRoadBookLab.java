/*
 * Declares the data contract for an active itinerary's road book: saving its summary, reading its
 * view model and track points, updating single properties, and running paged POI searches. There
 * are two call styles. Blocking methods return their result. Void methods hand the result to a
 * RequstCallBack, so callers get nothing back from the call itself.
 */
package com.talvator.elephant.itinerary.business;

import com.baidu.mapapi.model.LatLng;
import com.talvator.elephant.itinerary.model.ItinerarySummary;
import com.talvator.elephant.itinerary.model.SearchModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.util.List;
import java.util.Map;

public interface ActivedRoadBookLab {

    void saveActivedItinerarySummary(ItinerarySummary itinerarySummary);

    Map<Integer, List<LatLng>> getItineraryTrack(String itineraryId);

    ItineraryViewModel getItineraryViewModelById(String itineraryId);

    /**
     * Callback counterpart of getItineraryTrack. It narrows the request with a list of day indexes
     * and delivers the same Integer-keyed map of LatLng lists through the callback instead of
     * returning it.
     */
    void getItineraryTrackAsync(String itineraryId, List<Integer> dayIndexes,
                                RequstCallBack<Map<Integer, List<LatLng>>> callBack);

    /**
     * Picks one property by name and always passes its value as a String, so a non-text property
     * has to be given in text form.
     */
    void updateItineraryViewModel(String itineraryId, String propertyName, String value);

    void poiSearch(LatLng center, int radius, int pageindex, int pageSize, String keyWord, int orderBy, RequstCallBack<SearchModel> requstCallBack);

    void poiSearch(String cityname, String keyWord, int pageindex, int pageSize, RequstCallBack<SearchModel> requstCallBack);


    void poiSearchByKey(LatLng center, int radius, int pageindex, String keyWord, RequstCallBack<SearchModel> requstCallBack);

    /**
     * The overloads place their arguments differently. Here pageSize comes after keyWord, while
     * the next overload and the first poiSearch put pageSize before keyWord and add orderBy. Check
     * the order of the string and int arguments when switching overloads.
     */
    void poiSearchByKey(LatLng center, int radius, int pageindex, String keyWord, int pageSize, RequstCallBack<SearchModel> requstCallBack);

    void poiSearchByKey(LatLng center, int radius, int pageindex, int pageSize, String keyWord, int orderBy, RequstCallBack<SearchModel> requstCallBack);


}

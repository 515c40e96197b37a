/*
 * Declares destination planning: adjusting and smart-planning a trip from a PlanningTripViewModel,
 * hot destinations and suggestions by city name, distances for coordinate strings, and a paged
 * nearby search. Only the nearby search uses a callback; the others return directly.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.DistanceResultViewModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.PlaceSuggestionViewModel;
import com.talvator.elephant.itinerary.model.SearchModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.itinerary.PlanningTripDestinationViewModel;
import com.talvator.elephant.itinerary.model.itinerary.PlanningTripViewModel;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.util.List;

public interface DestinationOperationLab {

    List<PlanningTripDestinationViewModel> AdjustTrip(PlanningTripViewModel tripViewModel);


    List<PlaceSuggestionViewModel> HotDestinations(String cityName);


    /**
     * Unlike AdjustTrip, which returns a destination list, this wraps a whole ItineraryViewModel
     * in GenericsResultModel.
     */
    GenericsResultModel<ItineraryViewModel> SmartPlanningTrip(PlanningTripViewModel tripViewModel);


    List<PlaceSuggestionViewModel> SearchSuggestion(String cityName);


    /**
     * Coordinates go in as plain strings, and the distances come back as a list of
     * DistanceResultViewModel.
     */
    List<DistanceResultViewModel> GainDistance(List<String> coordinates);


    /**
     * lng and lat are separate strings here, unlike the LatLng centre used by the road book POI
     * searches.
     */
    void NearbySearchDestination(String lng, String lat, String tag, int radius, int pageIndex, int pageSize, RequstCallBack<SearchModel> requstCallBack);
}

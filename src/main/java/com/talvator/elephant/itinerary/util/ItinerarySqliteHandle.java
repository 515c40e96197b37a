/*
 * Declares local storage for itineraries, keyed by itinerary id. Summaries and view models are
 * saved and queried per user name and place search id. Day tracks map day indexes to coordinate
 * lists, city lists are stored per itinerary, and separate delete methods remove the summary, view
 * model and track.
 */
package com.talvator.elephant.itinerary.util;

import com.baidu.mapapi.model.LatLng;
import com.talvator.elephant.itinerary.model.ItinerarySummary;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;

import java.util.List;
import java.util.Map;

public interface ItinerarySqliteHandle {

	public abstract void saveItinerarySummary(ItinerarySummary itinerarySummary,
                                              String userName);

	public abstract boolean saveItineraryViewModel(
			ItineraryViewModel itineraryViewModel, boolean isNetworkSave,
			String userName);

	public abstract ItinerarySummary queryItinerarySummary(String itineraryId,
			String userName, String placeSearchId);

	public abstract ItineraryViewModel queryItineraryViewModel(
			String itineraryId, String userName, String placeSearchId);

    Map<Integer, List<LatLng>> queryItineraryTrack(String itineraryId, List<Integer> dayIdxs);

	/**
	 * Takes each day's track as a string keyed by day index and returns it as LatLng lists per
	 * day, the same shape that queryItineraryTrack returns.
	 */
	Map<Integer, List<LatLng>> saveItineraryTrack(Map<Integer, String> tracks, String itineraryId);

	String queryModifyTime(String itineraryId);

	boolean deleteItineraryViewModel(String itineraryId);

	void deleteItinerarySummary(String itineraryId);

	void deleteItineraryTrack(String itineraryId);

	void updateItineraryStatus(String itineraryId, String status);

	boolean savaItineraryCityList(List<String> citys, String itineraryId);

	List<String> queryItineraryCityList(String itineraryId);

	public String queryActivedId(String useName);
}

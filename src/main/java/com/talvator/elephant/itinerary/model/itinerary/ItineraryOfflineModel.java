/*
 * Ties an itinerary id to lists of city ids and city names and a download size kept as text.
 * CityNames has a setter but no getter here. Nothing keeps CityIDs and CityNames the same length
 * or in the same order.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import java.util.List;

public class ItineraryOfflineModel {
    private String ItineraryID;
    private List<Integer> CityIDs;
    private List<String> CityNames;
    private String CityDownSize;

    public String getItineraryID() {
        return ItineraryID;
    }

    public void setItineraryID(String itineraryID) {
        ItineraryID = itineraryID;
    }

    public List<Integer> getCityIDs() {
        return CityIDs;
    }

    public void setCityIDs(List<Integer> cityIDs) {
        CityIDs = cityIDs;
    }

    public void setCityNames(List<String> cityNames) {
        CityNames = cityNames;
    }

    public String getCityDownSize() {
        return CityDownSize;
    }

    public void setCityDownSize(String cityDownSize) {
        CityDownSize = cityDownSize;
    }
}

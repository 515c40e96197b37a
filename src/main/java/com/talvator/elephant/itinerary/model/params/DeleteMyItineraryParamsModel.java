/*
 * Request body for deleting itineraries, carrying them as one string field, itinerarys, rather
 * than as a list.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class DeleteMyItineraryParamsModel extends BaseParamsModel {
    @Expose
    private String itinerarys;

    public String getItinerarys() {
        return itinerarys;
    }

    public void setItinerarys(String itinerarys) {
        this.itinerarys = itinerarys;
    }
}

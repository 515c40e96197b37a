/*
 * Holds a timestamp string, a newest flag and an itinerary id as Expose-marked parameters. The
 * itinerary id has a setter but no getter, so outside this class it is reached only by reflection,
 * such as Gson's field serialization.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class RoadConditionParamsModle extends BaseParamsModel {
    @Expose
    private String strTimetamp;
    @Expose
    private boolean isNewest;
    @Expose
    private String ItineraryId;

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    public String getStrTimetamp() {
        return strTimetamp;
    }

    public void setStrTimetamp(String strTimetamp) {
        this.strTimetamp = strTimetamp;
    }

    public boolean isNewest() {
        return isNewest;
    }

    public void setNewest(boolean newest) {
        isNewest = newest;
    }
}

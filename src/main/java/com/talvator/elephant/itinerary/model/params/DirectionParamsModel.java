/*
 * Route matrix request fields: ak, origins, destinations and a NavigationMode, all exposed for
 * Gson. origins and mode have setters only, while ak and destinations have both. The JSON form of
 * mode depends on how Gson maps that enum.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.enums.NavigationMode;

/**
 * Route matrix request. Callers set the URL.
 */
public class DirectionParamsModel extends BaseParamsModel {
    @Expose
    private String ak;
    @Expose
    private String origins;
    @Expose
    private String destinations;
    @Expose
    private NavigationMode mode;

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setOrigins(String origins) {
        this.origins = origins;
    }

    public String getDestinations() {
        return destinations;
    }

    public void setDestinations(String destinations) {
        this.destinations = destinations;
    }

    public void setMode(NavigationMode mode) {
        this.mode = mode;
    }
}

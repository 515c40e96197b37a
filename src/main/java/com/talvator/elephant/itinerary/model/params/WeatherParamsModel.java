/*
 * Holds a location string, an Ak value, an output setting and a coordinate type as Expose-marked
 * parameters. Output and Coord_type can be set but have no getters, and this class sets no base
 * URL or method.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class WeatherParamsModel extends BaseParamsModel {

    @Expose
    private String Location;

    @Expose
    private String Ak;

    @Expose
    private String Output;

    @Expose
    private String Coord_type;

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getAk() {
        return Ak;
    }

    public void setAk(String ak) {
        Ak = ak;
    }

    public void setOutput(String output) {
        Output = output;
    }

    public void setCoordtype(String coordtype) {
        Coord_type = coordtype;
    }

}

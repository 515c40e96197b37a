/*
 * Serializable holder for one place on a trip: its name, a distance as a long, a duration kept as
 * text, a coordinate and a map of weather details keyed by Integer. It stores what setters hand it
 * and converts nothing.
 */
package com.talvator.elephant.itinerary.model;

import com.talvator.elephant.itinerary.model.weather.WeatherDetailModel;

import java.io.Serializable;
import java.util.Map;

public class LocationInforModel implements Serializable {

    private String addressName;
    private long distance;
    private String duration;
    private CoordinateModel attractionsLocation;
    //天气map
    private Map<Integer, WeatherDetailModel> weathers;


    /**
     * Returns the stored map itself, so edits through it change this object; it is null until
     * setWeathers is called.
     */
    public Map<Integer, WeatherDetailModel> getWeathers() {
        return weathers;
    }

    public void setWeathers(Map<Integer, WeatherDetailModel> weathers) {
        this.weathers = weathers;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public CoordinateModel getAttractionsLocation() {
        return attractionsLocation;
    }

    public void setAttractionsLocation(CoordinateModel attractionsLocation) {
        this.attractionsLocation = attractionsLocation;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}

/*
 * Gson-mapped pair of a city name and a location string.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

/**
 * City found from the caller's IP. Location is "lat,lng".
 */
public class IpCityModel {
    @Expose
    private String CityName;
    /**
     * Split on the comma to get numbers; latitude comes first, unlike CoordinateModel.toString.
     */
    @Expose
    private String Location;

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }
}

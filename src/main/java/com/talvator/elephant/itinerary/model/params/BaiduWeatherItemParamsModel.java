/*
 * One weather lookup entry with an area code, city, weather type and coordinate; only city and
 * coordinate have accessors, so AreaCode and WeatherType keep 0 and null unless set reflectively.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class BaiduWeatherItemParamsModel {

    @Expose
    private int AreaCode;
    @Expose
    private String City;
    @Expose
    private String WeatherType;
    @Expose
    private String Coordinate;

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCoordinate() {
        return Coordinate;
    }

    public void setCoordinate(String coordinate) {
        Coordinate = coordinate;
    }
}

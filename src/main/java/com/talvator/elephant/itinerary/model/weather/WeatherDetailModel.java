package com.talvator.elephant.itinerary.model.weather;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One day of the weather_data of the weather reply, with its keys.
 */
public class WeatherDetailModel implements Serializable {
    @Expose
    public String date;
    @Expose
    public String dayPictureUrl;
    @Expose
    public String nightPictureUrl;
    @Expose
    public String weather;
    @Expose
    public String wind;
    @Expose
    public String temperature;
}

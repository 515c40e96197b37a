/*
 * Groups forecast entries under one publish time: PublishTime holds the time as text and
 * WeatherContents holds the SmartNormalWeatherContent entries, both set by Gson from JSON.
 */
package com.talvator.elephant.itinerary.model.weather;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SmartNormalWeatherContents implements Serializable {
    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public List<SmartNormalWeatherContent> getWeatherContents() {
        return WeatherContents;
    }

    public void setWeatherContents(List<SmartNormalWeatherContent> weatherContents) {
        WeatherContents = weatherContents;
    }

    @Expose
    public String PublishTime;
    /**
     * Stays null when the JSON has no such key.
     */
    @Expose
    public List<SmartNormalWeatherContent> WeatherContents;
}

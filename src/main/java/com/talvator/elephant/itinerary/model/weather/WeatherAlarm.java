/*
 * Exposes only the published time, as raw text; Gson fills it because there is no setter.
 */
package com.talvator.elephant.itinerary.model.weather;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WeatherAlarm implements Serializable {
    @Expose
    private String PublishedTime;

    public String getPublishedTime() {
        return PublishedTime;
    }
}

/*
 * Wraps the exposed Weathers contents as one field. For Java serialization a non-null Weathers
 * must itself be serializable, or writing fails with NotSerializableException.
 */
package com.talvator.elephant.itinerary.model.weather;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SmartNormalWeatherViewModel implements Serializable {
    @Expose
    private SmartNormalWeatherContents Weathers;

    public SmartNormalWeatherContents getWeathers() {
        return Weathers;
    }

    public void setWeathers(SmartNormalWeatherContents weathers) {
        Weathers = weathers;
    }
}

/*
 * Holds a single live weather reading: temperature and humidity as integers, wind power and
 * direction as text, and the time of the reading as text, as mapped from JSON by Gson. Being
 * Serializable lets SmartWeatherViewModel parcel it with writeSerializable.
 */
package com.talvator.elephant.itinerary.model.weather;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SmartDynamicWeatherViewModel implements Serializable {

    /**
     * Integer fields default to 0 when the JSON omits them, which cannot be told apart from a real
     * reading of 0.
     */
    @Expose
    public int Temperature;
    @Expose
    public int Humidity;
    @Expose
    public String WindPower;
    @Expose
    public String WindDirection;
    @Expose
    public String CurrentTime;

    public int getTemperature() {
        return Temperature;
    }

    public void setTemperature(int temperature) {
        Temperature = temperature;
    }

    public int getHumidity() {
        return Humidity;
    }

    public void setHumidity(int humidity) {
        Humidity = humidity;
    }

    public String getWindPower() {
        return WindPower;
    }

    public void setWindPower(String windPower) {
        WindPower = windPower;
    }

    public String getWindDirection() {
        return WindDirection;
    }

    public void setWindDirection(String windDirection) {
        WindDirection = windDirection;
    }

    public String getCurrentTime() {
        return CurrentTime;
    }

    public void setCurrentTime(String currentTime) {
        CurrentTime = currentTime;
    }
}

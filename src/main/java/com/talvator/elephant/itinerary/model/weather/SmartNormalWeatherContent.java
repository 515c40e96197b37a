/*
 * Holds one forecast entry as text pairs: a code, a temperature, a wind direction and a wind
 * power, each once with a Dw prefix and once with an Lw prefix. Gson fills the exposed fields, and
 * the getters and setters only pass values through. SmartNormalWeatherContents keeps a list of
 * these.
 */
package com.talvator.elephant.itinerary.model.weather;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SmartNormalWeatherContent implements Serializable {

    public String getDwCode() {
        return DwCode;
    }

    public void setDwCode(String dwCode) {
        DwCode = dwCode;
    }

    public String getLwCode() {
        return LwCode;
    }

    public void setLwCode(String lwCode) {
        LwCode = lwCode;
    }

    public String getDwTemperature() {
        return DwTemperature;
    }

    public void setDwTemperature(String dwTemperature) {
        DwTemperature = dwTemperature;
    }

    public String getLwTemperature() {
        return LwTemperature;
    }

    public void setLwTemperature(String lwTemperature) {
        LwTemperature = lwTemperature;
    }

    public String getDwWindDirection() {
        return DwWindDirection;
    }

    public void setDwWindDirection(String dwWindDirection) {
        DwWindDirection = dwWindDirection;
    }

    public String getLwWindDirection() {
        return LwWindDirection;
    }

    public void setLwWindDirection(String lwWindDirection) {
        LwWindDirection = lwWindDirection;
    }

    public String getDwWindPower() {
        return DwWindPower;
    }

    public void setDwWindPower(String dwWindPower) {
        DwWindPower = dwWindPower;
    }

    public String getLwWindPower() {
        return LwWindPower;
    }

    public void setLwWindPower(String lwWindPower) {
        LwWindPower = lwWindPower;
    }

    /**
     * Every field is a String, temperatures included, so a caller that needs a number must parse
     * it and handle text that does not parse.
     */
    @Expose
    public String DwCode;
    @Expose
    public String LwCode;
    @Expose
    public String DwTemperature;
    @Expose
    public String LwTemperature;
    @Expose
    public String DwWindDirection;
    @Expose
    public String LwWindDirection;
    @Expose
    public String DwWindPower;
    @Expose
    public String LwWindPower;
}

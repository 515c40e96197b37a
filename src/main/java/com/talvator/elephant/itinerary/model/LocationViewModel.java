/*
 * Gson-mapped, Serializable latitude and longitude in degrees as floats.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LocationViewModel implements Serializable {
    /**
     * A float keeps about seven significant digits. Near 120 degrees one step is about 7.6e-6
     * degrees, under a metre, which is coarser than the double strings in CoordinateModel.
     */
    @Expose
    private float Latitude;
    @Expose
    private float Longitude;

    public float getLatitude() {
        return Latitude;
    }

    public void setLatitude(float latitude) {
        Latitude = latitude;
    }

    public float getLongitude() {
        return Longitude;
    }

    public void setLongitude(float longitude) {
        Longitude = longitude;
    }
}

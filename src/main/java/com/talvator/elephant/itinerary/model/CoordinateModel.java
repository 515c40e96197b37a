/*
 * Holds one geographic point as strings and gives it two text forms and value equality. Equality
 * and hashing both use the same text, so the class works as a map key or set element.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Latitude and Longitude are strings of doubles. toString gives "lng,lat", toStringReversal
 * "lat,lng". Orientation (the device heading) is not sent.
 */
public class CoordinateModel implements Serializable {
    @Expose
    private String Latitude;
    @Expose
    private String Longitude;
    private float Orientation;

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setOrientation(float orientation) {
        Orientation = orientation;
    }

    public String toStringReversal() {
        return Latitude + "," + Longitude;
    }

    @Override
    public String toString() {
        return Longitude + "," + Latitude;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null.
        if (!(o instanceof CoordinateModel)) {
            return false;
        }
        // Compares the "lng,lat" text, so "1.0" and "1" for the same number are unequal, and
        // Orientation is ignored.
        return toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, so equal coordinates always have equal
        // hashes.
        return toString().hashCode();
    }
}

package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A point of a track line, sent as JSON.
 */
public class LatLng implements Serializable {
    @Expose
    private double latitude;
    @Expose
    private double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

package com.talvator.elephant.itinerary.model.itinerary;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A point of a route line.
 */
public class SchedulePlacePoint implements Serializable {
    @Expose
    public double Latitude;
    @Expose
    public double Longitude;
}

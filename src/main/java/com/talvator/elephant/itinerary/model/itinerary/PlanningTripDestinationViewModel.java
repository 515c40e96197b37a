/*
 * Describes one destination of a planned trip by id, location string, name, duration, distance and
 * address, all supplied through the constructor. Only Address has a setter, so it is the only
 * value that can change after construction. Every field is @Expose-marked for Gson.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import com.google.gson.annotations.Expose;

public class PlanningTripDestinationViewModel {

    @Expose
    private String DestinationId;
    @Expose
    private String DestinationLocation;
    @Expose
    private String DestinationName;
    @Expose
    private float Duration;
    @Expose
    private double Distance;
    @Expose
    private String Address;

    /**
     * Stores each argument as given, with no null checks and no validation of duration or
     * distance.
     */
    public PlanningTripDestinationViewModel(String DestinationId, String DestinationLocation, String DestinationName, float Duration, double Distance, String Address) {
        this.DestinationId = DestinationId;
        this.DestinationLocation = DestinationLocation;
        this.DestinationName = DestinationName;
        this.Duration = Duration;
        this.Distance = Distance;
        this.Address = Address;
    }

    public String getDestinationId() {
        return DestinationId;
    }

    public String getDestinationLocation() {
        return DestinationLocation;
    }

    public String getDestinationName() {
        return DestinationName;
    }

    public float getDuration() {
        return Duration;
    }

    public double getDistance() {
        return Distance;
    }

    public String getAddress() {
        return Address;
    }

    /**
     * This is the only mutator, so code that needs a different name, id or location has to build a
     * new instance.
     */
    public void setAddress(String address) {
        Address = address;
    }
}

package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ItineraryConsumeSummaryViewModel implements Serializable {
    @Expose
    private int CarNumber;
    /**
     * FuelCosts is a double while the two counts are ints. Any value missing from the JSON leaves
     * 0 in its field.
     */
    @Expose
    private double FuelCosts;
    @Expose
    private int  PeopleNumber;

    public int getCarNumber() {
        return CarNumber;
    }

    public void setCarNumber(int carNumber) {
        CarNumber = carNumber;
    }

    public double getFuelCosts() {
        return FuelCosts;
    }

    public void setFuelCosts(double fuelCosts) {
        FuelCosts = fuelCosts;
    }

    public int getPeopleNumber() {
        return PeopleNumber;
    }

    public void setPeopleNumber(int peopleNumber) {
        PeopleNumber = peopleNumber;
    }
}

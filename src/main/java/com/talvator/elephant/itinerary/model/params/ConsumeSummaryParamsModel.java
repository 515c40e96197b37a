/*
 * Request body holding a numeric id, the itinerary id, an oil-wear figure, and counts of cars and
 * persons. Its exposed names are lower camel case, unlike most sibling models.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class ConsumeSummaryParamsModel extends BaseParamsModel {

    /**
     * Primitives default to 0, so an unset id, oilWear, cars or persons is sent as zero; no setter
     * rejects negative values.
     */
    @Expose
    private long id;

    @Expose
    private String itineraryId;

    @Expose
    private double oilWear;

    @Expose
    private int cars;

    @Expose
    private int persons;

    public void setCars(int cars) {
        this.cars = cars;
    }

    public int getCars() {
        return this.cars;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getItineraryId() {
        return this.itineraryId;
    }

    public void setOilWear(double oilWear) {
        this.oilWear = oilWear;
    }

    public double getOilWear() {
        return this.oilWear;
    }

    public void setPersons(int persons) {
        this.persons = persons;
    }

    public int getPersons() {
        return this.persons;
    }
}

/*
 * Gson-mapped place suggestion: where the place is, an id for its place in a sequence, how long a
 * stay lasts within a minimum and a maximum, and what kind of suggestion it is.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

/**
 * Location is "lat,lng". PlaceSuggestionCategory 3 is a map suggestion, 4 an own destination.
 */
public class PlaceSuggestionViewModel {
    @Expose
    private String Name;
    @Expose
    private String City;
    /**
     * Split on the comma to parse it, latitude first; it stays null when the JSON has no value.
     */
    @Expose
    private String Location;
    @Expose
    private String Address;
    /**
     * A string, so compare it with equals, not ==.
     */
    @Expose
    private String SeqId;
    /**
     * Duration, MinDuration and MaxDuration are 0 when absent from the JSON, and nothing here
     * keeps Duration between the other two.
     */
    @Expose
    private int Duration;
    @Expose
    private int MinDuration;
    @Expose
    private int MaxDuration;
    /**
     * Has only a getter, so it comes only from deserialization. When it is absent it is 0, which
     * is neither 3 nor 4.
     */
    @Expose
    private int PlaceSuggestionCategory;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getSeqId() {
        return SeqId;
    }

    public void setSeqId(String seqId) {
        SeqId = seqId;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public int getMinDuration() {
        return MinDuration;
    }

    public void setMinDuration(int minDuration) {
        MinDuration = minDuration;
    }

    public int getMaxDuration() {
        return MaxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        MaxDuration = maxDuration;
    }

    public int getPlaceSuggestionCategory() {
        return PlaceSuggestionCategory;
    }
}

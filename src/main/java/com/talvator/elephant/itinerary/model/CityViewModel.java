package com.talvator.elephant.itinerary.model;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A city with its location. Tag tells which screen chose it.
 */
public class CityViewModel implements Serializable {
    @Expose
    private String City;
    @Expose
    private String Address;
    @Expose
    private LocationViewModel Location;
    private int Tag;

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public LocationViewModel getLocation() {
        return Location;
    }

    public void setLocation(LocationViewModel location) {
        Location = location;
    }

    public int getTag() {
        return Tag;
    }

    public void setTag(int tag) {
        Tag = tag;
    }

    /**
     * Not sent and not serialized: the map LatLng is not Serializable.
     */
    private transient LatLng latLng;

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}

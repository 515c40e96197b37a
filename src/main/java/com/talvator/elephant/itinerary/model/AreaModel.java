/*
 * Plain Gson data holder with string address parts and a nested coordinate object. With Gson built
 * to honour @Expose, only these fields are read and written. Subclasses such as
 * ItineraryScheduleItemModel add fields without @Expose, and such Gson output leaves those fields
 * out.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

/**
 * Geocoder reply, flattened to address, province, city and district, plus its coordinate.
 */
public class AreaModel {
    @Expose
    private String address;
    @Expose
    private String province;
    @Expose
    private String city;
    @Expose
    private String district;
    /**
     * Nested object, null until set or deserialized; its latitude and longitude are strings.
     */
    @Expose
    private CoordinateModel coordinateModel;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public CoordinateModel getCoordinateModel() {
        return coordinateModel;
    }

    public void setCoordinateModel(CoordinateModel coordinateModel) {
        this.coordinateModel = coordinateModel;
    }
}

package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Plain Gson model naming one facility and its category. It is Serializable, not Parcelable.
 */
public  class  HotelFacilityViewModel implements Serializable {

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public String getFacilityCategory() {
        return FacilityCategory;
    }

    public void setFacilityCategory(String facilityCategory) {
        FacilityCategory = facilityCategory;
    }

    @Expose
    public String FacilityName;

    @Expose
    public String FacilityCategory;
}

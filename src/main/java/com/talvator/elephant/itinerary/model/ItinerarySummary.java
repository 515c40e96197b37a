package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ItinerarySummary implements Serializable,Cloneable {

    public ItinerarySummary() {
    }



    @Expose
    private String Creator;

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    @Expose
    private  String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Days is an int, and nothing here keeps it consistent with the number of entries in
     * LocationList.
     */
    @Expose
    private int Days;

    public int getDays() {
        return Days;
    }

    public void setDays(int days) {
        Days = days;
    }

    public String getStartDateString() {
        return StartDateString;
    }

    public void setStartDateString(String startDateString) {
        StartDateString = startDateString;
    }

    /**
     * StartDateString and StartDate are separate fields, each filled from its own JSON key.
     * Neither is derived from the other.
     */
    @Expose
    private String StartDateString;

    public String getLastModifyTime() {
        return LastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        LastModifyTime = lastModifyTime;
    }

    @Expose
    private String LastModifyTime;

    @Expose
    private String ItineraryId;

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }


    public float getTotalAmout() {
        return TotalAmout;
    }

    public void setTotalAmout(float totalAmout) {
        TotalAmout = totalAmout;
    }

    /**
     * TotalAmout is public as well as exposed, so it can be read directly or through
     * getTotalAmout. A missing JSON value leaves it 0.
     */
    @Expose
    public float  TotalAmout;

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    @Expose
    private String StartDate;


    /**
     * Returns the live map, so adding or removing entries changes this summary. It is null when
     * the JSON had no LocationList.
     */
    public Map<String, List<LocationInfor>> getLocationList() {
        return LocationList;
    }

    public void setLocationList(Map<String, List<LocationInfor>> locationList) {
        LocationList = locationList;
    }

    /**
     * Gson builds this map from a JSON object, taking its keys as strings and each value as a list
     * of LocationInfor.
     */
    @Expose
    private  Map<String,List<LocationInfor>> LocationList;




}

package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Groups one day's costs: a day index, a list of CostItemModel entries and one TrafficFeeModel.
 * All of them are set by Gson or through the setters.
 */
public class ItineraryConsumeViewModel implements Serializable {
    @Expose
    private int DayIndex;

    /**
     * Stores the given value as DayIndex unchanged, with no range check.
     */
    public void setDayIndex(int itineraryId) {
        this.DayIndex = itineraryId;
    }

    public int getDayIndex() {
        return DayIndex;
    }

    @Expose
    private List<CostItemModel> CostItems;

    public void setCostItems(List<CostItemModel> costItems){
        this.CostItems=costItems;
    }

    /**
     * Returns the list reference itself, or null when no list was set or read.
     */
    public List<CostItemModel> getCostItems(){
        return  this.CostItems;
    }

    @Expose
    private TrafficFeeModel TrafficFee;

    public void setTrafficFee(TrafficFeeModel trafficFee){
        this.TrafficFee=trafficFee;
    }

    public TrafficFeeModel getTrafficFee(){
        return  this.TrafficFee;
    }
}

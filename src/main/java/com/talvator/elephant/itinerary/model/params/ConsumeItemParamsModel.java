/*
 * Request body for the cost items of one itinerary day: the itinerary id, a day index, a list of
 * CostItemModel entries and a TrafficFeeModel. Setters keep the list and fee object by reference,
 * so changes made to them before sending still reach the request.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.CostItemModel;
import com.talvator.elephant.itinerary.model.TrafficFeeModel;

import java.util.List;

public class ConsumeItemParamsModel extends BaseParamsModel {

    @Expose
    private String ItineraryId;

    @Expose
    private List<CostItemModel> CostItems;

    /**
     * Primitive int, so an unset day index is sent as 0.
     */
    @Expose
    private int DayIndex;

    @Expose
    private TrafficFeeModel TrafficFee;

    public void setDayIndex(int dayIndex) {
        this.DayIndex = dayIndex;
    }

    public int getDayIndex() {
        return this.DayIndex;
    }

    public void setItineraryId(String itineraryId) {
        this.ItineraryId = itineraryId;
    }

    public String getItineraryId() {
        return this.ItineraryId;
    }

    public void setCostItems(List<CostItemModel> costItems) {
        this.CostItems = costItems;
    }

    public List<CostItemModel> getCostItems() {
        return this.CostItems;
    }

    public void setTrafficFee(TrafficFeeModel trafficFee) {
        this.TrafficFee = trafficFee;
    }

    public TrafficFeeModel getTrafficFee() {
        return this.TrafficFee;
    }
}

/*
 * Summarizes a trip: car count, reference fuel cost, head count, total distance and duration as
 * strings, and a list of gathering points. All are public @Expose fields that Gson by default maps
 * under their capitalized names.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Remark implements Serializable{

    public Remark(){

    }

    /**
     * 行程车辆数
     */
    @Expose
    public int CarNumber;


    /**
     * 参考汽油费用
     */
    @Expose
    public double FuelCosts;

    /**
     * 人数
     */
    @Expose
    public int PeopleNumber;


    /**
     *行程公里数
     */
    @Expose
    public String AmountDistance;


    /**
     * 行程时间
     */
    @Expose
    public String AmountDuration;

    /**
     * 各集合点的信息
     */
    @Expose
    public List<GatherPointDTO> GatherPointList;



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

    /**
     * Returns the text 0 instead of null when no distance was set, so callers can display the
     * result directly; reading the public field bypasses this default.
     */
    public String getAmountDistance() {
        return AmountDistance==null?"0":AmountDistance;
    }

    public void setAmountDistance(String amountDistance) {
        AmountDistance = amountDistance;
    }

    /**
     * Unlike the distance, the duration has no default and comes back null when unset.
     */
    public String getAmountDuration() {
        return AmountDuration;
    }

    public void setAmountDuration(String amountDuration) {
        AmountDuration = amountDuration;
    }

    public List<GatherPointDTO> getGatherPointList() {
        return GatherPointList;
    }

    public void setGatherPointList(List<GatherPointDTO> gatherPointList) {
        GatherPointList = gatherPointList;
    }
}

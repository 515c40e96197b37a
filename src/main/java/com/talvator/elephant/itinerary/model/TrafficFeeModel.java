/*
 * Holds the transport costs of a trip: air and train fares with their ticket counts, public
 * transport cost, toll and car counts, fuel unit cost, drive distance, a remark and a list of
 * other fees, all exposed to Gson by their capitalized field names. The model only stores these
 * values; no method here computes a total from them.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrafficFeeModel implements Serializable{
	@Expose
	private double AirFare;

	@Expose
	private double TrainFare;
	// 机票人数
	@Expose
	private int PassengerTicket;
	@Expose
	private int TrainTicket;
	// 公共交通费用
	@Expose
	private double PubTrafficFee;

	@Expose
	private int TollCarNumber;

	@Expose
	private int CarNumber;

	@Expose
	private double Toll;

	@Expose
	private double FuelUniteCosts;

	@Expose
	private String DriveDistance;

	@Expose
	private String Remark;

	@Expose
	private List<OtherFeeModel> OtherFees;

	public TrafficFeeModel() {
		super();
		// Every new instance starts with an empty list, so getOtherFees returns a usable list
		// until setOtherFees replaces it.
		this.setOtherFees(new ArrayList<OtherFeeModel>());
	}

	/**
	 * This setter takes a boxed Double but stores a primitive, so passing null throws
	 * NullPointerException on unboxing; setPubTrafficFee and setToll behave the same way.
	 */
	public void setAirFare(Double airFare) {
		this.AirFare = airFare;
	}

	/**
	 * The getter boxes the primitive field, so the result is never null and defaults to 0.0.
	 */
	public Double getAirFare() {
		return this.AirFare;
	}

	public void setCarNumber(int carNumber) {
		this.CarNumber = carNumber;
	}


	public int getCarNumber() {
		return this.CarNumber;
	}

	public void setDriveDistance(String driveDistance) {
		this.DriveDistance = driveDistance;
	}


	public String getDriveDistance() {
		return this.DriveDistance;
	}

	public void setFuelUniteCosts(double fuelUniteCosts) {
		this.FuelUniteCosts = fuelUniteCosts;
	}


	public double getFuelUniteCosts() {
		return this.FuelUniteCosts;
	}

	public void setOtherFees(List<OtherFeeModel> otherFees) {
		this.OtherFees = otherFees;
	}


	public List<OtherFeeModel> getOtherFees() {
		return this.OtherFees;
	}

	public void setPassengerTicket(int passengerTicket) {
		this.PassengerTicket = passengerTicket;
	}

	public int getPassengerTicket() {
		return this.PassengerTicket;
	}

	public void setPubTrafficFee(Double pubTrafficFee) {
		this.PubTrafficFee = pubTrafficFee;
	}

	public Double getPubTrafficFee() {
		return this.PubTrafficFee;
	}

	public void setRemark(String remark) {
		this.Remark = remark;
	}

	public String getRemark() {
		return this.Remark;
	}

	public void setToll(Double toll) {
		this.Toll = toll;
	}

	public Double getToll() {
		return this.Toll;
	}

	public void setTollCarNumber(int tollCarNumber) {
		this.TollCarNumber = tollCarNumber;
	}

	public int getTollCarNumber() {
		return this.TollCarNumber;
	}

	public void setTrainFare(double trainFare) {
		this.TrainFare = trainFare;
	}

	/**
	 * Returns TrainFare; callers must use this exact name because no getTrainFare exists.
	 */
	public double getToTrainFare() {
		return TrainFare;
	}

	public void setTrainTicket(int trainTicket) {
		this.TrainTicket = trainTicket;
	}

	public int getTrainTicket() {
		return TrainTicket;
	}
}

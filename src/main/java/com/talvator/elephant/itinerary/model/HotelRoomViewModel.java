/*
 * Holds a single room record parsed from JSON. Numeric fields cover bed size, floor, quantity and
 * occupancy, text fields cover names, codes, guarantee and network status, and a list holds
 * RoomFacility entries. Every field is public with @Expose and has a getter and setter that only
 * store or return the value. Under Gson's default naming, JSON keys must match the field names
 * exactly as spelled, so renaming a field such as BebSize or Rommfacilities stops it being filled
 * unless a @SerializedName keeps the old key.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Room data read from JSON. It is Serializable, not Parcelable.
 */
public class HotelRoomViewModel implements Serializable {
    /**
     * Gson creates instances through this explicit no-argument constructor when one exists. Every
     * field keeps its default until the JSON values are assigned.
     */
    public HotelRoomViewModel(){

    }




    /**
     * BebSize is the only float in the class. Floor, Quantity and StandardOccupancy are ints, so
     * Gson rejects a fractional JSON number for them and leaves 0 when the key is missing.
     */
    @Expose
    public float BebSize;

    @Expose
    public String BedTypeCode;

    @Expose
    public String Feature;

    @Expose
    public int Floor;

    @Expose
    public String Guarantee;



    /**
     * NetWorkStatus and NetWorkStatusDescripe are independent strings, and nothing here keeps them
     * consistent with each other.
     */
    @Expose
    public String NetWorkStatusDescripe;

    @Expose
    public  int Quantity;

    @Expose
    public String RoomName;

    @Expose
    public String RoomNameSimple;

    @Expose
    public String RoomTypeCode;


    @Expose
    public String RoomUrl;

    @Expose
    public int StandardOccupancy ;

    @Expose
    public  String  NetWorkStatus ;

    /**
     * Returns the stored list reference, which is null when the JSON lacked Rommfacilities.
     */
    public List<RoomFacility> getRommfacilities() {
        return Rommfacilities;
    }

    public void setRommfacilities(List<RoomFacility> rommfacilities) {
        Rommfacilities = rommfacilities;
    }

    @Expose
    public List<RoomFacility> Rommfacilities;

    public float getBebSize() {
        return BebSize;
    }

    public void setBebSize(float bebSize) {
        BebSize = bebSize;
    }

    public String getBedTypeCode() {
        return BedTypeCode;
    }

    public void setBedTypeCode(String bedTypeCode) {
        BedTypeCode = bedTypeCode;
    }

    public int getFloor() {
        return Floor;
    }

    public void setFloor(int floor) {
        Floor = floor;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public String getNetWorkStatus() {
        return NetWorkStatus;
    }

    public void setNetWorkStatus(String netWorkStatus) {
        NetWorkStatus = netWorkStatus;
    }

    public String getNetWorkStatusDescripe() {
        return NetWorkStatusDescripe;
    }

    public void setNetWorkStatusDescripe(String netWorkStatusDescripe) {
        NetWorkStatusDescripe = netWorkStatusDescripe;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getRoomNameSimple() {
        return RoomNameSimple;
    }

    public void setRoomNameSimple(String roomNameSimple) {
        RoomNameSimple = roomNameSimple;
    }

    public String getFeature() {
        return Feature;
    }

    public void setFeature(String feature) {
        Feature = feature;
    }

    public String getRoomTypeCode() {
        return RoomTypeCode;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        RoomTypeCode = roomTypeCode;
    }

    public String getRoomUrl() {
        return RoomUrl;
    }

    public void setRoomUrl(String roomUrl) {
        RoomUrl = roomUrl;
    }

    public int getStandardOccupancy() {
        return StandardOccupancy;
    }

    public void setStandardOccupancy(int standardOccupancy) {
        StandardOccupancy = standardOccupancy;
    }

    public String getGuarantee() {
        return Guarantee;
    }

    public void setGuarantee(String guarantee) {
        Guarantee = guarantee;
    }

}

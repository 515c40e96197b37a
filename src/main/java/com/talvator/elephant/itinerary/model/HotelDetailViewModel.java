package com.talvator.elephant.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the detail of one hotel as Gson reads it from JSON: identity and address, star level and
 * ratings, phone numbers, a long description, and nested lists of images, facilities and two kinds
 * of room data. Apart from MinPrice, every field is public and also has a getter and setter, so
 * values can be reached either way. The nested element types shown here are all Serializable,
 * which Java serialization of a whole instance requires.
 */
public class HotelDetailViewModel implements Serializable, Parcelable {
    /**
     * CommCleanRate, CommFacilityRate, CommServiceRate and CommSurroundingRate are plain floats
     * with no range check. Any of them missing from the JSON stays 0, which looks the same as a
     * real score of 0.
     */
    @Expose
    public float CommCleanRate ;

    /**
     * Returns the live list reference, which is null when the JSON had no HotelRoomes.
     */
    public List<HotelRoomesViewModel> getHotelRoomes() {
        return HotelRoomes;
    }

    public void setHotelRoomes(List<HotelRoomesViewModel> hotelRoomes) {
        HotelRoomes = hotelRoomes;
    }

    /**
     * HotelRoomes and HotelRooms are separate fields with different element types. HotelRoomes
     * holds HotelRoomesViewModel groups of price plans, and HotelRooms holds HotelRoomViewModel
     * room records, so code that reads room data must pick the right one.
     */
    @Expose
    public List<HotelRoomesViewModel> HotelRoomes ;

    @Expose
    public float CommFacilityRate ;

    @Expose
    public float CommServiceRate ;

    @Expose
    public float CommSurroundingRate ;

    /**
     * HotelId is a primitive int, so an id absent from the JSON reads as 0 rather than null.
     */
    @Expose
    public int HotelId;

    @Expose
    public List<String> HotelPhones;

    /**
     * HotelUserRating is a float, and no bound is enforced on it here.
     */
    @Expose
    public float   HotelUserRating ;

    @Expose
    public String HotelLocation;

    /**
     * HotelFacilities holds HotelFacilityViewModel items, each naming one facility and its
     * category.
     */
    @Expose
    public  List<HotelFacilityViewModel> HotelFacilities;

    @Expose
    public  String LongDescription;

    @Expose
    public List<HotelRoomViewModel> HotelRooms;

    @Expose
    public String HotelAddr ;

    @Expose
    public String HotelName ;

    /**
     * Images holds HotelImageViewModel items. Each of these is Parcelable on its own, so a single
     * image can be put in a parcel.
     */
    @Expose
    public  List<HotelImageViewModel> Images ;

    /**
     * HotelStar is an int with no range check, and a missing value leaves 0.
     */
    @Expose
    public int HotelStar ;

    /**
     * MinPrice is private and has a getter but no setter, so outside code cannot change it. It
     * holds whatever Gson read, or 0.
     */
    @Expose
    private float MinPrice ;

    public float getMinPrice() {
        return MinPrice;
    }
    public int getHotelId() {
        return HotelId;
    }

    public void setHotelId(int hotelId) {
        HotelId = hotelId;
    }

    public String getHotelAddr() {
        return HotelAddr;
    }

    public void setHotelAddr(String hotelAddr) {
        HotelAddr = hotelAddr;
    }

    public String getHotelName() {
        return HotelName;
    }

    public void setHotelName(String hotelName) {
        HotelName = hotelName;
    }

    public List<HotelImageViewModel> getImages() {
        return Images;
    }

    public void setImages(List<HotelImageViewModel> images) {
        Images = images;
    }

    public int getHotelStar() {
        return HotelStar;
    }

    public void setHotelStar(int hotelStar) {
        HotelStar = hotelStar;
    }

    public float getHotelUserRating() {
        return HotelUserRating;
    }

    public void setHotelUserRating(float hotelUserRating) {
        HotelUserRating = hotelUserRating;
    }

    public float getCommSurroundingRate() {
        return CommSurroundingRate;
    }

    public void setCommSurroundingRate(float commSurroundingRate) {
        CommSurroundingRate = commSurroundingRate;
    }

    public float getCommFacilityRate() {
        return CommFacilityRate;
    }

    public void setCommFacilityRate(float commFacilityRate) {
        CommFacilityRate = commFacilityRate;
    }

    public float getCommCleanRate() {
        return CommCleanRate;
    }

    public void setCommCleanRate(float commCleanRate) {
        CommCleanRate = commCleanRate;
    }

    public float getCommServiceRate() {
        return CommServiceRate;
    }

    public void setCommServiceRate(float commServiceRate) {
        CommServiceRate = commServiceRate;
    }

    public List<HotelFacilityViewModel> getHotelFacilities() {
        return HotelFacilities;
    }

    public void setHotelFacilities(List<HotelFacilityViewModel> hotelFacilities) {
        HotelFacilities = hotelFacilities;
    }

    public String getLongDescription() {
        return LongDescription;
    }

    public void setLongDescription(String longDescription) {
        LongDescription = longDescription;
    }

    public List<HotelRoomViewModel> getHotelRooms() {
        return HotelRooms;
    }

    public void setHotelRooms(List<HotelRoomViewModel> hotelRooms) {
        HotelRooms = hotelRooms;
    }

    public List<String> getHotelPhones() {
        return HotelPhones;
    }

    public void setHotelPhones(List<String> hotelPhones) {
        HotelPhones = hotelPhones;
    }

    public String getHotelLocation() {
        return HotelLocation;
    }

    public void setHotelLocation(String hotelLocation) {
        HotelLocation = hotelLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<HotelDetailViewModel> CREATOR =
            new Parcelable.Creator<HotelDetailViewModel>() {
        @Override
        public HotelDetailViewModel createFromParcel(Parcel in) {
            return new HotelDetailViewModel();
        }

        @Override
        public HotelDetailViewModel[] newArray(int size) {
            return new HotelDetailViewModel[size];
        }
    };

}

/*
 * Describes one place of a day's plan and can move between Android components as Parcelable and as
 * Serializable. writeToParcel and CREATOR.createFromParcel form a pair. They must write and read
 * the same fourteen values in the same order, because a Parcel carries no field names. Java
 * serialization instead goes by field names through reflection and ignores the parcel code.
 * PhoneNumber has only a getter, so it stays null unless it was unparcelled or deserialized.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A place of a day shown as a point of interest. Categroy: 0 attraction, 1 hotel, 2 delicacy.
 */
public class ItineraryInterestpointModel implements Serializable, Parcelable {
    private String ImageUrl;
    private String Address;
    private String Price;
    private String Name;
    private String Detail;
    private String Distance;
    private String SuggestTime;
    private String PlaceInfoId;
    private String PlacePoint;
    private String PhoneNumber;
    /**
     * A float, so fractional ratings survive the parcel through writeFloat and readFloat; changing
     * the type means changing both calls.
     */
    private float Star;
    private int DelicacyComment;
    private int Categroy;
    private boolean Click;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getSuggestTime() {
        return SuggestTime;
    }

    public void setSuggestTime(String suggestTime) {
        SuggestTime = suggestTime;
    }

    public String getPlaceInfoId() {
        return PlaceInfoId;
    }

    public void setPlaceInfoId(String placeInfoId) {
        PlaceInfoId = placeInfoId;
    }

    public String getPlacePoint() {
        return PlacePoint;
    }

    public void setPlacePoint(String placePoint) {
        PlacePoint = placePoint;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public float getStar() {
        return Star;
    }

    public void setStar(float star) {
        Star = star;
    }

    public int getDelicacyComment() {
        return DelicacyComment;
    }

    public void setDelicacyComment(int delicacyComment) {
        DelicacyComment = delicacyComment;
    }

    public int getCategroy() {
        return Categroy;
    }

    public void setCategroy(int categroy) {
        Categroy = categroy;
    }

    public boolean isClick() {
        return Click;
    }

    public void setClick(boolean click) {
        Click = click;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors. Every value written is a
        // string, float or int, so that is correct.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. Inserting a field anywhere shifts every later read in
        // createFromParcel, so a new field must go in the same place in both methods.
        dest.writeString(ImageUrl);
        dest.writeString(Address);
        dest.writeString(Price);
        dest.writeString(Name);
        dest.writeString(Detail);
        dest.writeString(Distance);
        dest.writeString(SuggestTime);
        dest.writeString(PlaceInfoId);
        dest.writeString(PlacePoint);
        dest.writeString(PhoneNumber);
        dest.writeFloat(Star);
        dest.writeInt(DelicacyComment);
        dest.writeInt(Categroy);
        // Click goes out as an int: 1 for true, 0 for false.
        dest.writeInt(Click ? 1 : 0);
    }

    public static final Parcelable.Creator<ItineraryInterestpointModel> CREATOR = new Creator<ItineraryInterestpointModel>() {
        @Override
        public ItineraryInterestpointModel createFromParcel(Parcel source) {
            // Fields are assigned directly rather than through setters. The anonymous class is
            // nested in this type, so it can reach the private fields, including PhoneNumber,
            // which has no setter.
            ItineraryInterestpointModel model = new ItineraryInterestpointModel();
            model.ImageUrl = source.readString();
            model.Address = source.readString();
            model.Price = source.readString();
            model.Name = source.readString();
            model.Detail = source.readString();
            model.Distance = source.readString();
            model.SuggestTime = source.readString();
            model.PlaceInfoId = source.readString();
            model.PlacePoint = source.readString();
            model.PhoneNumber = source.readString();
            model.Star = source.readFloat();
            model.DelicacyComment = source.readInt();
            model.Categroy = source.readInt();
            // Any value other than 1 reads back as false, so a parcel holding 0 gives Click false.
            model.Click = source.readInt() == 1;
            return model;
        }

        @Override
        public ItineraryInterestpointModel[] newArray(int size) {
            return new ItineraryInterestpointModel[size];
        }
    };
}

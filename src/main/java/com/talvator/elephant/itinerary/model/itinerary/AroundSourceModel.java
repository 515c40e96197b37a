/*
 * Carries the parameters of a place search between Android components as a Parcelable: a
 * destination and city name, a coordinate string, a type, a radius, a keyword and an around flag.
 * writeToParcel and the creator handle the seven fields in the same order. The boolean travels as
 * a single byte.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import android.os.Parcel;
import android.os.Parcelable;

public class AroundSourceModel implements Parcelable {

    private String destinationName;
    private String cityName;
    /**
     * Both coordinates sit in one string; this class neither parses nor checks its format.
     */
    private String latLng;
    private int type;
    /**
     * Stored as a plain int with no unit or range check in this class.
     */
    private int radius;
    private String keyWord;
    private boolean isAround;

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLatLng() {
        return latLng;
    }

    public void setLatLng(String latLng) {
        this.latLng = latLng;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public boolean isAround() {
        return isAround;
    }

    public void setAround(boolean around) {
        isAround = around;
    }

    public static final Parcelable.Creator<AroundSourceModel> CREATOR = new Parcelable.Creator<AroundSourceModel>() {
        @Override
        public AroundSourceModel createFromParcel(Parcel source) {
            AroundSourceModel aroundSourceModel = new AroundSourceModel();
            aroundSourceModel.destinationName = source.readString();
            aroundSourceModel.cityName = source.readString();
            aroundSourceModel.latLng = source.readString();
            aroundSourceModel.type = source.readInt();
            aroundSourceModel.radius = source.readInt();
            aroundSourceModel.keyWord = source.readString();
            // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
            aroundSourceModel.isAround = source.readByte() != 0;
            return aroundSourceModel;
        }

        @Override
        public AroundSourceModel[] newArray(int size) {
            return new AroundSourceModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match createFromParcel exactly, because a Parcel holds values without
     * names; swapping type and radius, say, would silently exchange their values.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(destinationName);
        dest.writeString(cityName);
        dest.writeString(latLng);
        dest.writeInt(type);
        dest.writeInt(radius);
        dest.writeString(keyWord);
        dest.writeByte((byte)(isAround?1:0));
    }
}

/*
 * Pairs a region string with a CoordinateModel and supports both Java serialization and
 * Parcelable. The parcel form writes the region string and then the coordinate object through Java
 * serialization, and CREATOR reads them back in the same order.
 */
package com.talvator.elephant.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CoordinateRegion implements Serializable,Parcelable {
    private String region;
    private CoordinateModel coordinateModel;
    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public CoordinateModel getCoordinateModel() {
        return coordinateModel;
    }

    public void setCoordinateModel(CoordinateModel coordinateModel) {
        this.coordinateModel = coordinateModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(region);
        // writeSerializable accepts only a Serializable, so CoordinateModel must stay Serializable
        // for this line to compile.
        dest.writeSerializable(coordinateModel);
    }

    public static final Parcelable.Creator<CoordinateRegion> CREATOR = new Creator<CoordinateRegion>() {
        @Override
        public CoordinateRegion createFromParcel(Parcel source) {
            CoordinateRegion mCoordinateRegion = new CoordinateRegion();
            mCoordinateRegion.region = source.readString();
            // The cast requires the object read here to be the CoordinateModel written above; any
            // other type throws ClassCastException.
            mCoordinateRegion.coordinateModel = (CoordinateModel)source.readSerializable();
            return mCoordinateRegion;
        }

        @Override
        public CoordinateRegion[] newArray(int size) {
            return new CoordinateRegion[size];
        }
    };
}

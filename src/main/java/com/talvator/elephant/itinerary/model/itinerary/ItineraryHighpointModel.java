/*
 * Describes one highlight of an itinerary (detail text, a place and an image URL) and can be sent
 * as a Serializable or as a Parcelable. The three strings are written and read back in the same
 * order: detail, where, image URL.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ItineraryHighpointModel implements Serializable,Parcelable {
    /**
     * The fully qualified java.lang.String is the ordinary String type.
     */
    private java.lang.String HighpointDetail;
    private java.lang.String HighpointWhere;
    private java.lang.String HighpointImgUrl;


    public java.lang.String getHighpointDetail() {
        return HighpointDetail;
    }

    public void setHighpointDetail(java.lang.String highpointDetail) {
        HighpointDetail = highpointDetail;
    }

    public java.lang.String getHighpointWhere() {
        return HighpointWhere;
    }

    public void setHighpointWhere(java.lang.String highpointWhere) {
        HighpointWhere = highpointWhere;
    }

    public java.lang.String getHighpointImgUrl() {
        return HighpointImgUrl;
    }

    public void setHighpointImgUrl(java.lang.String highpointImgUrl) {
        HighpointImgUrl = highpointImgUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match createFromParcel; a Parcel keeps values by position only, so swapping two
     * writes would swap the two strings on the other side.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(HighpointDetail);
        parcel.writeString(HighpointWhere);
        parcel.writeString(HighpointImgUrl);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            // Fields are set directly on a new instance, bypassing the setters.
            ItineraryHighpointModel itineraryHighpointModel = new ItineraryHighpointModel();
            itineraryHighpointModel.HighpointDetail = source.readString();
            itineraryHighpointModel.HighpointWhere = source.readString();
            itineraryHighpointModel.HighpointImgUrl = source.readString();
            return itineraryHighpointModel;
        }

        @Override
        public Object[] newArray(int size) {
            return new Object[size];
        }
    };
}

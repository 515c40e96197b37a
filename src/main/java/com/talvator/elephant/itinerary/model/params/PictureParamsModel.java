/*
 * Holds an album id, a timestamp string and a newest flag as a picture parameter object for Gson
 * and for Android parcelling. The three values are written and read back in the same order.
 */
package com.talvator.elephant.itinerary.model.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PictureParamsModel extends BaseParamsModel implements Serializable, Parcelable {

    @Expose
    private String albumId;
    @Expose
    private String strTimestamp;
    @Expose
    private boolean isNewest;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getStrTimestamp() {
        return strTimestamp;
    }

    public void setStrTimestamp(String strTimestamp) {
        this.strTimestamp = strTimestamp;
    }

    public boolean isNewest() {
        return isNewest;
    }

    public void setNewest(boolean newest) {
        isNewest = newest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(strTimestamp);
        // The flag travels as the text "true" or "false" rather than as a number.
        dest.writeString(String.valueOf(isNewest));
    }

    public static final Creator<PictureParamsModel> CREATOR = new Creator<PictureParamsModel>() {

        @Override
        public PictureParamsModel createFromParcel(Parcel source) {
            PictureParamsModel pictureParamsModel = new PictureParamsModel();
            // Reads mirror the write order: albumId, then strTimestamp, then the flag string.
            pictureParamsModel.albumId = source.readString();
            pictureParamsModel.strTimestamp = source.readString();
            // Boolean.parseBoolean returns true only for "true" in any letter case, so a null or
            // any other string reads back as false.
            pictureParamsModel.isNewest = Boolean.parseBoolean(source.readString());
            return pictureParamsModel;
        }

        @Override
        public PictureParamsModel[] newArray(int size) {
            return new PictureParamsModel[size];
        }
    };
}

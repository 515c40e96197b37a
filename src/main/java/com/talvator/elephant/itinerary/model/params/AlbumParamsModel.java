/*
 * Album request parameters holding a timestamp string and an isNewest flag, which can travel both
 * through Gson and as an Android Parcel. writeToParcel writes the two values in a fixed order, and
 * CREATOR must read them back in that same order.
 */
package com.talvator.elephant.itinerary.model.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AlbumParamsModel extends BaseParamsModel implements Serializable, Parcelable {

    @Expose
    private String strTimestamp;

    @Expose
    private Boolean isNewest;

    public void setStrTimestamp(String strTimestamp) {
        this.strTimestamp = strTimestamp;
    }

    public String getStrTimestamp() {
        return strTimestamp;
    }

    public void setIsNewest(Boolean isNewest) {
        this.isNewest = isNewest;
    }

    public Boolean getIsNewest() {
        return isNewest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.strTimestamp);
        // The Boolean goes out as its string form, so a null flag is written as the text "null".
        dest.writeString(String.valueOf(this.isNewest));
    }

    public static final Parcelable.Creator<AlbumParamsModel> CREATOR = new Parcelable.Creator<AlbumParamsModel>() {
        public AlbumParamsModel createFromParcel(Parcel source) {
            AlbumParamsModel albumParamsModel = new AlbumParamsModel();
            albumParamsModel.strTimestamp = source.readString();
            // parseBoolean gives true only for "true", ignoring case, so a flag that was null
            // before parcelling comes back as false, not null.
            albumParamsModel.isNewest = Boolean.parseBoolean(source.readString());
            return albumParamsModel;

        }

        @Override
        public AlbumParamsModel[] newArray(int size) {
            return new AlbumParamsModel[size];
        }
    };
}

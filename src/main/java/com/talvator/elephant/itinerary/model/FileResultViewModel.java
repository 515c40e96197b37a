/*
 * Holds the result of a file request: a server URL, a guid and a status flag, filled by Gson
 * through the @Expose fields or by the setters. It can pass between Android components either by
 * Java serialization or as a Parcelable, where writeToParcel and CREATOR must read and write the
 * fields in the same order.
 */
package com.talvator.elephant.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FileResultViewModel implements Serializable, Parcelable {


    @Expose
    private String ServerUrl;

    @Expose
    private String Guid;

    @Expose
    private boolean Status;

    public String getServerUrl() {
        return ServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        ServerUrl = serverUrl;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ServerUrl);
        dest.writeString(Guid);
        // The boolean goes into the parcel as the text "true" or "false", so createFromParcel has
        // to read it back with readString and parse it rather than read a boolean.
        dest.writeString(String.valueOf(Status));
    }
    public static final Parcelable.Creator<FileResultViewModel> CREATOR = new Creator<FileResultViewModel>() {
        @Override
        public FileResultViewModel[] newArray(int size) {
            return new FileResultViewModel[size];
        }

        @Override
        public FileResultViewModel createFromParcel(Parcel source) {
            FileResultViewModel item = new FileResultViewModel();
            item.ServerUrl = source.readString();
            item.Guid = source.readString();
            // Boolean.parseBoolean gives true only for a case-insensitive "true", and false for
            // null or any other text.
            item.Status =Boolean.parseBoolean(source.readString());
            return item;
        }
    };
}

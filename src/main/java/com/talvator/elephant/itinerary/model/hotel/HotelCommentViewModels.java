/*
 * Wraps a list of hotel reviews so the whole list can be passed as one Parcelable or Serializable
 * object; writeToParcel writes the list and the creator reads it back into a fresh ArrayList.
 */
package com.talvator.elephant.itinerary.model.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelCommentViewModels implements Serializable,Parcelable {
    @Expose
    private List<HotelCommentViewModel> hcvmList;

    public List<HotelCommentViewModel> getHcvmList() {
        return hcvmList;
    }

    public void setHcvmList(List<HotelCommentViewModel> hcvmList) {
        this.hcvmList = hcvmList;
    }

    public static final Parcelable.Creator<HotelCommentViewModels> CREATOR = new Parcelable.Creator<HotelCommentViewModels>() {
        @Override
        public HotelCommentViewModels createFromParcel(Parcel source) {
            HotelCommentViewModels hcvms = new HotelCommentViewModels();
            // A new ArrayList is filled here, so a rebuilt object holds a list object rather than
            // null after unparcelling.
            List<HotelCommentViewModel> hcvmTemp = new ArrayList<HotelCommentViewModel>();
            // 使用应用的类加载器，系统类加载器找不到 HotelCommentViewModel
            source.readList(hcvmTemp,HotelCommentViewModel.class.getClassLoader());
            hcvms.hcvmList = hcvmTemp;
            return hcvms;
        }

        @Override
        public HotelCommentViewModels[] newArray(int size) {
            return new HotelCommentViewModels[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list as a whole; createFromParcel above must read it back with readList.
        dest.writeList(hcvmList);
    }
}

/*
 * Carries one activity's name, prices, times, sponsor contact and flags; Gson fills it from the
 * exposed fields, and it can be passed between Android components either serialized or as a
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order,
 * since a Parcel is read back by position.
 */
package com.talvator.elephant.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

// 活动点Entity类
public class ActivitySummary implements Serializable, Parcelable {
    @Expose
    public String ActivityName;// 活动点名称
    @Expose
    public float Price;// 成人价格
    @Expose
    public float ChildPrice;// 儿童价格
    @Expose
    public String ModifyTime;// 最后更新时间
    @Expose
    public String StartTime;// 出发时间
    @Expose
    public boolean IsComplete;// 活动点是否已经完成
    @Expose
    public String NickName;// 发起人昵称
    @Expose
    public String TelPhone;// 发起人电话
    @Expose
    public String ActivityId;// 活动点ID
    @Expose
    public boolean IsSponsor;// 是否发起人


    public ActivitySummary() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ActivityName);
        dest.writeFloat(Price);
        dest.writeFloat(ChildPrice);
        dest.writeString(ModifyTime);
        dest.writeString(StartTime);
        // Booleans travel as the strings true or false and are read back with
        // Boolean.parseBoolean, so any other string would become false.
        dest.writeString(String.valueOf(IsComplete));
        dest.writeString(NickName);
        dest.writeString(TelPhone);
        dest.writeString(String.valueOf(IsSponsor));
        dest.writeString(ActivityId);
    }

    public static final Parcelable.Creator<ActivitySummary> CREATOR = new Parcelable.Creator<ActivitySummary>() {

        @Override
        public ActivitySummary createFromParcel(Parcel source) {
            // Reads follow the write order exactly: name, price, child price, modify time, start
            // time, IsComplete, nickname, phone, IsSponsor, id; a new field has to go at the same
            // position in both methods.
            ActivitySummary activitySummary = new ActivitySummary();
            activitySummary.ActivityName = source.readString();
            activitySummary.Price = source.readFloat();
            activitySummary.ChildPrice = source.readFloat();
            activitySummary.ModifyTime = source.readString();
            activitySummary.StartTime = source.readString();
            activitySummary.IsComplete = Boolean.parseBoolean(source.readString());
            activitySummary.NickName = source.readString();
            activitySummary.TelPhone = source.readString();
            activitySummary.IsSponsor = Boolean.parseBoolean(source.readString());
            activitySummary.ActivityId = source.readString();
            return activitySummary;
        }

        @Override
        public ActivitySummary[] newArray(int size) {
            return new ActivitySummary[size];
        }

    };
}

package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Holds one itinerary search result from JSON: title, nickname and icon, an int Pv, creation time,
 * id, origin and destination places and a mobile cover, plus the flag isShowProgress that is not
 * read from JSON. The getters for the two places turn null into an empty string, so callers can
 * use them without a null check.
 */
public class ItinerarySearchResultViewModel implements Serializable {
    private boolean isShowProgress;

    public boolean isShowProgress() {
        return isShowProgress;
    }

    public void setShowProgress(boolean showProgress) {
        isShowProgress = showProgress;
    }

    /**
     * Gson uses this no-argument constructor when creating instances, so every parsed result
     * starts with isShowProgress true until setShowProgress(false) is called.
     */
    public ItinerarySearchResultViewModel(){
        isShowProgress=true;
    }

    @Expose
    private String Title;

    public String getUserIco() {
        return UserIco;
    }

    public void setUserIco(String userIco) {
        UserIco = userIco;
    }

    @Expose
    private String UserIco;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    @Expose
    private String NickName;

    @Expose
    private int Pv;

    public int getPv() {
        return Pv;
    }

    public void setPv(int pv) {
        Pv = pv;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    @Expose
    private String CreateTime;


    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }

    @Expose
    private String ItineraryId;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getOrginPlace() {
        // A missing OrginPlace returns "" rather than null, while the field itself stays null.
        return OrginPlace==null?"":OrginPlace;
    }

    public void setOrginPlace(String orginPlace) {
        OrginPlace = orginPlace;
    }

    @Expose
    private String OrginPlace;

    public String getCoverMobile() {
        return CoverMobile;
    }

    public void setCoverMobile(String coverMobile) {
        CoverMobile = coverMobile;
    }

    @Expose
    private String CoverMobile;

    public String getDestPlace() {
        // Follows the same null-to-empty rule as getOrginPlace. For example, with no DestPlace,
        // "to " + getDestPlace() gives "to " rather than "to null".
        return DestPlace==null?"":DestPlace;
    }

    public void setDestPlace(String destPlace) {
        DestPlace = destPlace;
    }

    @Expose
    private String DestPlace;



}

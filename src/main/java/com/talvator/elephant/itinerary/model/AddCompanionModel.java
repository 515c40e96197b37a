/*
 * Carries one itinerary application: the itinerary id and name, the request text, the account,
 * whether it was agreed, and a position. The first five are exposed to Gson; position is not.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

// 申请行程实体类
public class AddCompanionModel implements Serializable {
    // 行程Id
    @Expose
    private String ItineraryId;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    // 申请内容
    @Expose
    private String Content;
    // 申请状态 true:同意
    @Expose
    boolean IsAgree;
    // 行程名称
    @Expose
    String ItineraryName;
    @Expose
    String Account;
    int position;


    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        ItineraryId = itineraryId;
    }




    /**
     * IsAgree is false until setAgree or Gson sets it.
     */
    public boolean isAgree() {
        return IsAgree;
    }

    public void setAgree(boolean agree) {
        IsAgree = agree;
    }

    public String getItineraryName() {
        return ItineraryName;
    }

    public void setItineraryName(String itineraryName) {
        ItineraryName = itineraryName;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

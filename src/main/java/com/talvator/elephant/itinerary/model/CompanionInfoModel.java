/*
 * Holds a companion's account name, nickname, icon and two flags, and getUserName changes what it
 * returns depending on IsOther.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CompanionInfoModel implements Serializable {
    @Expose
    private String UserName;
    @Expose
    private String NickName;
    @Expose
    private String Ico;
    @Expose
    private boolean IsCompany;
    /**
     * IsOther has package access and no setter, so it is set only by Gson or by code in this
     * package.
     */
    @Expose
    boolean IsOther;

    /**
     * For a companion flagged IsOther, this returns a fixed label instead of UserName. Use
     * getAccount to get the stored name.
     */
    public String getUserName() {
        if(IsOther)
            return  "第三方登陆";
        return UserName;
    }

    public String  getAccount(){
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getIco() {
        return Ico;
    }

    public void setIco(String ico) {
        Ico = ico;
    }

    public boolean isCompany() {
        return IsCompany;
    }

    public void setCompany(boolean company) {
        IsCompany = company;
    }
}

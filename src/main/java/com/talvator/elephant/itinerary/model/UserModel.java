/*
 * Holds a user's profile as four exposed strings: account, nick name, icon and modification time.
 * Being Serializable, instances can pass through Java serialization streams; every field type is a
 * String, so nothing else needs to be serializable.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserModel implements Serializable {
    @Expose
    private String Account;
    @Expose
    private String NickName;
    @Expose
    private String UserIco;
    /**
     * Kept as raw text; no date parsing or format check happens in this class.
     */
    @Expose
    private String ModifyTime;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUserIco() {
        return UserIco;
    }

    public void setUserIco(String userIco) {
        UserIco = userIco;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }
}

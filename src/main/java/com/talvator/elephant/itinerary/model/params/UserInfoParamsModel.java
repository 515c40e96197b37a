/*
 * Account login parameters: Account, Pwd, BaiduUserId and ChannelId, all exposed to Gson on top of
 * BaseParamsModel. Pwd is stored exactly as given, with no transformation in this class.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class UserInfoParamsModel extends BaseParamsModel {
    @Expose
    private String Account;
    @Expose
    private String Pwd;
    @Expose
    private String BaiduUserId;
    @Expose
    private String ChannelId;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public String getBaiduUserId() {
        return BaiduUserId;
    }

    public void setBaiduUserId(String baiduUserId) {
        BaiduUserId = baiduUserId;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }
}

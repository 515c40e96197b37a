/*
 * Login parameters made of an access token, OpenId, BaiduUserId and ChannelId, all exposed to
 * Gson. The constructor fixes the endpoint and request method, so a caller only fills in the four
 * strings.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.model.enums.Method;

/**
 * Targets QQNativeLoginCallBack with GET.
 */
public class QQLoginInfoParamsModel extends BaseParamsModel {
    @Expose
    private String AccessToken;
    @Expose
    private String OpenId;
    @Expose
    private String BaiduUserId;
    @Expose
    private String ChannelId;

    public QQLoginInfoParamsModel() {
        // Done in the constructor so every instance starts with this URL; the base setters can
        // still replace it afterwards.
        setBaseUrl(TalvatorConfigurationSetting.QQNativeLoginCallBack);
        setMethod(Method.Get);
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String openId) {
        OpenId = openId;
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

    /**
     * The setter is spelled setChannellId, and callers must use that spelling; the field it writes
     * is ChannelId.
     */
    public void setChannellId(String channelId) {
        ChannelId = channelId;
    }
}

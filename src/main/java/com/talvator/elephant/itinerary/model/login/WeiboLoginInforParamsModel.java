/*
 * Login request parameters that add four exposed strings to BaseParamsModel: AccessToken,
 * AccessKey, BaiduUserId and ChannelId. Unlike QQLoginInfoParamsModel, the default constructor
 * sets no URL or method, so callers or base defaults decide them.
 */
package com.talvator.elephant.itinerary.model.login;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;

/**
 * AccessKey is the Weibo uid.
 */
public class WeiboLoginInforParamsModel extends BaseParamsModel {
    @Expose
    private String AccessToken;
    @Expose
    private String AccessKey;
    @Expose
    private String BaiduUserId;
    @Expose
    private String ChannelId;

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    /**
     * AccessKey has no getter in this class; callers can only write it.
     */
    public void setAccessKey(String accessKey) {
        AccessKey = accessKey;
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

/*
 * Declares session handling: login state, logout, saving cookies from a response or header array
 * with or without a host, the cookie header for a host, and user info.
 */
package com.talvator.elephant.itinerary.util;

import com.talvator.elephant.itinerary.model.UserModel;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 会话管理帮助类
 */
public interface HttpCookieHandle {
    public void saveEasemobLogin();
    public void logout();

    public boolean isLogin();

    public Header getCookie(String host);

    public void saveCookie(HttpResponse httpResponse, String host);

    public void saveCookie(Header[] headers, String host);

    public void saveCookie(Header[] headers);

    public UserModel getUserInfo();

}

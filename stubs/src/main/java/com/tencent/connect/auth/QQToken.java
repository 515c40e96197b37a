// Stand-in for the QQ connect SDK (com.tencent.connect.auth): the QQ session's token (never signed in here).
package com.tencent.connect.auth;

public class QQToken {
    public String getOpenId() {
        return null;
    }

    public String getAccessToken() {
        return null;
    }
}

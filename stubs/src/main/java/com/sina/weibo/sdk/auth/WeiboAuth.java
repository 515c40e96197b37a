// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth): the app's Weibo sign-in settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}

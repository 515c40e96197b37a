// Stand-in for the QQ connect SDK (com.tencent.connect.auth): QQ sign-in isn't available here, so
// login answers with an error through the listener and no session is ever valid.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQAuth {
    private final QQToken token = new QQToken();

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public boolean isSessionValid() {
        return false;
    }

    public QQToken getQQToken() {
        return token;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "QQ sign-in is not available"));
            }
        });
        return 0;
    }

    public void logout(Context context) {
    }
}

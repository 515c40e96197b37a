/*
 * Stand-in for the Baidu navigation SDK's BaiduNaviManager. There is no navigation engine here:
 * initEngine reports the key as accepted and the engine as started, on the main thread.
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Activity activity, String sdcardRoot, final BNaviEngineManager.NaviEngineInitListener initListener,
                           final LBSAuthManagerListener authListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                authListener.onAuthResult(0, "");
                initListener.engineInitStart();
                initListener.engineInitSuccess();
            }
        });
    }
}

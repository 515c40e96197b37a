// Stand-in for the Easemob chat SDK (com.easemob.chat): SDK entry point; keeps the application context.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();
    Context appContext;
    boolean appInited;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setAppInited() {
        appInited = true;
    }
}

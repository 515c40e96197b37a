package com.talvator.elephant.itinerary.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;

/**
 * 网络状态帮助类
 */
public class NetworkHelper {

    /**
     * True when the active network, of any type, is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Callers use this as "a data connection is up", so any connected network counts, Wi-Fi too.
     */
    public static boolean isMobileConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void notNetWorkToast(Context context) {
        Toast.makeText(context, R.string.talvator_no_network, Toast.LENGTH_SHORT).show();
    }
}

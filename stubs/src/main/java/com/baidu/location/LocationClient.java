/*
 * Stand-in for the Baidu location SDK's LocationClient. There is no positioning here: start() and
 * requestLocation() each report one fix at the default point (DEFAULT_LATITUDE/DEFAULT_LONGITUDE,
 * BD-09ll) to the registered listeners on the main thread; getLastKnownLocation() gives it back
 * after that. A started client goes on reporting (the app scans every second), so a listener
 * registered while it runs hears the next fix, which here comes at once.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    /** The one place the stand-in reports (central Beijing). */
    public static final double DEFAULT_LATITUDE = 39.9151;
    public static final double DEFAULT_LONGITUDE = 116.4039;

    private final Handler handler = new Handler(Looper.getMainLooper());
    // A listener may unregister itself while being told of a fix.
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option;
    private volatile BDLocation lastKnownLocation;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
        if (started) {
            report();
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public int requestLocation() {
        report();
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    private void report() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                lastKnownLocation = new BDLocation(DEFAULT_LATITUDE, DEFAULT_LONGITUDE, 0);
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(lastKnownLocation);
                }
            }
        });
    }
}

/*
 * Keeps one process-wide handle that starts and stops GPS updates, which are delivered as
 * broadcasts with the itinerary_action_location action. Each call rebuilds an equal PendingIntent,
 * so the system matches it to the one already registered. Whether that PendingIntent exists is the
 * only record of whether updates are on.
 */
package com.talvator.elephant.itinerary.events;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

public class LocationHandle {

    private static LocationHandle sLocationHandle = null;
    private Context mContext = null;
    private LocationManager mLocationManager = null;

    private LocationHandle(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationHandle newInstance(Context context) {
        // The application context is stored so the singleton does not hold any Activity; later
        // calls ignore the context they pass.
        if (sLocationHandle == null) {
            sLocationHandle = new LocationHandle(context.getApplicationContext());
        }
        return sLocationHandle;
    }

    private PendingIntent getLocationPendingIntent(boolean isCreate) {
        Intent intent = new Intent("itinerary_action_location");
        // With FLAG_NO_CREATE the call returns null instead of creating a PendingIntent when no
        // matching one exists; stop and isActionLocation use this to detect that updates are off.
        int flags = (isCreate) ? 0 : PendingIntent.FLAG_NO_CREATE;
        return PendingIntent.getBroadcast(mContext, 0, intent, flags);
    }

    public void startLocationUpdates() {
        PendingIntent pi = getLocationPendingIntent(true);
        // A minimum time and distance of zero ask for every GPS fix.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, pi);
    }

    public void stopLocationUpdates() {
        PendingIntent pi = getLocationPendingIntent(false);
        if (pi != null) {
            mLocationManager.removeUpdates(pi);
            // Cancelling removes the PendingIntent, so isActionLocation returns false afterwards
            // and a second stop does nothing.
            pi.cancel();
        }
    }

    public boolean isActionLocation() {
        return getLocationPendingIntent(false) != null;
    }

}

/* Stand-in for the Baidu map SDK's UiSettings: keeps the gesture and compass flags. */
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean compassEnabled = true;
    private boolean overlookingGesturesEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }
}

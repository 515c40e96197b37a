/* Stand-in for the Baidu map SDK's MapStatusUpdate: a new centre, and a new zoom unless it is NaN. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(status.rotate, target != null ? target : status.target, Float.isNaN(zoom) ? status.zoom : zoom);
    }
}

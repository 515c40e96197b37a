/*
 * Stand-in for the Baidu map SDK's CoordinateConverter. The stand-ins keep every point in one frame
 * (the place list, the location fix and the routes), so convert() passes the given point through
 * unchanged instead of applying the GPS-to-BD-09 offset.
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType { GPS }

    private LatLng point;

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public LatLng convert() {
        return point;
    }
}

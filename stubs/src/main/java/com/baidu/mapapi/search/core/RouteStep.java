/* Stand-in for the Baidu search SDK's RouteStep: one stretch of a route, as its way points. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {

    protected List<LatLng> wayPoints;

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}

/* Stand-in for the Baidu search SDK's TransitRouteLine: a transit route made by RoutePlanSearch. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<RouteStep> {

    TransitRouteLine(LatLng start, LatLng end, int distance, int duration) {
        this.starting = new RouteNode(start);
        this.terminal = new RouteNode(end);
        this.distance = distance;
        this.duration = duration;
    }
}

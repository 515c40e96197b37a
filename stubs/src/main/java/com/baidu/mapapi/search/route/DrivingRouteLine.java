/* Stand-in for the Baidu search SDK's DrivingRouteLine: a driving route made by RoutePlanSearch. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    /**
     * Steps here carry only way points, unlike the SDK's, which also give instructions.
     */
    public static class DrivingStep extends RouteStep {
        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }
    }

    DrivingRouteLine(List<DrivingStep> steps, LatLng start, LatLng end, int distance, int duration) {
        this.steps = steps;
        this.starting = new RouteNode(start);
        this.terminal = new RouteNode(end);
        this.distance = distance;
        this.duration = duration;
    }
}

/*
 * Stand-in for the Baidu search SDK's RoutePlanSearch. A driving search answers with one route
 * from the start to the end node: the great-circle line, cut into steps of at most STEP_METRES
 * with way points every POINT_METRES, its length in metres and its time at AVERAGE_SPEED. A
 * walking or transit search answers with the same line's length and its time at WALKING_SPEED or
 * TRANSIT_SPEED, without steps. The answer goes to the listener on the main thread.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    private static final double STEP_METRES = 20000;
    private static final double POINT_METRES = 2000;
    /** Metres per second (60 km/h). */
    private static final double AVERAGE_SPEED = 60 / 3.6;
    private static final double WALKING_SPEED = 5 / 3.6;
    private static final double TRANSIT_SPEED = 25 / 3.6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        LatLng start = option.from.location;
        LatLng end = option.to.location;
        double distance = DistanceUtil.getDistance(start, end);
        int points = Math.max(1, (int) Math.ceil(distance / POINT_METRES));
        int pointsPerStep = (int) (STEP_METRES / POINT_METRES);
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
        for (int first = 0; first < points; first += pointsPerStep) {
            List<LatLng> wayPoints = new ArrayList<LatLng>();
            for (int i = first; i <= Math.min(points, first + pointsPerStep); i++) {
                double f = (double) i / points;
                wayPoints.add(new LatLng(start.latitude + (end.latitude - start.latitude) * f,
                        start.longitude + (end.longitude - start.longitude) * f));
            }
            steps.add(new DrivingRouteLine.DrivingStep(wayPoints));
        }
        DrivingRouteLine line = new DrivingRouteLine(steps, start, end, (int) distance, (int) (distance / AVERAGE_SPEED));
        final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(line));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        LatLng start = option.from.location;
        LatLng end = option.to.location;
        double distance = DistanceUtil.getDistance(start, end);
        final WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(
                new WalkingRouteLine(start, end, (int) distance, (int) (distance / WALKING_SPEED))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        LatLng start = option.from.location;
        LatLng end = option.to.location;
        double distance = DistanceUtil.getDistance(start, end);
        final TransitRouteResult result = new TransitRouteResult(Collections.singletonList(
                new TransitRouteLine(start, end, (int) distance, (int) (distance / TRANSIT_SPEED))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}

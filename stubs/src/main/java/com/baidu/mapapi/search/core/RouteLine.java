/* Stand-in for the Baidu search SDK's RouteLine: a route's steps, ends, length (m) and time (s). */
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {

    protected List<T> steps;
    protected RouteNode starting;
    protected RouteNode terminal;
    protected int distance;
    protected int duration;

    public List<T> getAllStep() {
        return steps;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}

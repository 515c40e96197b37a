/* Stand-in for the Baidu LBS cloud SDK's CloudPoiInfo: one geotable row, its distance (m) and its own columns. */
package com.baidu.mapapi.cloud;

import java.util.Map;

public class CloudPoiInfo {

    public String title;
    public String address;
    public double latitude;
    public double longitude;
    public int distance;
    public Map<String, Object> extras;
}

/* Stand-in for the Baidu search SDK's PoiInfo: one place found by PoiSearch. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public enum POITYPE { POINT, BUS_LINE, SUBWAY_LINE }

    public String name;
    public String uid;
    public String address;
    public String city;
    public LatLng location;
    public POITYPE type;
}

/* Stand-in for the Baidu LBS cloud SDK's search parameters shared by nearby and local searches. */
package com.baidu.mapapi.cloud;

public class BaseCloudSearchInfo {

    public String ak;
    public int geoTableId;
    public String q;
    /** "distance:1" sorts nearest first; anything else keeps the table order. */
    public String sortby;
    /** "column:min,max" conditions joined by '|'; ranges on the same column are alternatives. */
    public String filter;
    public int pageIndex;
    public int pageSize = 10;
}

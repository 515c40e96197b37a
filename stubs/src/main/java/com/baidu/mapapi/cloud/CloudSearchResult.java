/* Stand-in for the Baidu LBS cloud SDK's CloudSearchResult: one page of rows, and how many matched in all. */
package com.baidu.mapapi.cloud;

import java.util.List;

public class CloudSearchResult {

    public int total;
    public int size;
    public List<CloudPoiInfo> poiList;
}

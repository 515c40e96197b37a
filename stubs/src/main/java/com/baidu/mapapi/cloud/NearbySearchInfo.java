/* Stand-in for the Baidu LBS cloud SDK's NearbySearchInfo: a search around "lng,lat" within radius metres. */
package com.baidu.mapapi.cloud;

public class NearbySearchInfo extends BaseCloudSearchInfo {

    public String location;
    public int radius;
}

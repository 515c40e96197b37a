/* Stand-in for the Baidu LBS cloud SDK's LocalSearchInfo: a search inside one city (region). */
package com.baidu.mapapi.cloud;

public class LocalSearchInfo extends BaseCloudSearchInfo {

    public String region;
}

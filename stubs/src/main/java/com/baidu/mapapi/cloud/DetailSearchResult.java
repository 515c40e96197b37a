/* Stand-in for the Baidu LBS cloud SDK's DetailSearchResult: the stand-in runs no detail searches. */
package com.baidu.mapapi.cloud;

public class DetailSearchResult {
}

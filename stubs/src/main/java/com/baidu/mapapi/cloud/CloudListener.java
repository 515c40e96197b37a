/* Stand-in for the Baidu LBS cloud SDK's CloudListener. error is 0 on success. */
package com.baidu.mapapi.cloud;

public interface CloudListener {

    void onGetSearchResult(CloudSearchResult result, int error);

    void onGetDetailSearchResult(DetailSearchResult result, int error);
}

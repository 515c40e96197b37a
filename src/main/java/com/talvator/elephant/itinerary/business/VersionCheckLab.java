/*
 * Declares a version check through a callback, a file download delivered as bytes, and the current
 * version code.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.VersionModel;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;

public interface VersionCheckLab {
    /**
     * Interface fields are implicitly public static final, so fileCount and currentCount are
     * constants fixed at zero.
     */
    int fileCount =0;
    int currentCount =0;

    void getNewVersionCode(RequstCallBack<VersionModel> requstCallBack);

    void getFileFromService(String fileName,String version, HttpFileRequstCallBack<byte[]> fileRequstCallBack);

    String getCurrentVersionCode();
}

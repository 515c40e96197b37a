/* Stand-in for the Baidu map SDK's MKOfflineMapListener: told of each offline download step. */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {

    void onGetOfflineMapState(int type, int cityId);
}

/* Stand-in for the Baidu map SDK's Overlay: an entry in its BaiduMap's overlay list. */
package com.baidu.mapapi.map;

public class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}

/* Stand-in for the Baidu map SDK's MapStatus: the camera (rotation, centre, zoom) as a value. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Immutable camera value; Builder.build always gives rotate 0, and zoom 12 unless set.
 */
public class MapStatus {

    public final float rotate;
    public final LatLng target;
    public final float zoom;

    MapStatus(float rotate, LatLng target, float zoom) {
        this.rotate = rotate;
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {
        private LatLng target;
        private float zoom = 12;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(0, target, zoom);
        }
    }
}

/* Stand-in for the Baidu map SDK's Marker: keeps the position, icon, z-index, rotation and extra info it is given. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Values come from MarkerOptions and the setters; setRotate's value is kept but never read,
 * whereas the SDK turns the icon.
 */
public class Marker extends Overlay {

    private LatLng position;
    private BitmapDescriptor icon;
    private int zIndex;
    private float rotate;
    private Bundle extraInfo;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex, Bundle extraInfo) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
        this.extraInfo = extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }
}

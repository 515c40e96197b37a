/* Stand-in for the Baidu map SDK's OverlayOptions: the base of the overlay builders. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}

/* Stand-in for the Baidu map SDK's MapView: a plain View that draws nothing and owns one BaiduMap. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();
    private Point scaleControlPosition;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void setScaleControlPosition(Point position) {
        scaleControlPosition = position;
    }
}

/*
 * Customizes the map SDK's driving route overlay. It uses app drawables for the start and end
 * markers and consumes clicks on route nodes, while setData and zoomToSpan only delegate to the
 * base overlay.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.talvator.elephant.itinerary.R;

public class TalvatorRouteOverlay extends DrivingRouteOverlay {

	public TalvatorRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * Returning true reports the node click as handled without acting on it.
	 */
	@Override
	public boolean onRouteNodeClick(int i) {
        return true;
	}
	@Override
	public BitmapDescriptor getTerminalMarker(){
		return BitmapDescriptorFactory
                .fromResource(R.drawable.end_mark);
	}
	@Override
	public BitmapDescriptor getStartMarker(){
		return BitmapDescriptorFactory
		         .fromResource(R.drawable.start_mark);
	}
	@Override
	public void setData(DrivingRouteLine line) {
		super.setData(line);
	}
	@Override
	public void zoomToSpan() {
		super.zoomToSpan();
	}

}

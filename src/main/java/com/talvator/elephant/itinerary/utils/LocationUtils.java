/*
 * Finds the user's current area. It checks the network, then on an executor it locates the device,
 * reverse-geocodes the coordinates into an AreaModel, stores that through PreferenceUtils and
 * reports it through the caller's callback. Each failure path reports a string resource through
 * callBack.failed, and success is reported only with a non-null area.
 */
package com.talvator.elephant.itinerary.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.AreaModel;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.enums.BaiduCoordType;
import com.talvator.elephant.itinerary.model.params.GeocoderParamsModel;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.LocationHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.GeocoderHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;

public class LocationUtils {
	public static final void getLocation(final Context context, final RequstCallBack<AreaModel> callBack) {
		final LocationHandle locationHandle = new LocationHandleImpl(new HttpHandleImpl(new GeocoderHttpParseImpl(), context), context);
		// The stored address is reset to an empty AreaModel first, so until a new result is saved,
		// readers see an empty area rather than the previous location.
		PreferenceUtils.getInstance(context).setUserCurrentAddress(new AreaModel());
		if (NetworkHelper.isNetworkConnected(context)) {
			ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
				@Override
				public void run() {
					// 定位
					locationHandle.locateCurrentLocation((Activity) context, true, new RequstCallBack<CoordinateModel>() {
						@Override
						public void success(CoordinateModel result) {
							AreaModel areaModel = null;
							GeocoderParamsModel geocoderParamsModel = new GeocoderParamsModel();
							geocoderParamsModel.setAk("YOUR_BAIDU_AK");
							// 百度经纬度
							geocoderParamsModel.setCoordtype(BaiduCoordType.Bdll);
							// 经纬度信息
							geocoderParamsModel.setCoordinateModel(result);
							try {
								// If the lookup throws, or returns null so that the setter below
								// throws, the catch reports failure and areaModel stays null, so
								// the success branch is skipped.
								areaModel = locationHandle.getAreaByLocation(geocoderParamsModel);
								// 设置经纬度
								areaModel.setCoordinateModel(result);
							} catch (Exception e) {
								callBack.failed(context.getString(R.string.talvator_no));
								e.printStackTrace();
							}
							if (areaModel != null) {
								PreferenceUtils.getInstance(context).setUserCurrentAddress(areaModel);
								callBack.success(areaModel);
							}

							super.success(result);
						}

						@Override
						public void failed(Object obj) {
							callBack.failed(context.getString(R.string.talvator_no));
							super.failed(obj);
						}

						@Override
						public void exception(Exception e) {
							callBack.failed(context.getString(R.string.talvator_no));
							super.exception(e);
						}
					});
				}
			});
		} else {
			// Offline, the failure is reported at once on the calling thread and a centered toast
			// tells the user there is no network.
			callBack.failed(context.getString(R.string.talvator_no_location));
			TalvatorToast.makeTalvatorToastCenter(context, context.getString(R.string.talvator_no_network), Toast.LENGTH_LONG);
		}
	}
}

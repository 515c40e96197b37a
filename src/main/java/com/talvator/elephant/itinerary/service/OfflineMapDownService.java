/*
 * Ties the shared OfflineMapDownHelper to the service's lifetime: the helper is fetched on create,
 * and its destroy is called before the service itself is torn down.
 */
package com.talvator.elephant.itinerary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talvator.elephant.itinerary.events.OfflineMapDownHelper;

public class OfflineMapDownService extends Service {

	public static final String OFFLLINE_TYPE = "handle_type";
	public static final String CITY_ID = "cityId";
	public static final String STATE = "state";
	public static final int PASUSE = 0;
	public static final int START = 1;
	
	private boolean isDestroy = false;
	private OfflineMapDownHelper offlineMap; 
	
	/**
	 * Returning null means clients can only start this service, not bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		offlineMap = OfflineMapDownHelper.getInstance(this);
	}

	@Override
	public void onDestroy() {
		offlineMap.destroy();
		super.onDestroy();
	}

}

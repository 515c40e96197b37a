/*
 * Hands one object from screen to screen through a lazily created singleton; putData replaces
 * whatever was held, and getData returns the value and then empties the map, so each value is read
 * only once.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityTransmitData {
	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully built
	 * instance.
	 */
	private static volatile ActivityTransmitData activityTransmitData;
	private Map<Object, Object> dataMap = new HashMap<Object, Object>();

	private ActivityTransmitData() {
	}

	public static ActivityTransmitData getInstance() {
		if (activityTransmitData == null) {
			synchronized (ActivityTransmitData.class) {
				if (activityTransmitData == null) {
					activityTransmitData = new ActivityTransmitData();
				}
			}
		}
		return activityTransmitData;
	}

	public void putData(Object key, Object data) {
		dataMap.clear();
		dataMap.put(key, data);
	}

	public Object getData(Object key) {
		Object data = dataMap.get(key);
		dataMap.clear();
		return data;
	}
}

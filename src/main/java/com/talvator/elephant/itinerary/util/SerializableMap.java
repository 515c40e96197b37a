/*
 * Holds a string-keyed map in a Serializable wrapper; serialization succeeds only if the map and
 * its values are themselves serializable.
 */
package com.talvator.elephant.itinerary.util;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

	private Map<String, ? extends Object> mMap;

	public Map<String, ? extends Object> getmMap() {
		return mMap;
	}

	public void setmMap(Map<String, ? extends Object> mMap) {
		this.mMap = mMap;
	}

}

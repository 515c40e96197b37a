/*
 * Saves a gathering place that arrives as JSON into shared preferences. The constructor sets up an
 * HTTP handle, a cookie handle taken from the per-context singleton, a preferences handle and the
 * content resolver. saveGatheringPlace decodes the JSON and makes sure an activity summary record
 * exists in preferences. It then stores the decoded gathering place.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.ContentResolver;
import android.content.Context;

import com.talvator.elephant.itinerary.business.ActivityLab;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.ActivitySimpleInforModel;
import com.talvator.elephant.itinerary.model.params.GatheringPlaceParamsModel;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.SharePreferencesHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

public class ActivityLabImpl implements ActivityLab {

	private HttpHandle httpHandle = null;
	@SuppressWarnings("unused")
	private Context mContext = null;
	private HttpCookieHandle cookieHandle = null;
	private SharePreferencesHandle sharePreferencesHandle = null;
	// 内容解析器
	@SuppressWarnings("unused")
	private ContentResolver contentResolver = null;

	public ActivityLabImpl(Context context) {
		this.mContext = context;
		// The cookie handle is the per-context singleton, so this instance shares cookie state
		// with every other class that gets it the same way.
		cookieHandle = HttpCookieHandleImpl.getInstance(mContext);
		httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), mContext,
				cookieHandle);
		sharePreferencesHandle = new SharePreferencesHandle(mContext);
		contentResolver = mContext.getContentResolver();
	}

	@Override
	public void saveGatheringPlace(String gatheringPlace) {

		GatheringPlaceParamsModel gatheringPlaceParams = JsonConverter
				.deserialize(gatheringPlace, GatheringPlaceParamsModel.class);

		ActivitySimpleInforModel simpleActivityObj = sharePreferencesHandle
				.getActivitySimpleInforObj();
		// When no summary is stored yet, a new one is created with the itinerary id from the JSON
		// as its activity id. It is written before the gathering place, so a later read finds
		// both.
		if (simpleActivityObj == null) {
			simpleActivityObj = new ActivitySimpleInforModel();
			simpleActivityObj.setActivityId(gatheringPlaceParams.getItineraryId());
			sharePreferencesHandle.saveActivitySimpleInfor(simpleActivityObj);
		}
		// The gathering place is stored on every call, whether or not a summary already existed.
		saveGatheringPlaceObj(gatheringPlaceParams, simpleActivityObj);
	}

	private void saveGatheringPlaceObj(
			GatheringPlaceParamsModel gatheringPlaceParams,
			ActivitySimpleInforModel simpleActivityObj) {
		sharePreferencesHandle.saveGatheringPlaceObj(gatheringPlaceParams);
	}
}

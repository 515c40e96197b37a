/*
 * Hosts an interest-point fragment built from the parcelable "data" extra, after setting its
 * around flag from the "isAround" extra. On finish, the fragment's place list is serialized to
 * JSON under "result_data". That JSON is returned as an activity result coded by the edit type,
 * or, when isAround is set, sent as a local broadcast.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Bundle;
import android.view.View;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.enummodel.EditType;
import com.talvator.elephant.itinerary.model.itinerary.AroundSourceModel;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryAddInterestpointFragment;

public class ItineraryAddInterestpointActivity extends FragmentHelperActivity {
	private ItineraryAddInterestpointFragment addInterestpointFragment = null;
	private AroundSourceModel aroundSourceModel = null;
	private EditType editType;
	private boolean isAround = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itinerary_add_interestpoint);
		final Intent intent = getIntent();
		// The "data" extra is required, since setAround below is called on it directly.
		aroundSourceModel = intent.getParcelableExtra("data");
		// A missing "request_type" passes -1 to convertEnum; editType's value later becomes the
		// result code.
		editType = EditType.convertEnum(intent.getIntExtra("request_type", -1));
		isAround = intent.getBooleanExtra("isAround", false);
		final Bundle bundle = new Bundle();
		// The flag is written onto the model before it goes into the bundle, so the fragment
		// receives it.
		aroundSourceModel.setAround(isAround);
		bundle.putParcelable("data", aroundSourceModel);
		addInterestpointFragment = ItineraryAddInterestpointFragment.newInstance(bundle);
		addSingleFragment(R.id.itinerary_add_interestpoint_content, addInterestpointFragment);
		commit();
	}

	@Override
	public void onBackClick(View view) {
		// Back goes through finish, so this path also delivers the place list.
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// The result code is editType's value rather than RESULT_OK, so the activity that started
		// this one for a result must check that value.
		if (!isAround) {
			Intent intent = new Intent(ItineraryAddInterestpointActivity.this, ItineraryDetailEditActivity.class);
			intent.putExtra("result_data",
					JsonConverter.serialize(addInterestpointFragment.getScheduleItemPlaceList()));
			setResult(editType.getValue(), intent);
		} else {
			// LocalBroadcastManager delivers only to receivers registered in this process for the
			// "itinerary_add_interestpoint_action" action.
			Intent intent = new Intent();
			intent.setAction("itinerary_add_interestpoint_action");
			intent.putExtra("result_data",
					JsonConverter.serialize(addInterestpointFragment.getScheduleItemPlaceList()));
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		// The result is set before super.finish, which Android requires for it to reach the
		// caller.
		super.finish();
	}
}

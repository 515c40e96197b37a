/*
 * Hosts the food detail screen: onCreate inflates the layout and, through the parent class's
 * helpers, places one NewDelicacyDetailFragment in the detail content container and commits it.
 * After that, a map click is forwarded to that fragment, and a back click closes the screen.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;
import android.view.View;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.NewDelicacyDetailFragment;

/**
 * 美食详情页
 */
public class NewDelicacyDetailActivity extends FragmentHelperActivity{

	public static final String DELICACY_ID = "delicacy_id";
	public static final String DELICACY_NAME = "delicacy_name";
	private NewDelicacyDetailFragment delicacyDetailFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_delicacy_detail);
		delicacyDetailFragment = NewDelicacyDetailFragment.newInstance();
		addSingleFragment(R.id.detail_content_layout, delicacyDetailFragment);
		commit();
	}

	/**
	 * 退出
	 */
	@Override
	public void onBackClick(View view){
		finish();
	}

	public void onMapClick(View view){
		// delicacyDetailFragment is assigned only in onCreate, so a map click depends on onCreate
		// having run.
		delicacyDetailFragment.gotoMapResult();
	}
}

/*
 * Shows one day's remarks in five sections: hotel, other, scenic, road and food. onCreate reads an
 * ItineraryRemarkModel from the hosting activity's intent under EXTRA_DAY_REMARK. onCreateView
 * then binds the views and fills them. Each section with non-empty text renders it as HTML, and
 * each empty section's area is hidden. With no model in the intent, nothing is filled or hidden.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryRemarkModel;

/**
 * 行程备注详情
 */
public class ItineraryRemakFragment extends Fragment {
	private Context context;
	private ItineraryRemarkModel remarkModel;
	/**
	 * Key under which whoever starts the hosting activity puts the serializable
	 * ItineraryRemarkModel. This fragment reads it from the activity intent, not from fragment
	 * arguments.
	 */
	public static final String EXTRA_DAY_REMARK = "extra_day_remark";
	/*
	 * Views
	 */
	private TextView hotelView;
	private TextView otherView;
	private TextView scenicView;
	private TextView roadView;
	private TextView foodView;
	private LinearLayout hotelViewArea;
	private LinearLayout otherViewArea;
	private LinearLayout scenicViewArea;
	private LinearLayout roadViewArea;
	private LinearLayout foodViewArea;
	/**
	 * The host cast in onCreate. It is used only to reach the intent that started it.
	 */
	private FragmentActivity fa;

	/**
	 * No arguments are set, because all data comes from the activity intent.
	 */
	public static Fragment getInstance() {
		return new ItineraryRemakFragment();
	}

	private void initView(View v) {
		hotelView = (TextView) v
				.findViewById(R.id.talvator_hotel_remarks_detail);
		otherView = (TextView) v
				.findViewById(R.id.talvator_other_remarks_detail);
		scenicView = (TextView) v
				.findViewById(R.id.talvator_scenic_remarks_detail);
		roadView = (TextView) v
				.findViewById(R.id.talvator_road_remarks_detail);
		foodView = (TextView) v
				.findViewById(R.id.talvator_food_remarks_detail);
		hotelViewArea = (LinearLayout) v
				.findViewById(R.id.talvator_hotel_remarks_area);
		otherViewArea = (LinearLayout) v
				.findViewById(R.id.talvator_other_remarks_area);
		scenicViewArea = (LinearLayout) v
				.findViewById(R.id.talvator_scenic_remarks_area);
		roadViewArea = (LinearLayout) v
				.findViewById(R.id.talvator_road_remarks_area);
		foodViewArea = (LinearLayout) v
				.findViewById(R.id.talvator_food_remarks_area);
	}

	/*
	 * 得到从上一个Activity传递进来的数据
	 */
	private void getExtra() {
		// Runs from onCreate, so the model is ready before onCreateView calls setView. The model
		// stays null when the intent lacks the extra.
		Intent data = fa.getIntent();
		if (data != null) {
			remarkModel = (ItineraryRemarkModel) data.getSerializableExtra(EXTRA_DAY_REMARK);
		}
	}

	/**
	 * Each section is handled on its own: Html.fromHtml renders its tags into styled text, and an
	 * empty or null description hides the whole area rather than showing a blank label.
	 */
	private void setView() {
		if (remarkModel != null)
		{
			if (!TextUtils.isEmpty(remarkModel.getHotelDescription())) {
				hotelView.setText(Html.fromHtml(remarkModel.getHotelDescription()));
			}
			else {
				hotelViewArea.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(remarkModel.getOtherDescription())) {
				otherView.setText(Html.fromHtml(remarkModel.getOtherDescription()));
			}
			else {
				otherViewArea.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(remarkModel.getScenicDescription())) {
				scenicView.setText(Html.fromHtml(remarkModel.getScenicDescription()));
			}
			else {
				scenicViewArea.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(remarkModel.getRoadDescription())) {
				roadView.setText(Html.fromHtml(remarkModel.getRoadDescription()));
			}
			else {
				roadViewArea.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(remarkModel.getFoodDescription())) {
				foodView.setText(Html.fromHtml(remarkModel.getFoodDescription()));
			}
			else {
				foodViewArea.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.talvator_fragment_remark_detail,
				container, false);
		// initView must come first because setView writes to the fields it assigns.
		initView(v);
		setView();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// getActivity of a support Fragment returns a FragmentActivity, so this cast matches the
		// host type.
		fa = (FragmentActivity) context;
		getExtra();
	}
}

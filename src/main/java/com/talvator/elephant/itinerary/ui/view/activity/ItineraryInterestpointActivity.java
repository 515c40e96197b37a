/*
 * Shows points of interest near an itinerary as five tabbed pages. Each page is a fragment that
 * receives the same full point list, the itinerary's coordinate string and a type code under
 * FROM_TAG. The points, title and coordinates come from intent extras read in initObj, which must
 * run after initView because it writes to the found views and attaches the adapter. Tapping the
 * location icon turns every point into a SearchResultModel, stores the list in
 * ActivityTransmitData under "search_result_data" and starts SearchResultActivity, which reads it
 * from there.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryInterestpointModel;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryInterestpointFragment;
import com.talvator.elephant.itinerary.ui.view.widget.PagerSlidingTabStrip;
import com.talvator.elephant.itinerary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程详情 [ 周边兴趣点]
 * 
 */
public class ItineraryInterestpointActivity extends FragmentHelperActivity
		implements View.OnClickListener {

	/** 头部标题 */
	private TextView titleText;
	/** 切换到地图 */
	private ImageView locationImageView;
	/** 标题栏 */
	private PagerSlidingTabStrip slidingTabStrip;
	private ViewPager viewPager;
	/**
	 * Filled from the INTEREST extra and null when that extra is absent, which is why onClick
	 * checks for null and empty before using it.
	 */
	private List<ItineraryInterestpointModel> itineraryInterestpointModels = null;
	/**
	 * Filled once in initObj in tab order and handed to the adapter by reference, so page i is
	 * element i.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/** ViewPager的适配器 */
	private ItineraryInterestpointAdapter mAdapter = null;
	public static final String INTEREST = "interest";
	public static final String ITINERARYTITLE = "itinerarytitle";
	public static final String ITINERARY_POINT = "itinerary_point";
	/**
	 * Type codes sent to each page under FROM_TAG: SCENIC, HOTEL and DELICIOUS match tab indices 0
	 * to 2, while DESTINATION and OTHER are swapped against tabs 3 and 4.
	 */
	public class Type {
		public static final String FROM_TAG = "from_tag";
		public static final int SCENIC = 0;
		public static final int HOTEL = 1;
		public static final int DELICIOUS = 2;
		public static final int OTHER = 3;
		public static final int DESTINATION = 4;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itinerary_interestpoint);
		// initView must come first, because initObj sets text on titleText and attaches the
		// adapter to viewPager.
		initView();
		initObj();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		titleText = (TextView) findViewById(R.id.itinerary_interestpoint_title);
		locationImageView = (ImageView) findViewById(R.id.itinerary_interestpoint_location);
		locationImageView.setOnClickListener(this);
		slidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.talvator_itinerary_interestpoint_pagertabstrip);
		viewPager = (ViewPager) findViewById(R.id.itinerary_interestpoint_pagers);

	}

	/**
	 * 初始化对象
	 */
	private void initObj() {
		Intent intent = getIntent();
		itineraryInterestpointModels = intent
				.getParcelableArrayListExtra(INTEREST);
		String title = intent.getStringExtra(ITINERARYTITLE);
		String latLong = intent.getStringExtra(ITINERARY_POINT);
		titleText.setText(title);
		/** 标题数组 */
		String[] titles = new String[] {
				getString(R.string.talvator_itinerary_interestpoint_title_scenicspot),
				getString(R.string.talvator_itinerary_interestpoint_title_hotel),
				getString(R.string.talvator_itinerary_interestpoint_title_delicious),
				getString(R.string.talvator_itinerary_interestpoint_title_destination),
				getString(R.string.talvator_itinerary_interestpoint_title_other) };
		// One fragment per title, so the five titles fix the page count, and the switch turns the
		// tab index into a type code.
		for (int i = 0; i < titles.length; i++) {
			Bundle bundle = new Bundle();
			// Every page gets the same list; the cast holds because getParcelableArrayListExtra
			// returns an ArrayList or null.
			bundle.putParcelableArrayList(INTEREST,
					(ArrayList<? extends Parcelable>) itineraryInterestpointModels);
			bundle.putString(ITINERARY_POINT, latLong);
			// 标签页下标与类型不一致：第4页为目的地，第5页为其他
			switch (i) {
			// Trace: i = 0, 1 and 2 keep their index as the type, i = 3 sends DESTINATION (4), and
			// i = 4 sends OTHER (3).
			case 4:
				bundle.putInt(Type.FROM_TAG, Type.OTHER);
				break;
			case 3:
				bundle.putInt(Type.FROM_TAG, Type.DESTINATION);
				break;
			default:
				bundle.putInt(Type.FROM_TAG, i);
                 break;
			}
			ItineraryInterestpointFragment currentPage = ItineraryInterestpointFragment.newInstance(bundle);
			fragments.add(currentPage);
		}
		mAdapter = new ItineraryInterestpointAdapter(getSupportFragmentManager(),
				titles, fragments);
		viewPager.setAdapter(mAdapter);
		// The tab strip is bound after the adapter is set, so it can read the page count and
		// titles from it.
		slidingTabStrip.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.itinerary_interestpoint_location) {
			List<SearchResultModel> resultModels = new ArrayList<SearchResultModel>();
			// With no points, the tap does nothing and no screen is opened.
			if (itineraryInterestpointModels == null
					|| itineraryInterestpointModels.size() == 0) {
				return;
			}
			for (ItineraryInterestpointModel itineraryInterestpointModel : itineraryInterestpointModels) {
				SearchResultModel searchResultModel = new SearchResultModel();
				searchResultModel.setDistanceStr(itineraryInterestpointModel
						.getDistance());
				searchResultModel.setAddress(itineraryInterestpointModel
						.getAddress());
				searchResultModel.setName(itineraryInterestpointModel.getName());
				// An empty price becomes 0; any other text goes through Double.parseDouble, which
				// throws NumberFormatException on non-numeric text.
				searchResultModel.setPrice(TextUtils
						.isEmpty(itineraryInterestpointModel.getPrice()) ? 0
						: Double.parseDouble(itineraryInterestpointModel
								.getPrice()));
				// The star value is narrowed to int, so any fractional part is dropped, e.g. 4.5
				// becomes 4.
				searchResultModel.setStart((int) itineraryInterestpointModel
						.getStar());
				searchResultModel
						.setId(itineraryInterestpointModel.getPlaceInfoId());
				// The converted point is split on a comma: part 0 is latitude and part 1 is
				// longitude. A result without a comma makes latLang[1] throw
				// ArrayIndexOutOfBoundsException.
				String[] latLang = StringUtil.getLatLong(
						itineraryInterestpointModel.getPlacePoint()).split(",");
				searchResultModel.setLatitude(Double.valueOf(latLang[0]));
				searchResultModel.setLongitude(Double.valueOf(latLang[1]));
				searchResultModel.setCategory(itineraryInterestpointModel
						.getCategroy());
				resultModels.add(searchResultModel);
			}
			// The list is handed over through a shared holder rather than the intent, so
			// SearchResultActivity must read the same "search_result_data" key.
			ActivityTransmitData.getInstance().putData("search_result_data",
					resultModels);
			Intent intent = new Intent(this, SearchResultActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * InterestPoint Adapter
	 * 
	 */
	private class ItineraryInterestpointAdapter extends
			FragmentStatePagerAdapter {
		/**
		 * getCount uses the titles length while getItem indexes the fragment list, so both must
		 * have the same size or paging goes out of bounds.
		 */
		private String[] titles = new String[] {};
		private List<Fragment> fragments;

		public ItineraryInterestpointAdapter(FragmentManager fm,
				String[] titles, List<Fragment> fragments) {
			super(fm);
			this.titles = titles;
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int i) {
			// Returns the prebuilt fragment instead of creating a new one, so every page keeps the
			// bundle it was given in initObj.
			return this.fragments.get(i);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return this.titles[position];
		}

		@Override
		public int getCount() {
			return this.titles.length;
		}
	}

}

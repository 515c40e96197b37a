/*
 * Shows a list of tour products inside a TourismResultListFragment and fills the header from
 * intent extras. The departure city falls back to "成都" when the extra is null or empty. When
 * IS_MORE is false, the title is set to a topic prefix followed by SPACIAL_TITLE.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.TourismResultListFragment;

/**
 * 推荐商品列表
 */
public class TourProductListActivity extends FragmentHelperActivity {
	public static final String IS_MORE = "is_more";
	public static final String SPACIAL_CITY = "spacial_city";
	public static final String KEY_SEARCH = "key_search";
	public static final String SPACIAL_TITLE = "spacial_title";
	public static final String SPACIAL_ID = "spacialId";
	private TourismResultListFragment productListFregment;
	private TextView title;
	/**
	 * 出发地点
	 */
	private TextView departPlace;
	/**
	 * 是否属于全国的，即查看更多
	 */
	private boolean isMore = true;
	/**
	 * 当前城市
	 */
	private String curentCity;

	private TourProductListActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_product_list);
		title = (TextView) findViewById(R.id.title);
		departPlace = (TextView) findViewById(R.id.depart_place);
		Intent intent = getIntent();
		// An absent extra gives false, which overrides the field's initial true value and leads to
		// the topic title branch below.
		isMore = intent.getBooleanExtra(IS_MORE, false);
		curentCity = intent.getStringExtra(SPACIAL_CITY);
		if (!TextUtils.isEmpty(curentCity)) {
			departPlace.setText(curentCity);
		} else {
			curentCity = "成都";
			departPlace.setText(curentCity);
		}
		if (!isMore) {
			title.setText("【专题】 " + (intent.getStringExtra(SPACIAL_TITLE)));
		}
		productListFregment = new TourismResultListFragment();
		addSingleFragment(R.id.pull_list_layout, productListFregment);
		commit();
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}
}

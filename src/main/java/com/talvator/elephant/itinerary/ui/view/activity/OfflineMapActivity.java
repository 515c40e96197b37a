/*
 * Offline map screen that switches one container between the full map list and the downloaded
 * list. onCreate creates the OfflineMapHandle and picks the first tab: the "notification" flag
 * wins over CURRENT_PAGE. Tab clicks swap fragments and the selected state of the two tab views.
 * Each fragment is created on first use and reused afterwards.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.events.OfflineMapHandle;
import com.talvator.elephant.itinerary.ui.view.fragment.OfflineMapAllListFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.OfflineMapDownFragment;

public class OfflineMapActivity extends FragmentHelperActivity implements View.OnClickListener {

	/**
	 * Values for the CURRENT_PAGE extra.
	 */
	public static final int ALL_LIST_FRAGMENT = 0;

	public static final int DOWN_LIST_FRAGMENT = 1;

	public static final String CURRENT_PAGE = "current_page";

	private OfflineMapAllListFragment allListFragment;

	private OfflineMapDownFragment offlineMapDownFragment;

	// 地图管理
	public OfflineMapHandle offlineMapHandle;

	private View total;

	private View down;

	@Override
	protected void onDestroy() {

		// The handle is created in onCreate and is released here before the parent's teardown.
		offlineMapHandle.onDestroy();

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.talvator_activity_offline_map);

		total = findViewById(R.id.total_duty);
		down = findViewById(R.id.achieved_duty);

		total.setOnClickListener(this);
		down.setOnClickListener(this);

		// Each branch below sets both tabs again. A CURRENT_PAGE other than 0 or 1 matches no
		// case, which leaves the container empty with the full-list tab selected.
		total.setSelected(true);

		offlineMapHandle = new OfflineMapHandle(this);

		Intent intent = getIntent();
		int currentPageNumber = intent.getIntExtra(CURRENT_PAGE, 0);
		if (intent.getBooleanExtra("notification", false)) {
			if (offlineMapDownFragment == null) {
				offlineMapDownFragment = new OfflineMapDownFragment();
			}
			replaceFragment(R.id.talvator_offline_map_fragment, offlineMapDownFragment);
			total.setSelected(false);
			down.setSelected(true);
		} else {
			switch (currentPageNumber) {
			case ALL_LIST_FRAGMENT:
				if (allListFragment == null) {
					allListFragment = new OfflineMapAllListFragment();
				}
				replaceFragment(R.id.talvator_offline_map_fragment, allListFragment);
				total.setSelected(true);
				down.setSelected(false);
				break;
			case DOWN_LIST_FRAGMENT:
				if (offlineMapDownFragment == null) {
					offlineMapDownFragment = new OfflineMapDownFragment();
				}
				replaceFragment(R.id.talvator_offline_map_fragment, offlineMapDownFragment);
				total.setSelected(false);
				down.setSelected(true);
				break;
			}
		}
	}

	/**
	 * Does nothing until the full-list fragment has been created.
	 */
	public void refreshStorageState() {
		if (allListFragment != null) {
			allListFragment.refreshStorageState();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes the screen directly and reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only these two views register this listener, so any id other than total_duty means the
		// downloaded tab.
		int id = v.getId();
		if (id == R.id.total_duty) {// 所有离线地图
			if (allListFragment == null) {
				allListFragment = new OfflineMapAllListFragment();
			}
			replaceFragment(R.id.talvator_offline_map_fragment, allListFragment);
			refreshStorageState();
			total.setSelected(true);
			down.setSelected(false);
		} else {// 已下载
			if (offlineMapDownFragment == null) {
				offlineMapDownFragment = new OfflineMapDownFragment();
			}
			replaceFragment(R.id.talvator_offline_map_fragment, offlineMapDownFragment);
			total.setSelected(false);
			down.setSelected(true);
		}
	}
}

/*
 * Shows a header with a discussion count above a list of items loaded for one attraction, inside a
 * layout inflated into this view. Pages of data arrive through setListViewAdapter, which merges
 * their items into one shared list and posts a message to an internal Handler. On the first load
 * that Handler builds the adapter, sets the header count and sends what=3 to the Handler passed to
 * the constructor. Later loads update the header text, and the adapter is refreshed in
 * setListViewAdapter itself. The Context must be an Activity, because its intent is read in the
 * constructor.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.AttractionLab;
import com.talvator.elephant.itinerary.business.impl.AttractionLabimpl;
import com.talvator.elephant.itinerary.model.WeiboDetailsModel;
import com.talvator.elephant.itinerary.model.WeiboDetailsViewModel;
import com.talvator.elephant.itinerary.ui.view.adapter.AttractionHotAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 热议
 * 
 */
public class AttractionHotView extends LinearLayout {

	/**
	 * Replaced in the constructor by the "attractionID" intent extra, which is null if the extra
	 * is absent.
	 */
	private String attractionID = "b5db9f16-4919-44b1-b678-e7aaad1a7dbd";

	private Handler mHandler;

	private final Context context;

	private AttractionHotAdapter attractionHotAdapter;

	/**
	 * Created with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that built this view.
	 */
	private Handler handler;

	private AttractionLab attractionLab;

	/**
	 * One list kept for the life of the view and handed to the adapter, so items added later show
	 * up after notifyDataSetChanged.
	 */
	private List<WeiboDetailsViewModel> weiboDetailsViewModels;

	/**
	 * These values serve both as loadType and as msg.what; any loadType other than 0, including
	 * LOAD, takes the refresh path.
	 */
	private final int INITIALIZATION = 0;// 第一次加载
	private final int REFRESH = 1;// 刷新
	private final int LOAD = 2;// 加载更多

	private TextView hotTextView;

	public LinearLayout linearLayoutGroup;

	private ListView listView;

	/**
	 * The most recent non-empty model received; its getCount feeds the header text.
	 */
	private WeiboDetailsModel weiboDetailsModels;

	public AttractionHotView(Context context, Handler mhandler) {
		super(context);
		this.context = context;
		mHandler = mhandler;
		this.attractionLab = new AttractionLabimpl(context);
		// This cast throws ClassCastException unless the view is built with an Activity context.
		attractionID = ((Activity) context).getIntent().getStringExtra(
				"attractionID");
		ViewGroup.LayoutParams parentParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(parentParams);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.talvator_attraction_fragment_hot, this);

		this.hotTextView = (TextView) findViewById(R.id.hot_number);

		this.linearLayoutGroup = (LinearLayout) findViewById(R.id.listview_group);

		weiboDetailsViewModels = new ArrayList<WeiboDetailsViewModel>();

		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case INITIALIZATION: {
					// Carries the link flag from the bundle set in setListViewAdapter into the new
					// adapter.
					Boolean attractionLink = msg.getData().getBoolean(
							"attractionLink");
					attractionHotAdapter = new AttractionHotAdapter(context,
							(List<WeiboDetailsViewModel>) msg.obj,
							attractionLink);
					listView.setAdapter(attractionHotAdapter);
					hotTextView.setText("目前"
							+ weiboDetailsModels.getCount() + "人热议");
					Log.i("AttractionHotView", "获取数据完成");
					Message message = new Message();
					// Sends what=3 to the constructor's Handler to report that the first page is
					// on screen.
					message.what = 3;
					mhandler.sendMessage(message);
					break;
				}
				case REFRESH: {

					hotTextView.setText("目前"
							+ weiboDetailsModels.getCount() + "人热议");
					Log.i("AttractionHotView", "获取数据完成");
					break;
				}
				default:
					break;
				}
			}
		};

	}

	/**
	 * 设置list adapter 热议
	 * 
	 * @param weiboDetailsModels
	 * @param loadType
	 *            加载方式(0第一次加载，1刷新 2加载更多)
	 * @param attractionLink
	 *            是否可以关联景点(true可以 false不可以)
	 * @param mPullListView
	 */
	public void setListViewAdapter(WeiboDetailsModel weiboDetailsModels,
			int loadType, boolean attractionLink,
			PullToRefreshListView mPullListView) {
		try {
			List<WeiboDetailsViewModel> viewModel = weiboDetailsModels
					.getWeiboDetailsViewModels();
			// A non-null empty list shows the no-data text and returns before listView is
			// assigned; a null list falls through and is skipped by the checks below.
			if (viewModel != null && viewModel.size() == 0) {
				hotTextView.setText("暂无实景热议数据!");
				return;
			}
			// Taken again from the pull-to-refresh widget on each call.
			listView = mPullListView.getRefreshableView();
			listView.setDividerHeight(1);
			if (loadType == INITIALIZATION) {// 第一次加载
				if (weiboDetailsModels != null
						&& weiboDetailsModels.getWeiboDetailsViewModels() != null
						&& weiboDetailsModels.getWeiboDetailsViewModels()
								.size() > 0) {
					this.weiboDetailsModels = weiboDetailsModels;
					// The first page goes in front of any items already held: with 2 items held
					// and a page of 3, the list becomes 5 items with the new 3 first.
					weiboDetailsViewModels.addAll(0, weiboDetailsModels
							.getWeiboDetailsViewModels());
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putBoolean("attractionLink", attractionLink);
					message.what = INITIALIZATION;
					message.obj = weiboDetailsViewModels;
					message.setData(bundle);
					handler.sendMessage(message);
				}
			} else {
				if (weiboDetailsModels != null
						&& weiboDetailsModels.getWeiboDetailsViewModels() != null
						&& weiboDetailsModels.getWeiboDetailsViewModels()
								.size() > 0) {
					this.weiboDetailsModels = weiboDetailsModels;
					// Refreshes and load-more pages are appended at the end of the shared list.
					weiboDetailsViewModels.addAll(weiboDetailsModels
							.getWeiboDetailsViewModels());
					Message message = new Message();
					message.what = REFRESH;
					handler.sendMessage(message);
					// Runs before the REFRESH message is handled. Without an earlier initial load
					// the adapter is created here.
					if (attractionHotAdapter == null) {
						attractionHotAdapter = new AttractionHotAdapter(context,
								weiboDetailsViewModels, attractionLink);
						listView.setAdapter(attractionHotAdapter);
					} else {
						attractionHotAdapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the call and is only logged with its message, leaving the list
			// and header as they were.
			Log.i("setListViewAdapter", "设置list：" + e.getMessage());
		}
	}
}

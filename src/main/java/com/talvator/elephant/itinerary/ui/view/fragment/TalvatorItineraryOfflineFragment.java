/*
 * Shows a paged list of road-book itineraries, marks those already stored offline, and lets the
 * user pick unfinished ones for download or remove finished ones. Pages are loaded off the UI
 * thread by fetchData, appended to the itineraryModels list that the nested adapter shares, and
 * more pages are loaded when the list is scrolled to its end. A local broadcast receiver,
 * registered only while the fragment is resumed, turns download-service events into handler
 * messages. The handler then updates the models, stops the service, or unlocks the host activity's
 * controls. The adapter's selected ID list is filled by row taps.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryRoadBookLab;
import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryRoadBookImpl;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.ItineraryModel;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.service.ItineraryOfflineService;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryOfflineActivity;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalvatorItineraryOfflineFragment extends Fragment{
	private OffLineItineraryLab offLineItineraryLab;
	private ItineraryRoadBookLab roadBookLab;

	private Context context;
	private ListView mListView = null;
	public List<ItineraryModel> itineraryModels = new ArrayList<ItineraryModel>();
	public ItineraryOfflineAdapter mAdapter;
	private DisplayImageOptions options;
	/**
	 * True until the first page finishes loading; only that first load shows the blocking progress
	 * dialog.
	 */
	private boolean isfirstDown = true;
	private CustomProgressDialog progressDialog;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Cleared once a page comes back null or shorter than PAGE_SIZE, and passed to the list so
	 * scroll-loading can stop.
	 */
	private boolean isMoreData = true;
	/**
	 * When true, finished rows show a delete icon in place of the finished icon; it takes effect
	 * on the next adapter redraw and is reset in onPause.
	 */
	private boolean isDelete = false;
	/**
	 * Ensures the host activity's controls are enabled only once by the loader, at the first
	 * itinerary found already stored offline.
	 */
	private boolean isFirstFinishedData = true;

	/**
	 * Starting value only; onCreateView replaces it with a size derived from the screen height.
	 */
	private int PAGE_SIZE = 10;
	private int pageIndex = 1;
	@SuppressWarnings("unused")
	private int allDataCount = 0;

	public static TalvatorItineraryOfflineFragment getInstance() {
		return new TalvatorItineraryOfflineFragment();
	}
	
	private LocalBroadcastManager localBroadcastManager= null;
	
	/**
	 * The host must be an ItineraryOfflineActivity, or the cast below throws; its controls start
	 * disabled until some itinerary is known to be offline.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		options = DisplayOptionFatory.creatOptions();
		roadBookLab = new ItineraryRoadBookImpl(context);
		offLineItineraryLab = new OffLineItineraryImpl(context);
		localBroadcastManager= LocalBroadcastManager.getInstance(context);;
		((ItineraryOfflineActivity)context).setClickable(false);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		registeReceiver();
	}
	
	/**
	 * The receiver is tied to the resumed state, so broadcasts arriving while paused are not
	 * delivered here.
	 */
	@Override
	public void onPause() {
		super.onPause();
		unregisteReceiver();
		isDelete = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisteReceiver();
	}
	
	
	private void registeReceiver(){
		//注册service广播接收者
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("offline_single_action");
		intentFilter.addAction("offline_itinerary_action");
		intentFilter.addAction("offline_cancel_action");
		localBroadcastManager.registerReceiver(itineraryOfflineReceiver, intentFilter);
	}
	
	private void unregisteReceiver(){
		if (itineraryOfflineReceiver != null) {
			
			localBroadcastManager.unregisterReceiver(itineraryOfflineReceiver);
		}
	}
	
	/**
	 * Only forwards events to mHandler as messages with what codes 0, 1 and 2, so all model and
	 * adapter changes happen in handleMessage.
	 */
	private BroadcastReceiver itineraryOfflineReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			if (intent !=null) {
				if (intent.getAction() == "offline_itinerary_action") {
					int index = intent.getIntExtra("index", -1);
					// Stops the service only when the reported index equals the number of selected
					// IDs; for example with three selected, index 3 matches. A missing extra gives
					// -1, which never matches.
					if (index == mAdapter.getItineraryIDs().size()) {
						Message.obtain(mHandler, 1).sendToTarget();
					}
				}else if (intent.getAction() == "offline_single_action") {
					String itineraryid = intent.getStringExtra("itineraryid");
					Message.obtain(mHandler, 0, itineraryid).sendToTarget();
				} else if(intent.getAction() == "offline_cancel_action"){
					Message.obtain(mHandler, 2).sendToTarget();
				}
				
			}
		}
	};
	

	/**
	 * Case 0 marks one itinerary as stored offline, case 1 stops the download service, and case 2
	 * clears the downloading state of every row.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0 :
				String itineraryID = (String)msg.obj;
				// Every model with the given sequence ID is marked, so duplicates in the list are
				// all updated.
				for (int i = 0; i < itineraryModels.size(); i++) {
					if (itineraryModels.get(i).getSeqId().equals(itineraryID)) {
						itineraryModels.get(i).setFinished(true);
					}
				}
				((ItineraryOfflineActivity)context).setClickable(true);
				mAdapter.notifyDataSetChanged();
				break ;
			case 1 :
				Intent cancleIntent = new Intent(context,ItineraryOfflineService.class);
				context.stopService(cancleIntent);
				break ;
			case 2:
				for (int i = 0; i < itineraryModels.size(); i++) {
					itineraryModels.get(i).setDownloading(false);
					
				}
				mAdapter.notifyDataSetChanged();
				break;
			}
			
		}
	};

	
	/**
	 * Rows change only after the adapter is next notified of a data change.
	 */
	public void setDelete(boolean isDelete){
		this.isDelete = isDelete;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// When the fragment's view is recreated, the existing list is reused with its loaded
		// pages. It is detached from its old parent first, since a view with a parent cannot be
		// added again. No new fetch is started.
		if (pullToRefreshListView != null) {
			ViewGroup oldParent = (ViewGroup) pullToRefreshListView.getParent();
			if (oldParent != null) {
				oldParent.removeView(pullToRefreshListView);
			}
			return pullToRefreshListView;
		}

		// Estimates the rows that fit on screen plus two. A screen 1920 px high at density 3.0
		// gives 1920 / 100 / 3, about 6 once truncated, so 8 rows per page.
		PAGE_SIZE = (int) (AppConstant.getHeight_px(context) / 100 / AppConstant
				.getDensity(context)) + 2;
		pullToRefreshListView = new PullToRefreshListView(context);
		mListView = pullToRefreshListView.getRefreshableView();
		// The adapter wraps the same list the loader appends to, so notifyDataSetChanged is enough
		// to show new pages.
		mAdapter = new ItineraryOfflineAdapter(context, 0, itineraryModels);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				ItineraryModel model = mAdapter.getItem(position);
				// Rows already stored offline cannot be selected. For other rows the check state
				// is flipped, and the selected ID list is kept in step using the state from before
				// the flip.
				if (!model.isFinished()) {
					boolean flag = model.isChecked();
					model.setChecked(!model.isChecked());
					mAdapter.notifyDataSetChanged();
					if (!flag) {
						mAdapter.getItineraryIDs().add(model.getSeqId());
					} else {
						// The contains check keeps a removal from running on an ID that was never
						// added.
						if (mAdapter.getItineraryIDs().contains(
								model.getSeqId())) {
							mAdapter.getItineraryIDs().remove(model.getSeqId());
						}
					}
				}
			}
		});
		// Loading is triggered only by scrolling to the end; pull gestures in both directions are
		// turned off.
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullRefreshEnabled(false);
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData();
					}
				});
		getData();
		return pullToRefreshListView;
	}

	private void getData() {
		fetchData();
	}

	// 从服务端获取数据
	private void fetchData() {
		// Without a network connection only a toast is shown; pageIndex is not advanced, so the
		// same page is requested next time.
		if (NetworkHelper.isNetworkConnected(context)) {
			new AsyncTask<Void, Void, List<ItineraryModel>>() {
				@Override
				protected void onPreExecute() {
					if (isfirstDown) {
						progressDialog = CustomProgressDialog
								.createDialog(context);
						progressDialog.show();
					}
				};

				protected List<ItineraryModel> doInBackground(Void... params) {
					List<ItineraryModel> model = roadBookLab
							.getItinerayRoadBookList(pageIndex, PAGE_SIZE);
					if (model != null) {
						for (int i = 0; i < model.size(); i++) {
							ItineraryModel itineraryModel = model.get(i);
							// Each fetched itinerary is checked against local offline storage so
							// its row can start out in the finished state.
							if (offLineItineraryLab.isItineraryExist(itineraryModel.getSeqId())) {
								itineraryModel.setFinished(true);
								if (isFirstFinishedData) {
									((ItineraryOfflineActivity)context).setClickable(true);
									isFirstFinishedData = false;
								}
							}
						}
					}
					return model;
				};

				protected void onPostExecute(final List<ItineraryModel> result) {
					if (isfirstDown) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
					// A short page ends paging. With PAGE_SIZE 8, a page of 5 items sets
					// isMoreData to false, and a page of exactly 8 keeps it true.
					if (result == null || result.size() < PAGE_SIZE) {
						isMoreData = false;
					}
					if (result != null && result.size() > 0) {
						itineraryModels.addAll(result);	
					}
					allDataCount = itineraryModels.size();
					mAdapter.notifyDataSetChanged();
					pullToRefreshListView.onPullUpRefreshComplete();
					pullToRefreshListView.onPullDownRefreshComplete();
					pullToRefreshListView.setHasMoreData(isMoreData);
					// Advanced after every completed load, including an empty or null one.
					pageIndex++;
					isfirstDown = false;
					super.onPostExecute(result);
				}
			}.execute();
		}else{
			NetworkHelper.notNetWorkToast(context);
		}

	}

	/**
	 * Renders each itinerary row and tracks which itinerary IDs the user has selected for offline
	 * download.
	 */
	public class ItineraryOfflineAdapter extends ArrayAdapter<ItineraryModel> {
		private LayoutInflater mInflater;
		private Context context;
		/**
		 * Sequence IDs of the rows currently checked. Row taps add and remove entries, and the
		 * receiver compares its size with the service's reported index.
		 */
		public List<String> mItineraryIDs = new ArrayList<String>();
		/**
		 * Caches one inflated row per list position; convertView is not used, so each position is
		 * inflated once and then reused from this map.
		 */
		private Map<Integer, View> views = new HashMap<Integer, View>();

		public ItineraryOfflineAdapter(Context context, int resourceId, List<ItineraryModel> itineraryModels) {
			super(context, resourceId, itineraryModels);
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		public List<String> getItineraryIDs() {
			return mItineraryIDs;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ItineraryModel itineraryModel = this
					.getItem(position);
			ViewHolder mHolder;
			View itineraryView;
			// A new row is built and its delete handler bound only the first time a position is
			// shown. The handler captures that position's model, which holds as long as the item
			// at each position stays the same.
			if (views.get(position) == null) {
				mHolder = new ViewHolder();
				itineraryView = mInflater.inflate(R.layout.itinerary_offline_list_item, null);
				mHolder.imageView = (ImageView) itineraryView.findViewById(R.id.cover_img);
				mHolder.title = (TextView) itineraryView.findViewById(R.id.title_text_view);
				mHolder.fountTime = (TextView) itineraryView.findViewById(R.id.found_time);
				mHolder.finishedIcon = (ImageView)itineraryView.findViewById(R.id.talvator_itinerary_finished_icon);
				mHolder.downloadingIcon = (ProgressBar) itineraryView.findViewById(R.id.talvator_itinerary_dowloading_icon);
				mHolder.checkBox = (CheckBox)itineraryView.findViewById(R.id.talvator_itinerary_cb);
				mHolder.deleteIcon = (ImageView)itineraryView.findViewById(R.id.talvator_itinerary_delete);
				mHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View deleteView) {
						//创建一个dialog，点击确认取消离线行程，否则，返回
						TalvatorDialogModel dialogModel = new TalvatorDialogModel(context.getString(R.string.prompt),context.getString(R.string.talvator_delete_message_road_book));
						final TalvatorDialog dialog = new TalvatorDialog(context, dialogModel);
						dialog.setSubmitButton(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//删除离线行程数据
								new AsyncTask<Void, Void, Boolean>() {
									@Override
									protected Boolean doInBackground(Void... params) {
										boolean result =false;
										offLineItineraryLab.deleteOffItinerary(itineraryModel.getSeqId());
										// Deletion counts as successful only if a query for the
										// same ID afterwards finds nothing.
										if (offLineItineraryLab.queryOffItinerary(itineraryModel.getSeqId()) == null) {
											result = true;
										}
										return result;
									}
									protected void onPostExecute(Boolean result) {
										if(result){
											// The row goes back to the unfinished state, so it
											// shows a checkbox again and can be selected.
											itineraryModel.setFinished(false);
											ItineraryOfflineAdapter.this.notifyDataSetChanged();
											TalvatorToast.makeTalvatorToastBottom(context, context.getResources().getString(R.string.talvator_delete_success), Toast.LENGTH_SHORT);
										}else {
											TalvatorToast.makeTalvatorToastBottom(context, context.getResources().getString(R.string.talvator_delete_failure), Toast.LENGTH_SHORT);
										};
										super.onPostExecute(result);
									};
								}.execute();
								dialog.cancel();
							}
						});
						dialog.setCancelButton(new View.OnClickListener() {
							@Override
							public void onClick(View cancelView) {
								dialog.cancel();
							}
						});
						dialog.show();
					}
				});
				views.put(position, itineraryView);
				itineraryView.setTag(mHolder);
			}else {
				itineraryView = views.get(position);
				mHolder = (ViewHolder)itineraryView.getTag();
			}
			// The checkbox is set from the model on every redraw, because the cached row view may
			// still show an earlier state.
			if (itineraryModel.isChecked()) {
				mHolder.checkBox.setChecked(true);
			}else {
				mHolder.checkBox.setChecked(false);
			}
			mHolder.fountTime.setText(itineraryModel.getCreateDateString()+"创建");
			mHolder.title.setText(itineraryModel.getScheduleName());
			
			// Finished rows show either the finished icon or, in delete mode, the delete icon, and
			// never the checkbox.
			if (itineraryModel.isFinished()) {
				mHolder.finishedIcon.setVisibility(View.VISIBLE);
				mHolder.downloadingIcon.setVisibility(View.GONE);
				mHolder.checkBox.setVisibility(View.GONE);
				mHolder.deleteIcon.setVisibility(View.GONE);
				if (isDelete) {
					mHolder.finishedIcon.setVisibility(View.GONE);
					mHolder.downloadingIcon.setVisibility(View.GONE);
					mHolder.checkBox.setVisibility(View.GONE);
					mHolder.deleteIcon.setVisibility(View.VISIBLE);
				}
			}else{
				mHolder.finishedIcon.setVisibility(View.GONE);
				// Unfinished rows show the progress spinner while downloading and the checkbox
				// otherwise, so they cannot be selected again during a download.
				if (itineraryModel.isDownloading()) {
					mHolder.downloadingIcon.setVisibility(View.VISIBLE);
					mHolder.checkBox.setVisibility(View.GONE);
				} else {
					mHolder.downloadingIcon.setVisibility(View.GONE);
					mHolder.checkBox.setVisibility(View.VISIBLE);
				}
				mHolder.deleteIcon.setVisibility(View.GONE);
			}

			// 加载封面图片
			ImageLoaderUtil.displayImageSmall(context, itineraryModel.getSeqId(), mHolder.imageView, options, false,itineraryModel.getModifyTime());
			return itineraryView;
		}

		private class ViewHolder {
			ImageView imageView;
			TextView title;
			TextView fountTime;
			ImageView finishedIcon;
			ProgressBar downloadingIcon;
			CheckBox checkBox;
			ImageView deleteIcon;
		}
	}


}

/*
 * Shows a paged list of the user's attached itineraries in a scroll-to-load list. The source is
 * the network, or local offline storage when there was no connection at onCreate. onCreateView
 * builds the list once and starts the first LoadMoreAsyncTask; each later scroll to the bottom
 * starts another. Each task's onPostExecute appends its page to the shared itineraryAttachModels,
 * which also backs the adapter, and then advances pageIndex. onResume posts the stored offline ids
 * to the handler, which refreshes each item's finished flag. The host activity must be a
 * MyItineraryListActivity, because context is cast to it.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryRoadBookLab;
import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryRoadBookImpl;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.ItineraryModel;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryListActivity;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAttachItineraryFragment extends Fragment {
	private Context context;

	/**
	 * True until the first load completes; it gates the progress dialog and the host notifications
	 * so they happen only on that first load.
	 */
	private boolean isfirstDown = true;
	private CustomProgressDialog progressDialog;

	private boolean isLoadMore;
	private ItineraryRoadBookLab roadBookLab;
	private List<ItineraryModel> itineraryAttachModels = new ArrayList<ItineraryModel>();
	private ItineraryAttachAdapter mAdapter;
	private DisplayImageOptions options;
	/**
	 * Only ever switched to false here, so once a short page arrives no further loading is
	 * offered.
	 */
	private boolean isMoreData = true;
	/**
	 * Page number starting at 1, advanced after every completed load, including empty ones.
	 */
	private int pageIndex = 1;
	/**
	 * Overwritten in onCreateView from the screen size before the first load.
	 */
	private int PAGE_SIZE = 10; // 每页数据条数
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView = null;
	private OffLineItineraryLab offLineItineraryLab;

	/**
	 * Decided once in onCreate; later network changes do not switch the data source.
	 */
	private boolean isOffLine;

	public static MyAttachItineraryFragment getInstance() {
		return new MyAttachItineraryFragment();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends the ids stored offline to the handler so items downloaded elsewhere show, or lose,
		// the finished icon on return. On the first resume the list is still empty, so the handler
		// changes nothing.
		Message.obtain(myAttachItineraryHander, 0,
				offLineItineraryLab.queryItineraryIds()).sendToTarget();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		options = DisplayOptionFatory.creatOptions();
		roadBookLab = new ItineraryRoadBookImpl(context);
		offLineItineraryLab = new OffLineItineraryImpl(context);
		isOffLine = NetworkHelper.isNetworkConnected(context) ? false : true;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list view is kept across view recreation. It must be detached from its old parent
		// because a view can have only one parent. The host is then updated with the data already
		// loaded instead of reloading it.
		if (pullToRefreshListView != null) {
			ViewGroup oldParent = (ViewGroup) pullToRefreshListView.getParent();
			if (oldParent != null) {
				oldParent.removeView(pullToRefreshListView);
			}
			((MyItineraryListActivity) context)
					.notificationNoItinerary(false, itineraryAttachModels);
			((MyItineraryListActivity) context)
					.judgeHaveData(itineraryAttachModels);
			return pullToRefreshListView;
		} else {
			// Screen height in dp divided by 100, plus 2. For example, 1920 px at density 3 is 640
			// dp, giving 6, so pages of 8 rows.
			PAGE_SIZE = (int) (AppConstant.getHeight_px(context) / 100 / AppConstant
					.getDensity(context)) + 2;
			pullToRefreshListView = new PullToRefreshListView(context);
			mListView = pullToRefreshListView.getRefreshableView();
			mAdapter = new ItineraryAttachAdapter(context, 0,
					itineraryAttachModels);

			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 点击跳转到详情
					Intent intent = new Intent(context,
							MyItineraryDetailActivity.class);
					intent.putExtra("itinerary_id",
							itineraryAttachModels.get(position).getSeqId());
					intent.putExtra("itinerary_NAME",
							itineraryAttachModels.get(position)
									.getScheduleName());
					intent.putExtra("itinerary_modifytime",
							itineraryAttachModels.get(position)
									.getModifyTime());
					intent.putExtra("icon", itineraryAttachModels.get(position)
							.getCover());
					startActivity(intent);
				}
			});
			// Only scroll-to-bottom loading is active. Both pull gestures are off, which is why
			// the pull-down callback is empty.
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
							// Each bottom-reached event requests the next page and appends it.
							getData();
						}
					});
			// Loads page 1 when the view is first created.
			getData();
			return pullToRefreshListView;
		}
	}

	// 获取更多数据
	private void getData() {
		new LoadMoreAsyncTask().execute();
	}

	private class LoadMoreAsyncTask extends
			AsyncTask<Void, Void, List<ItineraryModel>> {

		@Override
		protected void onPreExecute() {
			// The dialog is created only for the first load, and onPostExecute dismisses it.
			if (isfirstDown) {
				progressDialog = CustomProgressDialog.createDialog(context);
				progressDialog.show();
			}
		}

		@Override
		protected List<ItineraryModel> doInBackground(Void... params) {
			// This local shadows the field. The shared list is changed only in onPostExecute on
			// the main thread.
			List<ItineraryModel> itineraryAttachModels = null;
			if (isOffLine) {
				// Everything read from local storage is downloaded by definition, so every item is
				// marked finished.
				itineraryAttachModels = offLineItineraryLab.queryOffItinerarys(
						pageIndex, PAGE_SIZE, false);
				for (ItineraryModel itinerary : itineraryAttachModels) {
					itinerary.setFinished(true);
				}
			} else {
				itineraryAttachModels = roadBookLab
						.getItineraryAttachRoadBookList(pageIndex, PAGE_SIZE);
				// Online items whose seqId is already stored offline are flagged so the row shows
				// the finished icon.
				List<String> hasOffIds = offLineItineraryLab
						.queryItineraryIds();
				if (itineraryAttachModels != null
						&& itineraryAttachModels.size() > 0) {
					for (ItineraryModel itineraryModel : itineraryAttachModels) {
						if (hasOffIds.contains(itineraryModel.getSeqId())) {
							itineraryModel.setFinished(true);
						}
					}
				}

			}

			return itineraryAttachModels;
		}

		@Override
		protected void onPostExecute(List<ItineraryModel> result) {
			if (isfirstDown) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				((MyItineraryListActivity) context).notificationNoItinerary(
						false, result);
				((MyItineraryListActivity) context).judgeHaveData(result);
			}
			// Fewer rows than a page means the end was reached. For example, with PAGE_SIZE 8 and
			// 5 rows returned, loading stops.
			if (result == null || result.size() < PAGE_SIZE) {
				isMoreData = false;
			}
			if (result != null && result.size() > 0) {
				itineraryAttachModels.addAll(result);
			}
			mAdapter.notifyDataSetChanged();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.setHasMoreData(isMoreData);
			// Advanced even when nothing came back, so the next request asks for the following
			// page.
			pageIndex++;
			isfirstDown = false;
			super.onPostExecute(result);
		}

	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		TextView creater;
		TextView title;
		TextView fountTime;
		ImageView imageView;
		ImageView finishedIcon;
		Button detele_but;
		LinearLayout deieteGroup;
	}

	private class ItineraryAttachAdapter extends ArrayAdapter<ItineraryModel> {

		private LayoutInflater mInflater;
		private Context context;

		/**
		 * Backed by the fragment's list itself, so appending to that list and calling
		 * notifyDataSetChanged is enough to show new rows.
		 */
		public ItineraryAttachAdapter(Context context, int resource,
				List<ItineraryModel> listAttachItinerarys) {
			super(context, resource, listAttachItinerarys);
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItineraryModel itinerary = getItem(position);
			ViewHolder mHolder;
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.my_itinerary_list_item,
						null);
				mHolder.imageView = (ImageView) convertView
						.findViewById(R.id.cover_img);
				mHolder.creater = (TextView) convertView
						.findViewById(R.id.creater);
				mHolder.title = (TextView) convertView
						.findViewById(R.id.title_text_view);
				mHolder.fountTime = (TextView) convertView
						.findViewById(R.id.found_time);
				mHolder.finishedIcon = (ImageView) convertView
						.findViewById(R.id.talvator_itinerary_finished_icon);
				mHolder.detele_but = (Button) convertView
						.findViewById(R.id.delete_but_my);
				mHolder.deieteGroup = (LinearLayout) convertView
						.findViewById(R.id.deieteGroup);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// This list never offers deletion. The group is hidden on every bind because recycled
			// rows may come from layouts where it was shown.
			mHolder.deieteGroup.setVisibility(View.GONE);
			mHolder.fountTime.setText(itinerary.getCreateDateString() + "创建");
			mHolder.title.setText(itinerary.getScheduleName());
			mHolder.creater.setText("创建者：" + itinerary.getAuthor());
			mHolder.creater.setVisibility(View.VISIBLE);
			// Both branches set visibility because a recycled row keeps whatever state its
			// previous item left.
			if (getItem(position).isFinished()) {
				mHolder.finishedIcon.setVisibility(View.VISIBLE);
			} else {
				mHolder.finishedIcon.setVisibility(View.GONE);
			}

			ImageLoaderUtil.displayImageSmall(context, itinerary.getSeqId(),
					mHolder.imageView, options, false,
					itinerary.getModifyTime());
			return convertView;

		}

	}

	/**
	 * Expects a list of offline ids in msg.obj. It sets the flag both ways, so items no longer
	 * stored offline lose their finished icon.
	 */
	public Handler myAttachItineraryHander = new Handler() {

		public void handleMessage(android.os.Message msg) {
			List<String> offids = (List<String>) msg.obj;
			if (offids != null && itineraryAttachModels != null
					&& itineraryAttachModels.size() > 0) {
				for (ItineraryModel itineraryModel : itineraryAttachModels) {
					if (offids.contains(itineraryModel.getSeqId())) {
						itineraryModel.setFinished(true);
					} else
						itineraryModel.setFinished(false);
				}
				mAdapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}

	};

}

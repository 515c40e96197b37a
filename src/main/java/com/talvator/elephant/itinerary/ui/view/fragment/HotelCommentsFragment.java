/*
 * Shows the comments for one hotel in a pull-to-refresh list, paging through them with
 * HotelDetailLab on background AsyncTasks. getIntance stores the hotel id in the arguments,
 * onCreate reads it back, and onCreateView builds the list and starts the first load of page 0.
 * Each load result arrives in onPostExecute, which changes the shared currentHotelComments list
 * and then posts a code to mHandler. The handler either installs a new adapter over that list or
 * tells the existing one to redraw. Pull-down merges new page 1 items at the top, and pull-up
 * appends the next page at the bottom.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.HotelDetailLab;
import com.talvator.elephant.itinerary.business.impl.HotelDetailLabImpl;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.hotel.HotelCommentViewModel;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.DateConvert;
import com.talvator.elephant.itinerary.util.impl.DateConvertImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户评论片段
 *
 */
public class HotelCommentsFragment extends Fragment {

	/**
	 * ALL_DATA shares the value 0 with INITIALIZATION, and LASTEST_DATA shares 1 with REFRESH, so
	 * the handler treats a sent ALL_DATA exactly like INITIALIZATION and builds a fresh adapter.
	 */
	private final static int ALL_DATA = 0x0000;
	private final static int LASTEST_DATA = 0x0001;
	private final static int NO_NETWORK = 0x0002;
	private static final int INITIALIZATION = 0x0000;
	private static final int REFRESH = 0x0001;
	private Context context = null;
	private static final String HOTEL_ID = "hotelId";
	private View view = null;
	private DateConvert dc = null;
	private LinearLayout hotelcommentsLL = null;
	private HotelCommentAdapter mAdpater = null;
	/**
	 * Number of comments asked for per request, and also the cap on how many items of the first
	 * response are kept.
	 */
	private int PAGE_SIZE = 5;
	private String hotelID = null;
	/**
	 * Page of the last request: 0 before the first load, set to 1 when that load succeeds, then
	 * raised by one before each pull-up request, so the first pull-up asks for page 2.
	 */
	private int pageIndex = 0;
	/**
	 * Holds only the size of the first response; setPullUp compares it with PAGE_SIZE to decide
	 * whether more pages can exist.
	 */
	private int count = 0;
	/**
	 * The adapter holds this same list by reference, so adding to it and then posting REFRESH is
	 * enough to show new rows.
	 */
	private List<HotelCommentViewModel> currentHotelComments = null;
	private HotelDetailLab hotelDetailLab = null;
	private PullToRefreshListView pullToRefreshListView = null;
	private TextView hotelNoComments = null;
	/**
	 * Created with no Looper argument, so it binds to the thread that builds the fragment and runs
	 * each message there. REFRESH assumes INITIALIZATION already created mAdpater; that holds
	 * because both pulls only start a request once the list is non-empty, and only the first load
	 * fills it from empty.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case INITIALIZATION:
				mAdpater = new HotelCommentAdapter(context, currentHotelComments);
				ListView mListView = pullToRefreshListView.getRefreshableView();
				mListView.setAdapter(mAdpater);
				break;
			case REFRESH:
				mAdpater.notifyDataSetChanged();
				break;
			// Ends any running pull animation so the list does not stay in its loading state after
			// the failed network check.
			case NO_NETWORK:
				TalvatorToast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				if (pullToRefreshListView != null) {
					pullToRefreshListView.onPullUpRefreshComplete();
					pullToRefreshListView.onPullDownRefreshComplete();
				}
				break;
			}//switch
		}
	};
	/**
	 * Create the fragment through this factory, because onCreate reads the hotel id back from the
	 * arguments and would fail on a fragment that has none.
	 */
	public static HotelCommentsFragment getIntance(String hotelId) {
		HotelCommentsFragment instance = new HotelCommentsFragment();
		Bundle bundle = new Bundle();
		bundle.putString(HOTEL_ID, hotelId);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity serves as the Context for the data layer, the list view and the
		// toasts.
		context = getActivity();
		hotelDetailLab = new HotelDetailLabImpl(context);
		currentHotelComments = new ArrayList<HotelCommentViewModel>();
		dc = new DateConvertImpl();
		hotelID = getArguments().getString(HOTEL_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must be inflated and initView run before the first load starts, because the
		// load callbacks use pullToRefreshListView and hotelNoComments.
		view = inflater.inflate(R.layout.talvator_hotelcomments_view, container, false);
		//init the view
		initView();
		//获取用户评价
		getHotelCommentsData();
		return view;
	}

	/**
	 * initial the view
	 */
	private void initView() {
		// The pull-to-refresh list is built in code and added into this container; hotelNoComments
		// is made visible only when the first load comes back empty.
		hotelcommentsLL = (LinearLayout)view.findViewById(R.id.talvator_hotelcomments_ll);
		hotelNoComments = (TextView)view.findViewById(R.id.talvator_hotel_no_comments);
		pullToRefreshListView = new PullToRefreshListView(context);
		pullToRefreshListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Pull-down, pull-up and load-on-scroll all start enabled, and the load callbacks turn
		// them off once no more data is expected.
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(true);
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				setPullDown();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				setPullUp();
			}
		});
		hotelcommentsLL.addView(pullToRefreshListView);
	}

	/**
	 * Loads the next page on pull-up. It stops at once when the first load returned fewer than
	 * PAGE_SIZE items; otherwise it keeps loading until a page comes back empty.
	 */
	private void setPullUp() {
		//加载下一页
		if (pageIndex > 0 && count < PAGE_SIZE) {
			// Reached only after a successful first load that held fewer than PAGE_SIZE items, for
			// example 3 items with PAGE_SIZE 5: no further page can exist, so loading is ended and
			// switched off.
			if (pullToRefreshListView != null) {
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
				pullToRefreshListView.setPullLoadEnabled(false);
				pullToRefreshListView.setHasMoreData(false);
			}
		} else {
			if (NetworkHelper.isNetworkConnected(context)) {
				// Raised here, before the task starts, so doInBackground reads the new value;
				// after a first load it goes 1 to 2 to 3 with each pull-up.
				pageIndex = pageIndex + 1;
				if (currentHotelComments != null && currentHotelComments.size() > 0) {
					new AsyncTask<Void, Void, List<HotelCommentViewModel>>() {
						@Override
						protected void onPreExecute() {
							//停止滑动加载
							if (pullToRefreshListView != null) {
								// Pull-up loading is switched off while the request runs, so a
								// second pull cannot start another request for the same page.
								pullToRefreshListView.setPullLoadEnabled(false);
							}
						}

						@Override
						protected List<HotelCommentViewModel> doInBackground(Void... params) {
							// Runs off the main thread; the result comes back through
							// onPostExecute on the main thread.
							return hotelDetailLab.getHotelComments(hotelID, pageIndex, PAGE_SIZE);
						}

						@Override
						protected void onPostExecute(List<HotelCommentViewModel> hotelCommentViewModels) {
							// A null or empty page means the end: loading stops and the list is
							// marked as having no more data.
							if (hotelCommentViewModels != null && hotelCommentViewModels.size() > 0) {
								currentHotelComments.addAll(hotelCommentViewModels);
								mHandler.sendEmptyMessage(REFRESH);
								if (pullToRefreshListView != null) {
									pullToRefreshListView.onPullDownRefreshComplete();
									pullToRefreshListView.onPullUpRefreshComplete();
								}
							} else {
								if (pullToRefreshListView != null) { //没有数据
									pullToRefreshListView.onPullDownRefreshComplete();
									pullToRefreshListView.onPullUpRefreshComplete();
									pullToRefreshListView.setPullLoadEnabled(false);
									pullToRefreshListView.setHasMoreData(false);
								}
							}
						}
					}.execute();
				} else {
					// Nothing has been loaded yet, so there is nothing to page after and only the
					// pull animations are ended.
					if (pullToRefreshListView != null) { //没有数据
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.onPullUpRefreshComplete();
					}
				}
			} else {
				mHandler.sendEmptyMessage(NO_NETWORK);
			}
		}
	}

	private void setPullDown() {
		// Pull-down only refreshes once the first load has filled the list; otherwise it just ends
		// the animations.
		if (currentHotelComments != null && currentHotelComments.size() > 0) {
			if (NetworkHelper.isNetworkConnected(context)) {
				new AsyncTask<Void, Void, List<HotelCommentViewModel>>() {

					@Override
					protected List<HotelCommentViewModel> doInBackground(Void... params) {
						// Always re-reads page 1, the newest comments, rather than the current
						// page.
						return hotelDetailLab.getHotelComments(hotelID, 1, PAGE_SIZE);
					}

					@Override
					protected void onPostExecute(List<HotelCommentViewModel> hotelCommentViewModels) {
						if (hotelCommentViewModels != null && hotelCommentViewModels.size() > 0) {
							// Works on a copy so the task's result list is left unchanged.
							// removeAll drops every item equal to one already shown, judged by the
							// model's equals. If nothing new is left, containsAll of the empty
							// list is true and the list stays as it is. Otherwise the new items go
							// to the front: with 2 new items out of 5, just those 2 are prepended.
							List<HotelCommentViewModel> hotelComments = new ArrayList<HotelCommentViewModel>(hotelCommentViewModels);
							hotelComments.removeAll(currentHotelComments);
							if (!currentHotelComments.containsAll(hotelComments)) {
								currentHotelComments.addAll(0, hotelComments);
							}
							// ALL_DATA has the value of INITIALIZATION, so this installs a new
							// adapter over the same list instead of notifying the old one.
							mHandler.sendEmptyMessage(ALL_DATA);
							if (pullToRefreshListView != null) {
								pullToRefreshListView.onPullDownRefreshComplete();
								pullToRefreshListView.onPullUpRefreshComplete();
							}
						} else {
							if (pullToRefreshListView != null) { //没有数据
								pullToRefreshListView.onPullDownRefreshComplete();
								pullToRefreshListView.onPullUpRefreshComplete();
							}
						}
					}
				}.execute();
			} else {
				mHandler.sendEmptyMessage(NO_NETWORK);
			}
		} else {
			if (pullToRefreshListView != null) { //没有数据
				pullToRefreshListView.onPullDownRefreshComplete();
				pullToRefreshListView.onPullUpRefreshComplete();
			}
		}
	}

	private void getHotelCommentsData() {
		// Cleared first so a repeated first load does not stack onto earlier rows.
		currentHotelComments.clear();
		if (NetworkHelper.isNetworkConnected(context)) {
			//初始化数据
			new AsyncTask<String, Void, List<HotelCommentViewModel>>() {

				@Override
				protected List<HotelCommentViewModel> doInBackground(String... params) {
					// params[0] is the hotel id passed to execute; the first request asks for page
					// 0.
					return hotelDetailLab.getHotelComments(params[0], 0, PAGE_SIZE);
				}
				@Override
				protected void onPostExecute(List<HotelCommentViewModel> hotelCommentViewModels) {
					if (hotelCommentViewModels != null && hotelCommentViewModels.size() != 0) {
						// count keeps the full size of the first response, even when only
						// PAGE_SIZE items are kept. With 12 results and PAGE_SIZE 5: 5 rows are
						// shown, and pull-up keeps loading until a page comes back empty.
						count = hotelCommentViewModels.size();
						// A response of up to PAGE_SIZE items, such as 3, is kept whole; a larger
						// one is cut by subList to its first PAGE_SIZE items.
						if (count > 0 && count <= PAGE_SIZE) {
							currentHotelComments.addAll(hotelCommentViewModels);
						} else {
							currentHotelComments.addAll(hotelCommentViewModels.subList(0, PAGE_SIZE));
						}
						// Marks the first load as done; setPullUp only trusts count once pageIndex
						// is above 0.
						pageIndex = 1;
						// The adapter is created only now, once the list holds data.
						mHandler.sendEmptyMessage(INITIALIZATION);
						if (pullToRefreshListView != null) {
							pullToRefreshListView.onPullDownRefreshComplete();
							pullToRefreshListView.onPullUpRefreshComplete();
						}
					} else {
						// An empty first load shows the no-comments text and turns pull-down off,
						// since setPullDown would have nothing to refresh.
						hotelNoComments.setVisibility(View.VISIBLE);
						if (pullToRefreshListView != null) { //没有数据
							pullToRefreshListView.onPullDownRefreshComplete();
							pullToRefreshListView.onPullUpRefreshComplete();
							pullToRefreshListView.setPullRefreshEnabled(false);
						}
					}
				}
			}.execute(hotelID);

		} else { //网络错误
			// With no network the list stays empty and no adapter is set, so later pulls only end
			// their animations or repeat this toast.
			mHandler.sendEmptyMessage(NO_NETWORK);
		}
	}

	/**
	 * Adapter over the fragment's comments list; it uses the outer fragment's dc to format dates.
	 */
	private class HotelCommentAdapter extends BaseAdapter {
		private Context context = null;
		private List<HotelCommentViewModel> hotelComments = null;

		public HotelCommentAdapter(Context context, List<HotelCommentViewModel> hotelComments) {
			this.context = context;
			this.hotelComments = hotelComments;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return hotelComments == null ? 0 : hotelComments.size();
		}

		@Override
		public Object getItem(int position) {
			return hotelComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder mHolder = null;
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
			// only when no old row is offered.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.talvator_hotelcomments_item, null);
				mHolder.icon = (ImageView)convertView.findViewById(R.id.talvator_hotelcomments_icon);
				mHolder.content = (TextView)convertView.findViewById(R.id.talvator_hotelcomments_content);
				mHolder.time = (TextView)convertView.findViewById(R.id.talvator_hotelcomments_time);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder)convertView.getTag();
			}

			if (hotelComments != null && hotelComments.size() > 0) {
				HotelCommentViewModel hotelComment = hotelComments.get(position);
				// A null author falls back to this fixed name.
				String author = "xdpier";
				if (hotelComment.getAuthor() != null) {
					author = hotelComment.getAuthor();
				}
				String content = author + ": ";
				String content1 = content + hotelComment.getCommentDetails();
				// The gray span covers just the author prefix with its colon and space, whose
				// length is content.length(), so the comment text keeps its default colour.
				SpannableString ssb = new SpannableString(content1);
				// 作者名部分显示为灰色
				ssb.setSpan(new ForegroundColorSpan(Color.GRAY), 0, content.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mHolder.content.setText(ssb);
				//评论时间
				Date date = dc.convertFromString(hotelComment.getCommentDate(), "yyyy/MM/dd");
				if (date != null) {
					mHolder.time.setText(dc.convertToString(date, "yyyy/MM/dd"));
				} else {
					mHolder.time.setText(dc.getCurrentTime("%Y-%m-%d"));
				}
			}//if
			return convertView;
		}

		/**
		 * Cached views of one row, stored as that row's tag.
		 */
		private class ViewHolder {
			public TextView commentUser;
			public TextView content;
			public TextView time;
			public ImageView icon;
		}

	}

}

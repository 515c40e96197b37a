/*
 * A question-and-answer screen whose pull-to-refresh list shows placeholder rows driven purely by
 * counts. The adapter reports size rows: a refresh resets size to pageSize, each load-more adds
 * pageSize, and sending a question adds one. Refresh and load-more jobs run on a single-thread
 * executor. Each job sleeps two seconds, then posts a message to the activity's Handler, which
 * completes the pull and updates size. Sending requires a network connection and a login; without
 * a login, a reusable dialog offers to open LoginActivity.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ItineraryQAQActivity extends FragmentHelperActivity implements
		View.OnClickListener {

	private Context context;
	private ItineraryQAQActivity instance;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ExecutorService pool;
	private ListAdapter adapter;
	private HttpCookieHandle cookieHandle;
	private TalvatorDialog loginDialog;
	private EditText questionContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_itinerary_qaq);
		instance = this;
		cookieHandle = HttpCookieHandleImpl.getInstance(instance);
		// A single thread runs refresh and load-more jobs one after another, in submission order.
		pool = Executors.newSingleThreadExecutor();
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.send_question).setOnClickListener(this);
		questionContent = (EditText) findViewById(R.id.question_edit);
		refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list_view);
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setScrollLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						downMore();
					}
				});
		adapter = new ListAdapter();
		listView.setAdapter(adapter);
		// Gives screen height in dp divided by 60, i.e. the number of 60dp rows that fit. For
		// example, 1920 px at density 3 gives 1920/60 = 32, then 32/3 truncated to 10.
		pageSize = (int) (AppConstant.getHeight_px(context) / 60 / AppConstant
				.getDensity(context));
		// Asks the list for an initial pull-down refresh so it fills without user action.
		refreshListView.doPullRefreshing(true, 500);
	}

	/**
	 * Only LOAD_MORE is tested in the handler; any other message is handled as a refresh.
	 */
	private final int LOAD_MORE = 0x7C7;
	private final int REFRESH = 0x7C8;
	/**
	 * This is the row count the adapter reports. It starts at 5 and is changed only on the main
	 * thread.
	 */
	private int size = 5;
	/**
	 * Counts completed jobs since the last refresh; in the code here it is written only on the
	 * pool thread.
	 */
	private int page = 0;
	private int pageSize = 5;
	/**
	 * Written on the pool thread and read in the handler when a load-more completes.
	 */
	private boolean isloadMore = true;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == LOAD_MORE) {
				refreshListView.onPullUpRefreshComplete();
				refreshListView.setHasMoreData(isloadMore);
				// Each load-more grows the list by one page. With pageSize 10, for example, size
				// goes 10, 20, 30.
				size += pageSize;
				adapter.notifyDataSetChanged();

			} else {
				refreshListView.onPullDownRefreshComplete();
				// A refresh drops any extra rows and returns to a single page.
				size = pageSize;
				adapter.notifyDataSetChanged();
			}

		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.send_question:
			// The network check comes first, so without a connection neither the login dialog nor
			// the send runs.
			if (!NetworkHelper.isNetworkConnected(instance)) {
				Toast.makeText(instance, "请检查你的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			if (cookieHandle.isLogin()) {// 已经登录
				sendQuestio();
			} else {
				// The dialog is built once and reused on later taps.
				if (loginDialog == null) {
					TalvatorDialogModel dialogModel = new TalvatorDialogModel("登录",
							"需要登录才能复制，是否登录?");
					loginDialog = new TalvatorDialog(instance, dialogModel);
					loginDialog
							.setSubmitButton(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(instance,
											LoginActivity.class);
									startActivity(intent);
									loginDialog.dismiss();
								}
							});
				}
				loginDialog.show();
			}
			break;
		}
	}

	/**
	 * 发送问题
	 */
	private void sendQuestio() {
		size++;
		adapter.notifyDataSetChanged();
		// The new row's index is size - 1, so this scrolls to the row just added.
		listView.setSelection(size - 1);
	}

	/* 上拉加载更多 */
	private void downMore() {
		// When offline, nothing is submitted and no message is posted.
		if (NetworkHelper.isNetworkConnected(context)) {
			pool.submit(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// After a refresh page is 1, and each load-more checks page before
					// incrementing it. So loads run with page 1, 2 and 3, and the third load-more
					// after a refresh reports no more data.
					if (page >= 3) {
						isloadMore = false;
					}
					// The message is sent before page is incremented, so the handler sees
					// isloadMore as decided for this run.
					handler.sendEmptyMessage(LOAD_MORE);
					page++;

				}
			});
		}
	}

	/* 刷新 */
	private void refresh() {
		if (NetworkHelper.isNetworkConnected(context)) {
			// page is reset on the pool thread when the job runs.
			pool.submit(new Runnable() {
				@Override
				public void run() {
					page = 0;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// pageSize is at least 3 here, so a refresh turns load-more back on after it
					// was cleared.
					if (pageSize >= 3) {
						isloadMore = true;
					}
					handler.sendEmptyMessage(REFRESH);
					page++;
				}
			});
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// shutdownNow interrupts a sleeping job and discards queued ones. Removing all callbacks
		// and messages then drops anything already posted to the handler.
		pool.shutdownNow();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 列表适配器
	 * 
	 * @see BaseAdapter
	 */
	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count is just size, so changing size and notifying is all it takes to grow
			// or shrink the list.
			return size;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			Hodler hodler;
			// Inflates a row and its holder only when no recycled view is offered; otherwise it
			// reuses the holder stored in the view's tag.
			if (view == null) {
				view = View.inflate(context, R.layout.itinerary_answers_item,
						null);
				hodler = new Hodler();
				hodler.question = (TextView) view.findViewById(R.id.question);
				hodler.answer = (TextView) view.findViewById(R.id.answer);
				hodler.userInfo = (TextView) view
						.findViewById(R.id.time_and_author);
				view.setTag(hodler);
			} else {
				hodler = (Hodler) view.getTag();
			}
			// Row text is built from the position, so row 3 shows "3回答" and "3问题".
			hodler.answer.setText(i + "回答");
			hodler.question.setText(i + "问题");
			hodler.userInfo.setText("fdf");
			return view;
		}

		private class Hodler {
			TextView question;
			TextView answer;
			TextView userInfo;
		}
	}

}

/*
 * Shows an itinerary's comments in a pull-to-refresh list, fetched four at a time. Loading more
 * (on the first view and when scrolling to the bottom) sends the last item's commentDate and
 * appends the results; pulling down sends the first item's date and puts the results at the front.
 * Each request runs on a single-thread executor and returns its ResultModel to handler, which
 * updates models and the adapter on the handler's thread. The handler is also registered with
 * ItineraryCommentActivity, and an ADD message carrying a new comment inserts a copy at the top.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryCommentLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryCommentImpl;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.ResultModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryCommentViewModel;
import com.talvator.elephant.itinerary.model.params.GetItineraryCommentRequestParamsModel;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryCommentActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.ItineraryCommentAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ItineraryCommentListFragment extends Fragment {


    private PullToRefreshListView mPullListView;

    private ListView mListView;

    private Context mContext;

    private ItineraryCommentAdapter mItineraryCommentAdapter;

    private CustomProgressDialog mCustomProgressDialog;

    /**
     * Single worker thread, so requests run one at a time in the order submitted; onDestroy shuts
     * it down.
     */
    private ExecutorService pool;

    /**
     * Message codes for handler: LOAD appends a page and REFRESH prepends one, while ADD is public
     * for senders outside this class.
     */
    private final int REFRESH = 1;

    private final int LOAD = 0;

    private boolean isloadMoreing;

    private ItineraryCommentLab itineraryCommentLab;

    /**
     * True until the first LOAD result closes the progress dialog; the dialog is shown only while
     * it is true.
     */
    private boolean isfirstDown = true;

    /**
     * Backing list shared with the adapter. It is changed only inside handleMessage, and each
     * change is followed by notifyDataSetChanged.
     */
    private List<ItineraryCommentViewModel> models = new ArrayList<ItineraryCommentViewModel>();

    private String itineraryId;

    public static final int ADD = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        pool = Executors.newSingleThreadExecutor();
        itineraryCommentLab = new ItineraryCommentImpl(mContext);
        this.itineraryId = getActivity().getIntent().getStringExtra("itinerary_id");
        ((ItineraryCommentActivity) mContext).setHandler(handler);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPullListView = new PullToRefreshListView(getActivity());
        mPullListView.setPullRefreshEnabled(true);// 是否支持下拉刷新
        // Pull-up loading is off; more items load when the list scrolls to the bottom instead.
        mPullListView.setPullLoadEnabled(false);// 是否支持上拉加载更多
        mPullListView.setScrollLoadEnabled(true);// 是否滚动底部自动加载更多
        mListView = mPullListView.getRefreshableView();
        mListView.setBackgroundColor(mContext.getResources().getColor(R.color.background));
        this.mListView.setDivider(null);
        this.mListView.setDividerHeight(2);
        mListView.setCacheColorHint(getResources().getColor(R.color.transparent));
        mItineraryCommentAdapter = new ItineraryCommentAdapter(mContext, models);
        mListView.setAdapter(mItineraryCommentAdapter);
        // 刷新监听事件
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载操作
                downLoadMore();
            }
        });

        // Loads the first page as soon as the view is created.
        downLoadMore();
        return mPullListView;
    }

    private void downLoadMore() {
        // Without a network connection it toasts and ends the pull-up state, so the footer does
        // not stay in loading.
        if (!NetworkHelper.isNetworkConnected(mContext)) {
            TalvatorToast.makeText(mContext, "网络未连接,请检查网络", Toast.LENGTH_SHORT).show();
            if (mPullListView != null) {
                mPullListView.onPullUpRefreshComplete();
            }
            return;
        }

        isloadMoreing = true;
        if (mPullListView != null) {
            mPullListView.setPullLoadEnabled(false);
        }

        if (isfirstDown) {
            mCustomProgressDialog = CustomProgressDialog.createDialog(mContext).setMessage("加载中......");
            mCustomProgressDialog.show();
        }

        final GetItineraryCommentRequestParamsModel requestModel = new GetItineraryCommentRequestParamsModel();

        requestModel.setPageSize(4);
        requestModel.setLoadingOrRefresh(true);
        // Paging cursor: with an empty list no create time is set; otherwise the date of the last
        // item in the list is sent.
        if (models.size() != 0) {
            requestModel.setCreateTime(models.get(models.size() - 1).getCommentDate());
        }
        requestModel.setItineraryId(itineraryId);

        pool.execute(new Runnable() {
            public void run() {
                // Runs on the pool thread; the result is handed to handler instead of touching
                // views here.
                ResultModel<List<ItineraryCommentViewModel>> resultModel = itineraryCommentLab.getItineraryComments(requestModel);
                Message message = Message.obtain();
                message.what = LOAD;
                message.obj = resultModel;
                handler.sendMessage(message);
            }
        });
    }

    private void refresh() {
        if (!NetworkHelper.isNetworkConnected(mContext)) {
            TalvatorToast.makeText(mContext, "网络未连接,请检查网络", Toast.LENGTH_SHORT).show();
            if (mPullListView != null) {
                mPullListView.onPullDownRefreshComplete();
            }
            return;
        }

        final GetItineraryCommentRequestParamsModel requestModel = new GetItineraryCommentRequestParamsModel();
        requestModel.setPageSize(4);
        // Refresh sends false where loading sends true, and it uses the first item's date as the
        // cursor.
        requestModel.setLoadingOrRefresh(false);
        if (models.size() != 0) {
            requestModel.setCreateTime(models.get(0).getCommentDate());
        }
        requestModel.setItineraryId(itineraryId);
        pool.execute(new Runnable() {
            public void run() {
                ResultModel<List<ItineraryCommentViewModel>> resultModel = itineraryCommentLab.getItineraryComments(requestModel);
                Message message = Message.obtain();
                message.what = REFRESH;
                message.obj = resultModel;
                handler.sendMessage(message);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    ResultModel<List<ItineraryCommentViewModel>> resultModel1 = (ResultModel<List<ItineraryCommentViewModel>>) msg.obj;
                    // 通知下拉刷新完成，关闭刷新
                    mPullListView.onPullDownRefreshComplete();
                    if (resultModel1.getStatus().equals("ok")) {
                        if (resultModel1.getData() != null && resultModel1.getData().size() > 0) {
                            // Refreshed items go in at index 0, in the order returned and ahead of
                            // the existing ones. For example, 4 current items and 2 new ones give
                            // a list of 6 that starts with the new pair.
                            models.addAll(0, resultModel1.getData());
                            mItineraryCommentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        TalvatorToast.makeTalvatorToastBottom(mContext, resultModel1.getMessage(), Toast.LENGTH_SHORT);
                    }
                    break;
                case LOAD:
                    ResultModel<List<ItineraryCommentViewModel>> resultModel = (ResultModel<List<ItineraryCommentViewModel>>) msg.obj;
                    // The flag is cleared only when the dialog exists, so the dialog is closed
                    // once.
                    if (isfirstDown) {
                        if (mCustomProgressDialog != null) {
                            mCustomProgressDialog.finishCustomProgressDailog();
                            isfirstDown = false;
                        }
                    }
                    if (resultModel.getStatus().equals("ok")) {
                        boolean isMoreData = false;
                        // hasMoreData follows whether this page had any items: an empty page turns
                        // it off and any non-empty page turns it on.
                        if (resultModel.getData() != null && resultModel.getData().size() > 0) {
                            models.addAll(resultModel.getData());
                            mItineraryCommentAdapter.notifyDataSetChanged();
                            isMoreData = true;
                        }
                        mPullListView.onPullUpRefreshComplete();
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.setHasMoreData(isMoreData);
                    } else {
                        mPullListView.onPullUpRefreshComplete();
                        mPullListView.onPullDownRefreshComplete();
                        TalvatorToast.makeTalvatorToastBottom(mContext, resultModel.getMessage(), Toast.LENGTH_SHORT);
                    }
                    break;
                case ADD:
                    ItineraryCommentViewModel model = (ItineraryCommentViewModel) msg.obj;
                    if (model != null) {
                        try {
                            // Stores a clone, so the list keeps its own copy while the sender goes
                            // on reusing its model. If cloning fails nothing is added, but the
                            // adapter is still notified.
                            models.add(0, model.clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        mItineraryCommentAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        if (pool != null) {
            // shutdownNow interrupts the running request and drops queued ones; a result already
            // posted to handler can still be delivered.
            pool.shutdownNow();
        }
        // Closes the dialog if the first load never returned.
        if (isfirstDown && mCustomProgressDialog != null) {
            mCustomProgressDialog.finishCustomProgressDailog();
            isfirstDown = false;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}

/*
 * Shows the user's orders in a list that loads one page at a time off the main thread.
 * downLoadMore checks connectivity, shows a progress dialog on the first load only, and runs
 * OrderLab.getOrderList(pageIndex, PAGE_SIZE) on a single-thread executor. The result comes back
 * as a Message to a main-looper handler, which appends it to orderViewModelList, refreshes the
 * adapter and advances pageIndex. onCreate must run before onCreateView, because it sets the
 * context, pool, orderLab and mHandler that the view setup and the first load use. The inflated
 * view is cached in a field, so a later onCreateView reuses it and does not load again.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.impl.OrderLab;
import com.talvator.elephant.itinerary.business.impl.OrderLabImpl;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.order.OrderViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.TourismProductActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.OrderListAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrderListFragment extends Fragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private Context context = null;

    private OrderListAdapter orderListAdapter = null;

    private ListView orderListView = null;

    private Handler mHandler = null;

    private OrderLab orderLab = null;

    private final static int ALL_DATA = 0;

    private final static int LASTEST_DATA = 1;

    private static final int NO_NETWORK = 2;

    private final static int INITIALIZATION = 0;

    private final static int REFRESH = 1;

    /**
     * Number of orders asked for per page; a page shorter than this marks the end of the data.
     */
    private int PAGE_SIZE = 6;

    /**
     * 1-based number of the next page to fetch. It increments only after an ALL_DATA message, so a
     * failed fetch retries the same page.
     */
    private int pageIndex = 1;

    private int count = 0;

    private CustomProgressDialog customProgressDialog;

    /**
     * Stays true until the first ALL_DATA result; the progress dialog is shown and dismissed only
     * while it holds.
     */
    private boolean isfirstDown = true;

    /**
     * Single worker, so page fetches run one after another in call order; shut down in onDestroy.
     */
    private ExecutorService pool;

    /**
     * Cleared once a page returns fewer than PAGE_SIZE items, then passed to setHasMoreData so the
     * list stops offering more.
     */
    private boolean isMoreData = true;

    private TextView notificationTextView = null;

    private LinearLayout listLayout;

    /**
     * Backing list shared with the adapter; the handler appends to it only on the main thread.
     */
    private List<OrderViewModel> orderViewModelList = new ArrayList<OrderViewModel>();

    private PullToRefreshListView refreshListView;

    private View view = null;

    public static Fragment getInstance() {
        return new OrderListFragment();
    }

    /**
     * 加载下一页订单
     */
    private void downLoadMore() {
        if (!NetworkHelper.isNetworkConnected(context)) {// 没有网络
            NetworkHelper.notNetWorkToast(context);
        } else {
            // Only the first load shows the blocking dialog; later pages load without it.
            if (isfirstDown) {
                customProgressDialog = CustomProgressDialog.createDialog(
                        context).setMessage("加载中......");
                customProgressDialog.show();
            }

            // The fetch runs on the pool's worker thread so the network call stays off the main
            // thread.
            pool.execute(new Runnable() {

                @Override
                public void run() {
                    try {

                        List<OrderViewModel> modelList = orderLab.getOrderList(
                                pageIndex, PAGE_SIZE);

                        // The result goes through the main-thread handler because the backing list
                        // and adapter are only changed there. If getOrderList throws, a NO_NETWORK
                        // message is sent instead and pageIndex stays put.
                        Message message = Message.obtain();
                        message.obj = modelList;
                        message.what = ALL_DATA;
                        mHandler.sendMessage(message);

                    } catch (Exception e) {
                        if (e.getMessage() != null)
                            e.getMessage();
                        mHandler.sendEmptyMessage(NO_NETWORK);
                    }
                }
            });
        }
    }

    /**
     * Called from onCreate; mHandler must exist before onCreateView first calls downLoadMore.
     */
    private void initObj() {
        pool = Executors.newSingleThreadExecutor();
        orderLab = OrderLabImpl.getInstance(context);
        setHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached view is detached from its old parent and returned as is, so the list keeps its
        // loaded pages and no new first load runs.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.talvator_fragment_order_list, container,
                false);

        listLayout = (LinearLayout) view.findViewById(R.id.list_layout);

        notificationTextView = (TextView) view.findViewById(R.id.talvator_no_order);
        // The pull-to-refresh list is built in code and added to list_layout at the end. Only
        // scroll loading is enabled, and its pull-up callback loads the next page.
        refreshListView = new PullToRefreshListView(context);
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        orderListView = refreshListView.getRefreshableView();
        orderListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        orderListView.setCacheColorHint(0);
        orderListView.setPadding(0, 0, 0, 10);
        view.setBackgroundColor(context.getResources().getColor(
                R.color.background));
        // The adapter holds orderViewModelList itself, so appending to that list and calling
        // notifyDataSetChanged is enough to show new rows.
        orderListAdapter = new OrderListAdapter(context, 0, orderViewModelList);
        ListView mListView = refreshListView.getRefreshableView();
        mListView.setAdapter(orderListAdapter);
        mListView.setOnItemClickListener(this);

        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        downLoadMore();
                    }
                });
        // Starts the first load, page 1.
        downLoadMore();
        refreshListView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        listLayout.addView(refreshListView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the worker from taking new fetches; a fetch that is already running may still post
        // to mHandler afterward.
        pool.shutdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        initObj();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Opens the product behind the tapped order; position indexes orderViewModelList directly.
        if (orderViewModelList != null && orderViewModelList.size() > 0) {
            Intent data = new Intent(context,
                    TourismProductActivity.class);
            data.putExtra("extra_tourism_product_id",
                    orderViewModelList.get(position).getProductId());
            data.putExtra("order_list", true);
            startActivity(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 设置handler
     */
    private void setHandler() {
        // Bound to the main looper, so every message is handled on the UI thread whichever thread
        // sent it.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case ALL_DATA:
                        if (isfirstDown && customProgressDialog != null) {
                            customProgressDialog.dismiss();
                        }
                        if (msg.obj != null) {
                            @SuppressWarnings("unchecked")
                            List<OrderViewModel> modelList = (List<OrderViewModel>) msg.obj;
                            // A short page ends paging. With PAGE_SIZE 6, a page of 4 orders sets
                            // isMoreData false, while a full page of 6 leaves it true, so one more
                            // fetch may come back empty.
                            if (modelList == null
                                    || modelList.size() < PAGE_SIZE) {
                                isMoreData = false;
                            }
                            // An empty first page with nothing loaded so far hides the list and
                            // shows the no-order text; an empty later page just adds nothing.
                            if (modelList.size() > 0 || orderViewModelList.size() > 0) {
                                orderViewModelList.addAll(modelList);
                            } else {
                                listLayout.setVisibility(View.GONE);
                                notificationTextView.setVisibility(View.VISIBLE);
                            }
                        }
                        orderListAdapter.notifyDataSetChanged();
                        refreshListView.onPullUpRefreshComplete();
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.setHasMoreData(isMoreData);
                        // pageIndex advances even when the page was empty.
                        pageIndex++;
                        isfirstDown = false;
                        break;
                    // A failed fetch leaves pageIndex and isfirstDown unchanged. The next attempt
                    // asks for the same page and, if nothing has loaded yet, shows the dialog
                    // again.
                    case NO_NETWORK:
                        TalvatorToast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        if (isfirstDown && customProgressDialog != null) {
                            customProgressDialog.dismiss();
                        }
                        if (refreshListView != null) {
                            refreshListView.onPullUpRefreshComplete();
                            refreshListView.onPullDownRefreshComplete();
                        }
                        break;

                }

                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing here.
                return false;
            }
        });
    }
}

/*
 * Shows hotel search results in a ListFragment, with a pull-to-refresh list and paging logic laid
 * out like the hotel comments fragment. onCreate takes the activity as context and calls initObj,
 * which creates the result list, the main-looper handler and the pull-to-refresh list with its
 * pull-down and pull-up listeners. onCreateView then styles the fragment's standard list. Each
 * pull runs an AsyncTask whose onPostExecute updates hotelSearchResults and posts a code to
 * mHandler. The handler builds or refreshes the HotelListAdapter, or shows a network error toast.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.ui.view.adapter.HotelListAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店列表片段
 *
 */
public class HotelListFragment extends ListFragment {

    /**
     * As in the comments fragment, ALL_DATA equals INITIALIZATION (0) and LASTEST_DATA equals
     * REFRESH (1), so a posted ALL_DATA rebuilds the adapter.
     */
    private final static int ALL_DATA = 0x0000;
    private final static int LASTEST_DATA = 0x0001;
    private final static int NO_NETWORK = 0x0002;
    private static final int INITIALIZATION = 0x0000;
    private static final int REFRESH = 0x0001;

    private Context context = null;
    private FragmentActivity fragmentActivity = null;
    private PullToRefreshListView pullToRefreshListView = null;
    private HotelListAdapter hotelListAdapter = null;
    private ListView hotelListView = null;
    private Handler mHandler = null;
    /**
     * Paging state: pageIndex counts the pages asked for, and setPullUp turns count into a last
     * page number using PAGE_SIZE.
     */
    private int PAGE_SIZE = 5;
    private int pageIndex = 0;
    private int count = 0;
    /**
     * Shared by reference with the adapter built in the handler, so appending to it and posting
     * REFRESH shows the new rows.
     */
    private List<SearchResultModel> hotelSearchResults = null;

    /**
     * Unlike the comments fragment, this factory passes no arguments.
     */
    public static Fragment getInstance() {
        return new HotelListFragment();
    }

    private void setPullUp() {
        //加载下一页
        if (pageIndex == ((count / PAGE_SIZE) + 1)) {
            // Paging stops once pageIndex equals count / PAGE_SIZE + 1 in integer division: count
            // 12 with PAGE_SIZE 5 gives 2 + 1 = 3, and count 10 also gives 3.
            if (pullToRefreshListView != null) {
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.setPullLoadEnabled(false);
                pullToRefreshListView.setHasMoreData(false);
            }
        } else {
            if (NetworkHelper.isNetworkConnected(context)) {
                // Raised before the task starts, so the next pull compares the new page number
                // with the last page.
                pageIndex = pageIndex + 1;
                if (hotelSearchResults != null && hotelSearchResults.size() > 0) {
                    new AsyncTask<Void, Void, List<SearchResultModel>>() {

                        @Override
                        protected void onPreExecute() {
                            //停止滑动加载
                            if (pullToRefreshListView != null) {
                                // Blocks further pull-up loads while this one runs.
                                pullToRefreshListView.setPullLoadEnabled(false);
                            }
                        }

                        @Override
                        protected List<SearchResultModel> doInBackground(Void... params) {
                            return null;
                        }

                        @Override
                        protected void onPostExecute(List<SearchResultModel> hotelList) {
                            // A null or empty page ends paging: loading is switched off and the
                            // list is marked as having no more data.
                            if (hotelList != null && hotelList.size() > 0) {
                                hotelSearchResults.addAll(hotelList);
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
                    // With no results yet there is nothing to page after, so only the animations
                    // end.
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
        // Pull-down only sends a request once results are shown; otherwise it just ends the
        // animations.
        if (hotelSearchResults != null && hotelSearchResults.size() > 0) {
            if (NetworkHelper.isNetworkConnected(context)) {
                new AsyncTask<Void, Void, List<SearchResultModel>>() {

                    @Override
                    protected List<SearchResultModel> doInBackground(Void... params) {
                        return null;
                    }

                    @Override
                    protected void onPostExecute(List<SearchResultModel> hotelList) {
                        if (hotelList != null && hotelList.size() > 0) {
                            List<SearchResultModel> hotels = hotelList;
                            // The whole batch is prepended unless every item in it is already
                            // present, matched by equals; a batch that only partly overlaps is
                            // prepended in full.
                            if (!hotelSearchResults.containsAll(hotels)) {
                                hotelSearchResults.addAll(0, hotels);
                            }
                            // Since ALL_DATA is 0, the handler treats this as INITIALIZATION and
                            // creates a new adapter over the same list.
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

    /**
     * init object such as mHandler & so on
     *
     */
    private void initObj() {
        // Has to run in onCreate, before onCreateView and before any pull, because the listeners
        // and the handler depend on the objects made here.
        hotelSearchResults = new ArrayList<SearchResultModel>();
        setHandler();
        // Built from the activity context, which onCreate sets before it calls initObj.
        pullToRefreshListView = new PullToRefreshListView(context);
        pullToRefreshListView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView supplies the ListFragment's standard layout, whose list carries the
        // id android.R.id.list.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        hotelListView = (ListView) view.findViewById(android.R.id.list);
        hotelListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A cache colour hint of 0 is transparent, so scrolling does not paint a solid colour
        // behind rows; dividers are removed and a 10-pixel bottom padding is added.
        hotelListView.setCacheColorHint(0);
        hotelListView.setDivider(null);
        hotelListView.setPadding(0, 0, 0, 10);
        //set background color
        view.setBackgroundColor(context.getResources().getColor(R.color.background));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and fragmentActivity both hold the host activity, and initObj runs after these
        // assignments because it needs that context.
        context = getActivity();
        fragmentActivity = getActivity();
        initObj();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setHandler() {
        // Bound to the main looper explicitly, so messages run on the UI thread whichever thread
        // sends them. REFRESH needs hotelListAdapter, which only INITIALIZATION, or ALL_DATA
        // through the same value, creates.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    case INITIALIZATION:
                        hotelListAdapter = new HotelListAdapter(context, 0, hotelSearchResults);
                        ListView mListView = pullToRefreshListView.getRefreshableView();
                        mListView.setAdapter(hotelListAdapter);

                        break;
                    case REFRESH:
                        hotelListAdapter.notifyDataSetChanged();
                        break;
                    case NO_NETWORK:
                        TalvatorToast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        if (pullToRefreshListView != null) {
                            pullToRefreshListView.onPullUpRefreshComplete();
                            pullToRefreshListView.onPullDownRefreshComplete();
                        }
                        break;
                }//switch(msg.what)
                // Returning false lets the Handler's own handleMessage run after this callback; on
                // a plain Handler that method does nothing.
                return false;
            }
        });
    }
}

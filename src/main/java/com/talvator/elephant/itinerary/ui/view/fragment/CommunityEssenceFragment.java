/*
 * Shows a paged list of essence community posts and loads the next page when the user scrolls to
 * the bottom. An AsyncTask fetches each page with currentPageIndex and currentPageSize. A non-null
 * result records the total count and passes the items to a main-thread Handler, which appends
 * them, advances the page and decides whether more remain. The built list view is kept in a field
 * and returned again by later onCreateView calls, so loaded posts and the page counter survive
 * view recreation.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.CommunityLab;
import com.talvator.elephant.itinerary.business.impl.CommunityImpl;
import com.talvator.elephant.itinerary.model.CommunityContentViewModel;
import com.talvator.elephant.itinerary.model.PagedList;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.CommunityEssenceAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 精华帖
 */

public class CommunityEssenceFragment extends Fragment {
    private View view;
    private Context context;
    private CommunityLab communityLab;
    private int currentPageIndex = 1;
    private int currentPageSize = 10;
    /**
     * Total post count from the latest successful page, compared with the list size to decide
     * whether scrolling can load more.
     */
    private int itemCount = 0;
    private CommunityEssenceAdapter communityEssenceAdapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private Handler handler;
    private List<CommunityContentViewModel> listmodes;
    private static final int SUCCESS = 0;
    /**
     * LOAD has no action in the handler; only SUCCESS changes state.
     */
    private static final int LOAD = 1;

    public static CommunityEssenceFragment getInstance() {
        return new CommunityEssenceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a MainActivity, or this cast throws.
        context = (MainActivity) getActivity();
        listmodes = new ArrayList<>();
        communityLab = new CommunityImpl(context);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case SUCCESS:
                        listmodes.addAll((List<CommunityContentViewModel>) msg.obj);
                        communityEssenceAdapter.notifyDataSetChanged();
                        // The page advances only after a successful result, so a failed request is
                        // retried with the same page.
                        currentPageIndex++;
                        refreshListView.onPullUpRefreshComplete();
                        refreshListView.onPullDownRefreshComplete();
                        // For example, with itemCount 23, two pages (20 posts) keep scrolling
                        // enabled and the third page (23) turns it off.
                        refreshListView.setHasMoreData(listmodes.size() < itemCount);
                        break;
                    case LOAD:
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            // A cached view may still belong to the previous container; a View can have only one
            // parent, so it is detached before being returned again.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            // Everything below runs only on the first call, when no view is cached yet.
            currentPageIndex = 1;
            refreshListView = new PullToRefreshListView(context);
            communityEssenceAdapter = new CommunityEssenceAdapter(context, listmodes, CommunityEssenceFragment.getInstance());
            refreshListView.setPullRefreshEnabled(false);
            refreshListView.setPullLoadEnabled(false);
            // Only scroll-to-bottom loading is used; both pull gestures are switched off.
            refreshListView.setScrollLoadEnabled(true);
            listView = refreshListView.getRefreshableView();
            listView.setBackgroundColor(context.getResources().getColor(R.color.background));
            listView.setDividerHeight(0);
            listView.setAdapter(communityEssenceAdapter);
            listView.setFocusable(true);
            refreshListView.doPullRefreshing(true,0);
            refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    getTopCommunityData();
                }
            });
            // The first page is requested immediately; later pages come from scroll loading.
            getTopCommunityData();
            view = refreshListView;
        }
        return view;
    }

    /**
     * 异步请求数据
     */
    private void getTopCommunityData() {
        new AsyncTask<Void,Void,PagedList<CommunityContentViewModel>>(){
            @Override
            protected void onPostExecute(PagedList<CommunityContentViewModel> communityContentViewModelPagedList) {
                super.onPostExecute(communityContentViewModelPagedList);
                // A null result only stops the loading indicators, leaving itemCount, the page
                // index and the more-data flag unchanged.
                if (communityContentViewModelPagedList != null) {
                    itemCount = communityContentViewModelPagedList.getTotalCount();
                    Message message = new Message();
                    message.what = SUCCESS;
                    message.obj = communityContentViewModelPagedList.getItems();
                    handler.sendMessage(message);
                } else {
                    refreshListView.onPullUpRefreshComplete();
                    refreshListView.onPullDownRefreshComplete();
                }
            }

            @Override
            protected PagedList<CommunityContentViewModel> doInBackground(Void... params) {
                // Runs on the background thread and reads currentPageIndex, which the handler
                // advances only after the previous page is applied.
                return communityLab.TopCommunityContents(currentPageIndex,currentPageSize);
            }
        }.execute();
    }
}

/*
 * Shows a paged, scroll-loaded list of community posts inside the hosting MainActivity. Each page
 * is fetched off the main thread by an AsyncTask from the business layer. The result goes through
 * a Handler that appends the items to the list backing the adapter, advances the page index and
 * updates the loading indicators. The built view is cached in a field, so later onCreateView calls
 * reuse it and the items already loaded instead of rebuilding them.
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
import com.talvator.elephant.itinerary.ui.view.adapter.CommunityHeatPostAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CommunityHeatPostFragment extends Fragment {

    private static final  int SUCCESS = 0;
    private static  final  int LOAD = 1;

    /**
     * 1-based page number for the next request; it advances only after a page arrives, so a failed
     * fetch asks for the same page again.
     */
    private int currentPageIndex = 1;
    private int currentPageSize = 10;
    /**
     * Total number of posts reported by the last page result; compared with the loaded count to
     * decide whether scroll loading stays enabled.
     */
    private int itemCount = 0;
    private CommunityLab communityLab;
    private Context context;
    /**
     * Backing list shared with the adapter; each page is appended to it, never replacing earlier
     * items.
     */
    private List<CommunityContentViewModel> listmodes;
    private Handler handler;
    private CommunityHeatPostAdapter communityHeatPostAdapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private View view;

    public CommunityHeatPostFragment(){
    }

    public static CommunityHeatPostFragment getInstance(){
       return  new CommunityHeatPostFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        context = (MainActivity)getActivity();
        communityLab = new CommunityImpl(context);
        listmodes = new ArrayList<>();
        // Created on the main thread, so handleMessage runs there and may touch the adapter and
        // the list view.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case SUCCESS:
                        listmodes.addAll((List<CommunityContentViewModel>)msg.obj);
                        communityHeatPostAdapter.notifyDataSetChanged();
                        currentPageIndex++;
                        refreshListView.onPullUpRefreshComplete();
                        refreshListView.onPullDownRefreshComplete();
                        // With 25 posts in total and pages of 10, the list holds 10, then 20 (more
                        // data), then 25, at which point scroll loading reports no more data.
                        refreshListView.setHasMoreData(listmodes.size() < itemCount ? true : false);
                        break;
                }
            }
        };

    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view may have only one parent, so the cached view is detached from its old container
        // before being returned again.
        if(this.view != null){
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }else {
            currentPageIndex = 1;
            refreshListView = new PullToRefreshListView(context);
            communityHeatPostAdapter = new CommunityHeatPostAdapter(context, listmodes);
            // Pull down and pull up are switched off; new pages are requested only by scrolling to
            // the end, which reaches onPullUpToRefresh.
            refreshListView.setPullRefreshEnabled(false);
            refreshListView.setPullLoadEnabled(false);
            refreshListView.setScrollLoadEnabled(true);
            listView = refreshListView.getRefreshableView();
            listView.setBackgroundColor(context.getResources().getColor(R.color.background));
            listView.setDividerHeight(0);
            listView.setAdapter(communityHeatPostAdapter);
            refreshListView.doPullRefreshing(true,0L);
            refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                   getTopCommunityData();
                }
            });
            // Loads the first page right away rather than waiting for a scroll.
            this.getTopCommunityData();
            this.view = refreshListView;
            return refreshListView;
        }

    }

    private void getTopCommunityData() {
        new AsyncTask<Void,Void,PagedList<CommunityContentViewModel>>(){
            @Override
            protected void onPostExecute(PagedList<CommunityContentViewModel> communityContentViewModelPagedList) {
                super.onPostExecute(communityContentViewModelPagedList);
                // A null result sends no message, so the list and the page index are left as they
                // were; both refresh indicators are still completed so that loading can run again.
                if(communityContentViewModelPagedList != null) {
                    itemCount = communityContentViewModelPagedList.getTotalCount();
                    Message msg = new Message();
                    msg.what = SUCCESS;
                    msg.obj = communityContentViewModelPagedList.getItems();
                    handler.sendMessage(msg);

                } else {
                    refreshListView.onPullUpRefreshComplete();
                    refreshListView.onPullDownRefreshComplete();
                }
            }
            @Override
            protected PagedList<CommunityContentViewModel> doInBackground(Void... params) {
                // Runs on a worker thread with the page index as it is at that moment; the index
                // only moves forward in the handler, after the page has been added.
                return communityLab.GeneralCommunityContents(currentPageIndex,currentPageSize);
            }
        }.execute();
    }
}

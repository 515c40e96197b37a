/*
 * Shows community categories in a PullToRefreshListView that is built in code and cached across
 * onCreateView calls. Each fetch runs CommunityLab.CommunityCategories on an AsyncTask for
 * currentPageIndex. Its onPostExecute posts SUCCESS, which appends the items, advances the page
 * and completes the indicators. For pull-up loads it also posts LOAD, which decides from itemCount
 * whether more pages exist. listmodes, currentPageIndex and itemCount are shared between the fetch
 * and the handler.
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
import com.talvator.elephant.itinerary.model.CommunityCategoryViewModel;
import com.talvator.elephant.itinerary.model.PagedList;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.CommunityCategoriesAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommunityCategoriesFragment extends Fragment {

    /**
     * Message codes: SUCCESS appends a page, and LOAD updates the more-data flag after a pull-up
     * load.
     */
    private static final int SUCCESS = 0;
    private static final int LOAD = 1;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private CommunityLab communityLab;
    private List<CommunityCategoryViewModel > listmodes;
    private Context context;
    private CommunityCategoriesAdapter communityCategoriesAdapter;
    /**
     * 1-based number of the next page to request. It is advanced only when a page arrives.
     */
    private int currentPageIndex = 1;
    private int currentPageSize = 50;
    private Handler handler;
    /**
     * Total item count from the latest page, compared with listmodes' size to decide whether more
     * data remains.
     */
    private int itemCount=0;
    private View view;


    public static CommunityCategoriesFragment getInstance(){
        return new CommunityCategoriesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=((MainActivity)getActivity());
        listmodes=new ArrayList<CommunityCategoryViewModel>();
        communityLab = new CommunityImpl(context);
        // Created in onCreate, so its messages run on the UI thread, where the adapter and the
        // refresh view may be touched.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case SUCCESS:

                        listmodes.addAll((Collection<? extends CommunityCategoryViewModel>) msg.obj);
                        communityCategoriesAdapter.notifyDataSetChanged();
                        // Because the index moves only here, a null result leaves it unchanged and
                        // the next fetch asks for the same page.
                        currentPageIndex++;

                        refreshListView.onPullUpRefreshComplete();
                        refreshListView.onPullDownRefreshComplete();
                        break;
                    case LOAD:
                        refreshListView.onPullUpRefreshComplete();
                        refreshListView.onPullDownRefreshComplete();
                        // With itemCount 120 and pages of 50, pulling up to page 2 gives 100 <
                        // 120, so there is more data; page 3 brings the list to 120, so there is
                        // none.
                        refreshListView.setHasMoreData((listmodes!=null && listmodes.size()<itemCount));
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Returning the cached view keeps the list, adapter and page state across view recreation.
        // It must first leave its old parent, because a View that still has a parent cannot be
        // added to another container.
        if(view!=null){
            // Reuse the cached view, detaching it from any previous parent
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }else{
            // A fresh view starts again from page 1.
            currentPageIndex=1;
            refreshListView = new PullToRefreshListView(context);
            communityCategoriesAdapter=new CommunityCategoriesAdapter(context,listmodes,true);
            // Pull-down, pull-up and scroll loading are all switched off at build time.
            refreshListView.setPullRefreshEnabled(false);
            refreshListView.setPullLoadEnabled(false);
            refreshListView.setScrollLoadEnabled(false);
            listView =refreshListView .getRefreshableView();
            listView.setBackgroundColor(context.getResources().getColor(R.color.background));
            listView.setDividerHeight(0);
            listView.setAdapter(communityCategoriesAdapter);
            // Shows the refreshing indicator at once while the first page loads.
            refreshListView.doPullRefreshing(true, 0);
            refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Source 1 marks a pull-up load, so a LOAD message follows SUCCESS.
                    getTopCommunityData(1);
                }
            });
            // Initial load with source 0: no LOAD message is sent, so setHasMoreData is not called
            // for it.
            getTopCommunityData(0);
            view=refreshListView;
            return view;
        }
    }

    private void getTopCommunityData(final int source) {
        new AsyncTask<Void,Void,PagedList<CommunityCategoryViewModel>>(){

            @Override
            protected void onPostExecute(PagedList<CommunityCategoryViewModel> communityContentViewModelPagedList) {
                super.onPostExecute(communityContentViewModelPagedList);
                // On a null result no message is sent, and the refresh indicators are completed
                // directly.
                if(communityContentViewModelPagedList!=null){
                    itemCount=communityContentViewModelPagedList.getTotalCount();
                    Message message = new Message();
                    message.what = SUCCESS;
                    message.obj = communityContentViewModelPagedList.getItems();
                    handler.sendMessage(message);
                    // SUCCESS is queued before LOAD and the handler processes them in order, so
                    // LOAD counts listmodes after the new items are appended.
                    if(source==1){
                        Message mess = new Message();
                        mess.what = LOAD;
                        handler.sendMessage(mess);
                    }
                }else{
                    refreshListView.onPullUpRefreshComplete();
                    refreshListView.onPullDownRefreshComplete();
                }
            }

            @Override
            protected PagedList<CommunityCategoryViewModel> doInBackground(Void... params) {
                // Runs on a background thread and reads currentPageIndex as it is at that moment.
                return communityLab.CommunityCategories(currentPageIndex,currentPageSize);
            }
        }.execute();
    }
}

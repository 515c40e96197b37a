/*
 * Lists the posts of one community category and loads further pages as the user scrolls. The
 * category arrives as a serialized CommunityCategoryViewModel under "COMMUNITY", and its remarks
 * select the posts. getTopCommunityData fetches page currentPageIndex, ten posts at a time, on an
 * AsyncTask. A non-null page records the server's total and posts the items to the handler, which
 * appends them, advances the page and tells the list whether more remain. Tapping a post records a
 * view through BrowerPv and opens CommunityCommentActivity. A back-navigation fragment titled with
 * the category name sits in R.id.buttom.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.CommunityLab;
import com.talvator.elephant.itinerary.business.impl.CommunityImpl;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.CommunityCategoryViewModel;
import com.talvator.elephant.itinerary.model.CommunityContentViewModel;
import com.talvator.elephant.itinerary.model.PagedList;
import com.talvator.elephant.itinerary.ui.view.adapter.CommunityHeatPostAdapter;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityCategoriesListActivity extends FragmentHelperActivity implements AdapterView.OnItemClickListener{

    private LinearLayout linearLayout;
    private ListView listView;
    private Context context;
    private CommunityHeatPostAdapter communityHeatPostAdapter;
    private List<CommunityContentViewModel> listmodes;
    private PullToRefreshListView refreshListView;
    private View view;


    private static final int SUCCESS = 0, LOAD = 1;
    /**
     * 1-based number of the next page to request. Only the handler's SUCCESS branch advances it.
     */
    private int currentPageIndex = 1;
    private int currentPageSize = 10;
    private CommunityLab communityLab;
    private Handler handler;
    /**
     * Total post count reported by the server. The handler compares it with the number of loaded
     * posts to decide whether scroll loading goes on.
     */
    private int itemCount = 0;

    private CommunityCategoryViewModel communityCategoryViewModel;

    private BackNagivagateFragment backNagivagateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_categories_list);

        context = this;

        communityCategoryViewModel = (CommunityCategoryViewModel) this.getIntent().getSerializableExtra("COMMUNITY");

        linearLayout = (LinearLayout) findViewById(R.id.sreach_result);

        communityLab = new CommunityImpl(context);

        listmodes = new ArrayList<>();

        // Created on the main thread in onCreate, so messages are handled there in the order they
        // are sent.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SUCCESS:
                        List<CommunityContentViewModel> res = (List) msg.obj;
                        listmodes.addAll(res);
                        communityHeatPostAdapter.notifyDataSetChanged();
                        currentPageIndex++;
                        refreshListView.onPullUpRefreshComplete();
                        refreshListView.onPullDownRefreshComplete();
                        // With a total of 23, the list holds 20 posts after two pages (20 < 23,
                        // more to load) and 23 after the third, which stops loading.
                        refreshListView.setHasMoreData(listmodes.size() < itemCount);
                        break;
                    default:
                        break;
                }
            }
        };

        refreshListView = new PullToRefreshListView(context);

        communityHeatPostAdapter = new CommunityHeatPostAdapter(context, listmodes);

        // Pull-down and pull-up gestures are off. Only reaching the end of the list by scrolling
        // loads more, through onPullUpToRefresh.
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);

        listView = refreshListView.getRefreshableView();
        listView.setBackgroundColor(context.getResources().getColor(R.color.white));
        listView.setDividerHeight(0);
        listView.setAdapter(communityHeatPostAdapter);
        listView.setOnItemClickListener(this);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        refreshListView.setLayoutParams(ll);
        refreshListView.doPullRefreshing(true, 0);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getTopCommunityData(communityCategoryViewModel.getRemarks());
            }
        });
        linearLayout.addView(refreshListView);

        // Requests the first page as soon as the list is attached.
        getTopCommunityData(communityCategoryViewModel.getRemarks());

        Map<String, BaseFragment> map = new HashMap<>();
        // The back bar is titled with the category's item name and registered under
        // "backNagivationFragment" before addFragment adds it.
        backNagivagateFragment = (BackNagivagateFragment) BackNagivagateFragment
                .getInstance(communityCategoryViewModel.getItemName());
        map.put("backNagivationFragment", new BaseFragment(R.id.buttom, backNagivagateFragment));
        registerFragments(map);
        addFragment();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }

    private void getTopCommunityData(final String categoryRemarks) {

        new AsyncTask<Void, Void, PagedList<CommunityContentViewModel>>() {

            @Override
            protected void onPostExecute(PagedList<CommunityContentViewModel> communityContentViewModelPagedList) {
                super.onPostExecute(communityContentViewModelPagedList);
                // A null page sends nothing and only ends the indicators, so the index stays and the
                // next scroll asks for the same page again.
                if (communityContentViewModelPagedList == null) {
                    refreshListView.onPullUpRefreshComplete();
                    refreshListView.onPullDownRefreshComplete();
                } else {
                    itemCount = communityContentViewModelPagedList.getTotalCount();
                    Message message = new Message();
                    message.what = SUCCESS;
                    message.obj = communityContentViewModelPagedList.getItems();
                    handler.sendMessage(message);
                }
            }

            @Override
            protected PagedList<CommunityContentViewModel> doInBackground(Void... params) {

                // currentPageIndex is read when the task runs, not when it is created.
                return communityLab.GainCommunityContentsByRemarks(categoryRemarks, currentPageIndex, currentPageSize);
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes listmodes directly, which is the same list the adapter shows.
        if (listmodes != null && listmodes.size() > 0) {
            // Records the view in the background and does not wait for it before opening the post.
            BrowerPv(listmodes.get(position).getSeqId());
            Intent intent = new Intent(context,CommunityCommentActivity.class);
            // The post is handed over by its SeqId under "content".
            intent.putExtra("content", listmodes.get(position).getSeqId());
            startActivity(intent);
        }
    }

    /**
     * Fire-and-forget task: with no onPostExecute, the Boolean from communityLab.BrowerPv is
     * dropped.
     */
    private void BrowerPv(final String seqID){
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return communityLab.BrowerPv(seqID);
            }
        }.execute();
    }
}

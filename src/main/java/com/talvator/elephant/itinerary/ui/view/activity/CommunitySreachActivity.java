/*
 * A search screen for community posts. A keyword typed in the edit box is sent to CommunityLab on
 * a background AsyncTask, one page at a time. Each page that comes back is posted to the Handler,
 * which appends it to listmodes, the list shared with the adapter. Submit starts over at page 1
 * with an empty list, and scrolling to the end loads the next page for the text now in the box.
 * searchGeneration tags every request, so results from an earlier search are dropped. Tapping a
 * row records a view and opens the post's comments.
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.CommunityLab;
import com.talvator.elephant.itinerary.business.impl.CommunityImpl;
import com.talvator.elephant.itinerary.core.JsonConverter;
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

public class CommunitySreachActivity extends FragmentHelperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;
    /**
     * 1-based number of the next page to request. It goes up only after a page has been appended,
     * and drops back to 1 on each new search.
     */
    private int currentPageIndex = 1;
    /**
     * Bumped on each submit. A request captures the value it started with, and its result is
     * thrown away if the counter has moved on since then.
     */
    private int searchGeneration = 0;
    private Context context;
    private CommunityLab communityLab;
    private PullToRefreshListView refreshListView;
    private CommunityHeatPostAdapter communityHeatPostAdapter;
    /**
     * The same list instance is handed to the adapter and changed in place with addAll and clear.
     * Swapping in a new list would leave the adapter showing the old one.
     */
    private List<CommunityContentViewModel> listmodes;
    private static final int SUCCESS = 0;
    private static final int LOAD = 1;
    private Handler handler;
    private int currentPageSize = 10;
    private ListView listView;
    private LinearLayout linearLayout;
    private int itemCount = 0;//搜索结果总数
    private TextView textView;
    private EditText edit_sreachtext;
    private BackNagivagateFragment backNagivagateFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_sreach_list);
        this.context=this;
        communityLab=new CommunityImpl(context);
        listmodes = new ArrayList<CommunityContentViewModel>();
        // Created in onCreate, so handleMessage runs on the main thread, where the adapter and
        // list view can be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) { // handle message
                super.handleMessage(msg);
                switch (msg.what) {
                    case SUCCESS:
                        // arg1 carries the generation the request was made under. A message from a
                        // superseded search is ignored here, as a second check after
                        // onPostExecute.
                        if (msg.arg1 != searchGeneration) break;
                        listmodes.addAll((List<CommunityContentViewModel>) msg.obj);
                        communityHeatPostAdapter.notifyDataSetChanged();
                        // Advancing only after the page is appended means the next scroll load
                        // asks for the following page. For example, after page 1 arrives the index
                        // is 2.
                        currentPageIndex++;
                        closeInput();
                        refreshListView.onPullUpRefreshComplete();//关闭刷新
                        refreshListView.onPullDownRefreshComplete();
                        // With itemCount 25 and pages of 10, the list holds 20 after two pages and
                        // 20 < 25, so loading stays on. After page 3 it holds 25 and scroll
                        // loading stops.
                        refreshListView.setHasMoreData(listmodes.size()<itemCount);
                        break;
                    case LOAD:

                        break;
                }

            }
        };
        //添加顶部导航条
        Map<String,BaseFragment> map=new HashMap<>();
        // The back bar is registered under a key with the R.id.buttom container, then placed by
        // addFragment. Registration has to come first.
        backNagivagateFragment = (BackNagivagateFragment) BackNagivagateFragment.getInstance("搜索");
        map.put("backNagivationFragment",new BaseFragment(R.id.buttom,backNagivagateFragment));
        this.registerFragments(map);
        this.addFragment();
        linearLayout= (LinearLayout) findViewById(R.id.sreach_result);
        textView= (TextView) findViewById(R.id.submit_text);
        textView.setOnClickListener(this);
        edit_sreachtext= (EditText) findViewById(R.id.edit_sreachtext);
        // The list is built in code rather than inflated, and is only added to the sreach_result
        // container at the end of onCreate.
        refreshListView=new PullToRefreshListView(context);
        communityHeatPostAdapter=new CommunityHeatPostAdapter(context,listmodes);
        // Only loading on scroll to the end stays on. Both pull gestures are turned off, so
        // onPullDownToRefresh is never needed.
        refreshListView.setPullRefreshEnabled(false);//关闭下拉
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        this.listView=refreshListView.getRefreshableView();
        listView.setBackgroundColor(context.getResources().getColor(R.color.white));
        listView.setDividerHeight(0);
        listView.setAdapter(communityHeatPostAdapter);
        listView.setOnItemClickListener(this);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams (
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshListView.setLayoutParams(ll);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Scroll loading reads the text now in the box and keeps the current page index
                // and generation. Nothing is reset, so it continues the running search.
                if(edit_sreachtext.getText()!=null&&edit_sreachtext.getText().length()>0){
                    getTopCommunityData(edit_sreachtext.getText().toString());
                }
            }
        });
        linearLayout.addView(refreshListView);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_text:
                if(edit_sreachtext.getText()!=null&&edit_sreachtext.getText().length()>0){
                    refreshListView.doPullRefreshing(false,0);//刷新
                    // 新的搜索从第一页开始
                    currentPageIndex = 1;
                    // The generation is bumped and the list cleared before the new request is
                    // sent. Any reply still in flight for the old keyword then fails the
                    // generation check instead of mixing into the new results.
                    searchGeneration++;
                    listmodes.clear();
                    communityHeatPostAdapter.notifyDataSetChanged();
                    getTopCommunityData(edit_sreachtext.getText().toString());
                }
                break;
        }

    }

    private void getTopCommunityData(final String keyWord) {
        // Captured now, at request time, so onPostExecute can tell whether a newer search has
        // started meanwhile.
        final int generation = searchGeneration;
        new AsyncTask<Void, Void, PagedList<CommunityContentViewModel>>() {

            @Override
            protected void onPostExecute(PagedList<CommunityContentViewModel> communityContentViewModelPagedList) {
                super.onPostExecute(communityContentViewModelPagedList);
                if (generation != searchGeneration) return;
                if (communityContentViewModelPagedList != null) {
                    // The total is stored before the message is sent, so the handler's has-more
                    // check sees this response's count.
                    itemCount=communityContentViewModelPagedList.getTotalCount();
                    Message message = new Message();
                    message.what = SUCCESS;
                    message.obj = communityContentViewModelPagedList.getItems();
                    message.arg1 = generation;
                    handler.sendMessage(message);
                } else {
                    // On a null result only the loading indicators are closed. The page index
                    // stays the same, so the next scroll load retries that page.
                    refreshListView.onPullUpRefreshComplete();
                    refreshListView.onPullDownRefreshComplete();
                }
            }

            @Override
            protected PagedList<CommunityContentViewModel> doInBackground(Void... params) {
                // currentPageIndex is read when the background work runs, not when the task was
                // created.
                return communityLab.SearchCoummunityContents(keyWord,currentPageIndex,currentPageSize);
            }
        }.execute();
    }

    //skip details
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(listmodes!=null&&listmodes.size()>0){
            // Records a view for the post first, then opens its comments with the post's SeqId
            // under "content".
            BrowerPv(listmodes.get(position).getSeqId());
            Intent intent = new Intent(context, CommunityCommentActivity.class);
            intent.putExtra("content", listmodes.get(position).getSeqId());
            startActivity(intent);
        }
    }
    /**
     * 关闭软键盘
     */
    private void closeInput() {
        // peekDecorView returns null if the window has no decor view yet. In that case the
        // keyboard is left alone.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        }
    }

    //点击量
    private void BrowerPv(final String seqID){
        // Fire and forget: the Boolean result is not used, and the comments screen opens without
        // waiting for it.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return communityLab.BrowerPv(seqID);
            }
        }.execute();
    }
}

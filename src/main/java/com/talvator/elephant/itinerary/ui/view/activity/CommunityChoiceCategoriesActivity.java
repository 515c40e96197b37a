/*
 * onCreate sets up the list and a back-navigation fragment with a fixed title, then calls
 * getTopCommunityData(0) for page 1 with a page size of 50. When the task returns a non-null page,
 * it stores the total and posts the items as a SUCCESS message. The handler appends them to the
 * adapter's list and advances currentPageIndex. That is the only fetch made, so only the first
 * page of categories is listed.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.CommunityLab;
import com.talvator.elephant.itinerary.business.impl.CommunityImpl;
import com.talvator.elephant.itinerary.model.CommunityCategoryViewModel;
import com.talvator.elephant.itinerary.model.PagedList;
import com.talvator.elephant.itinerary.ui.view.adapter.CommunityCategoriesAdapter;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick a community category and returns its name and remarks to the caller.
 */
public class CommunityChoiceCategoriesActivity extends FragmentHelperActivity implements AdapterView.OnItemClickListener {
    private CommunityCategoriesAdapter communityCategoriesAdapter;

    private List<CommunityCategoryViewModel> listmodes;

    private ListView listview_categories;

    private BackNagivagateFragment backNagivagateFragment;

    public static final int CATEGORIESRESULT = 105;

    private CommunityLab communityLab;

    /**
     * Starts at 1 and is advanced by the handler after each page is added.
     */
    private int currentPageIndex = 1;
    private int currentPageSize = 50;
    private Handler handler;

    /**
     * LOAD is sent only when source is 1, and the handler's default branch ignores it.
     */
    private static final int SUCCESS = 0, LOAD = 1;
    private int itemCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaoie_categories_);
        listmodes = new ArrayList<>();
        listview_categories = (ListView) findViewById(R.id.listview_categories);
        communityLab = new CommunityImpl(this);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SUCCESS:
                        List<CommunityCategoryViewModel> res = (List) msg.obj;
                        listmodes.addAll(res);
                        communityCategoriesAdapter.notifyDataSetChanged();
                        currentPageIndex++;
                        break;
                    default:
                        break;
                }
            }
        };

        communityCategoriesAdapter = new CommunityCategoriesAdapter(this, listmodes,false);
        listview_categories.setAdapter(communityCategoriesAdapter);
        listview_categories.setOnItemClickListener(this);

        Map<String, BaseFragment> map = new HashMap<>();
        backNagivagateFragment = (BackNagivagateFragment) BackNagivagateFragment.getInstance("选择版块");
        map.put("backNagivationFragment", new BaseFragment(R.id.buttom, backNagivagateFragment));
        registerFragments(map);
        addFragment();

        getTopCommunityData(0);
    }

    /**
     * When source is 1, a LOAD message follows the SUCCESS message. onCreate passes 0.
     */
    private void getTopCommunityData(final int source) {
        new AsyncTask<Void, Void, PagedList<CommunityCategoryViewModel>>() {

            @Override
            protected void onPostExecute(PagedList<CommunityCategoryViewModel> communityContentViewModelPagedList) {
                super.onPostExecute(communityContentViewModelPagedList);
                // A null result posts nothing, so the list stays empty and no retry follows.
                if (communityContentViewModelPagedList != null) {
                    itemCount = communityContentViewModelPagedList.getTotalCount();
                    Message message = new Message();
                    message.what = SUCCESS;
                    message.obj = communityContentViewModelPagedList.getItems();
                    handler.sendMessage(message);
                    if (source == 1) {
                        Message mess = new Message();
                        mess.what = LOAD;
                        handler.sendMessage(mess);
                    }
                }
            }

            @Override
            protected PagedList<CommunityCategoryViewModel> doInBackground(Void... params) {
                return communityLab.CommunityCategories(currentPageIndex, currentPageSize);
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes listmodes directly, which is the adapter's backing list.
        if (listmodes != null && listmodes.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("categoriesName", listmodes.get(position).getItemName());
            intent.putExtra("categoriesID", listmodes.get(position).getRemarks());
            // The result code is CATEGORIESRESULT (105), not RESULT_OK, so callers must check for
            // 105. The extras are categoriesName (item name) and categoriesID (remarks).
            setResult(CATEGORIESRESULT, intent);
            finish();
        }
    }
}

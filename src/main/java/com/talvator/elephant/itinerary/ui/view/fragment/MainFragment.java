/*
 * Shows a paged list of day-trip search results for the current city, loading pages of five on a
 * background pool and appending them on the handler's thread. Loads start from loadFirstData,
 * searchItinerary, notificationDataChange or the list's pull-up callback. Each one goes through
 * downLoadMore, which stamps the request with the current loadGeneration and posts the reply to
 * handler. The handler drops replies from an older generation, appends the rest to models, which
 * the adapter shares, and advances pageIndex. Reset calls clear models, set pageIndex back to 1
 * and raise the generation before loading again.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryRoadBookLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryRoadBookImpl;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.ItinerarySearchResultViewModel;
import com.talvator.elephant.itinerary.model.ItinerarySearchResultViewModels;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.MainItineraryListAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ItineraryRoadBookLab itineraryRoadBookLab; //一日游业务处理类
    private Context context;  //上下文
    private List<ItinerarySearchResultViewModel> models; //数据列表
    private List<String> Ids = new ArrayList<String>(); //一日游id列表
    private PullToRefreshListView refreshListView; //刷新的listView
    private ListView listView; //listView
    private MainItineraryListAdapter listAdapter;// 适配器
    private final int LIST_DATA_MORE_FINISH = 2000; //数据加载完毕
    /**
     * Written on the worker thread from the size of the last page, and read by the handler to tell
     * the list whether to keep auto-loading.
     */
    private boolean isMoreData = true; // 判断是否还有更多数据
    /**
     * 1-based index of the next page to request; only the handler advances it, after a reply it
     * accepts.
     */
    private int pageIndex = 1;  //页标
    private View defaultView; //无数据时的缺省界面
    private SearchParamsModel searchParamsModel; //参数类
    private String currentCity = null; //当前城市

    public MainFragment() {

    }

    /**
     * 设置当前城市
     *
     * @param currentCity
     */
    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    /**
     * Stores the city under the key "city" in the arguments; currentCity itself is set only
     * through setCurrentCity.
     */
    public static MainFragment newIntance(String city) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("city", city);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化控件与数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        itineraryRoadBookLab = new ItineraryRoadBookImpl(context);
        models = new ArrayList<ItinerarySearchResultViewModel>();
        searchParamsModel = new SearchParamsModel();
        defaultView = LayoutInflater.from(context).inflate(R.layout.default_no_data_list, null);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is built once and kept when the view is recreated. A view can have only
        // one parent, so it is detached from its old container first; otherwise adding it to the
        // new container would throw.
        if (refreshListView != null) {
            ViewGroup parent = (ViewGroup) refreshListView.getParent();
            if (parent != null) {
                parent.removeView(refreshListView);
            }
        } else {
            refreshListView = new PullToRefreshListView(context); //初始化
            listAdapter = new MainItineraryListAdapter(context, models);//初始一日游的列表数据
            refreshListView.setPullRefreshEnabled(false); //取消顶部刷新功能
            refreshListView.setPullLoadEnabled(false); //取消底部刷新功能
            refreshListView.setScrollLoadEnabled(true); //是否滚动到底部时自动刷新
            listView = refreshListView.getRefreshableView();
            listView.setBackgroundColor(context.getResources().getColor(R.color.background)); //设置listView背景色
            listView.setDividerHeight(0);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(this);
            // 设置数据加载监听;
            refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // This callback is the only place where the list itself asks for the next
                    // page.
                    downLoadMore();
                }
            });
        }
        return refreshListView;
    }

    /**
     * 数据发生改变更新
     */
    public void notificationDataChange() {
        // Does nothing while the list is empty, so it cannot start the first load; otherwise it
        // restarts paging from page 1 with the same search parameters.
        if (models == null || models.size() == 0)
            return;
        models.clear();
        listAdapter.notifyDataSetChanged();
        pageIndex = 1;
        // Raising the generation makes the handler drop any reply still in flight for the old
        // list, which would otherwise be appended after the clear.
        loadGeneration++;
        downLoadMore();
    }

    private boolean isLoaded = false; // 是否已进行数据初始化;
    private boolean isCanShowDefaultView = true; // 是否显示缺省界面
    private boolean isCanNoteWifi = true;

    public void loadFirstData() {
        // Runs the first load only once. When offline, isLoaded stays false, so a later call tries
        // again. The toast and placeholder header appear only on the first offline call, because
        // isCanNoteWifi is cleared after it.
        if (isLoaded)
            return;
        // 判断网络状态;
        if (NetworkHelper.isNetworkConnected(context) == false) {
            if (isCanNoteWifi) {
                NetworkHelper.notNetWorkToast(context); //提示无网络
                if (defaultView != null) {
                    refreshListView.getRefreshableView().addHeaderView(defaultView);
                }
                isCanNoteWifi = false;
            }
        } else {
            refreshListView.getRefreshableView().removeHeaderView(defaultView);
            refreshListView.doPullRefreshing(true, 0);
            // Category -1 is set only for the first load; searchItinerary keeps whatever category
            // its caller's model carries.
            searchParamsModel.setCategroy((short) -1);
            downLoadMore();
            isCanShowDefaultView = true;
            isLoaded = true;
        }
    }

    private int pageSize = 5;
    /** Raised when paging restarts; replies of loads started before that are dropped. */
    private int loadGeneration = 0;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so handleMessage
     * touches models and the views on that thread rather than on the pool thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: a load goes out with generation 0, then searchItinerary raises the
            // generation to 1. The late reply carries arg1 0 and is ignored, so neither models nor
            // pageIndex change for it.
            if (msg.what == LIST_DATA_MORE_FINISH && msg.arg1 == loadGeneration) {
                if (msg.obj != null) {
                    models.addAll((List<ItinerarySearchResultViewModel>) msg.obj);
                }
                // The placeholder header is added only when the accepted reply leaves the list
                // empty, such as a null result on page 1.
                if (isCanShowDefaultView && models.size() <= 0) {
                    listView.addHeaderView(defaultView);
                }
                listAdapter.notifyDataSetChanged();
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();
                refreshListView.setHasMoreData(isMoreData);
                // Advanced only here, so a dropped reply, or one that never arrives, leaves the
                // next request at the same page.
                pageIndex++; //页标+1
            }
        }
    };

    private void downLoadMore() {
        searchParamsModel.setPageSize(pageSize);
        searchParamsModel.setPageIndex(pageIndex);
        searchParamsModel.setHotCity(currentCity);
        searchParamsModel.setBaseUrl(TalvatorConfigurationSetting.SearchItinerary);
        // Snapshot of the generation at request time. The worker sends this copy back, not the
        // field, so the handler can tell when a reset happened during the request.
        final int generation = loadGeneration;
        //在线程池中获取数据
        ExecutorServiceFactory.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                ItinerarySearchResultViewModels searchModelModels = itineraryRoadBookLab.searchItinerary(searchParamsModel);
                List<ItinerarySearchResultViewModel> newModels;
                if (searchModelModels == null) {
                    newModels = null;
                } else {
                    newModels = searchModelModels.getResults();
                }
                if (newModels != null) {
                    for (ItinerarySearchResultViewModel model : newModels) {
                        //获取一日游的ID
                        Ids.add(model.getItineraryId());
                    }
                }
                // A full page means more may follow. With pageSize 5, a reply of 5 items lets the
                // list keep loading, while a reply of 3 items or a null result ends it.
                if (newModels != null && newModels.size() >= pageSize) {
                    isMoreData = true;
                } else {
                    isMoreData = false;
                }
                Message message = Message.obtain();
                message.obj = newModels;
                message.what = LIST_DATA_MORE_FINISH;
                message.arg1 = generation;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 搜索一日游
     *
     * @param searchParamsModel
     */
    public void searchItinerary(SearchParamsModel searchParamsModel) {
        if (NetworkHelper.isNetworkConnected(context) == false) {
            NetworkHelper.notNetWorkToast(context);
        } else {
            // Unlike notificationDataChange, this clears and reloads even when the list is already
            // empty. It also marks the fragment as loaded, so loadFirstData then does nothing.
            this.searchParamsModel = searchParamsModel;
            if (models != null) {
                models.clear();
                listAdapter.notifyDataSetChanged();
            }
            pageIndex = 1;
            loadGeneration++;
            isCanShowDefaultView = true;
            isLoaded = true;
            refreshListView.getRefreshableView().removeHeaderView(defaultView);
            refreshListView.doPullRefreshing(true, 0);
            downLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 一日游项目点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Bumps the item's view count and its row text at once, without a request, then opens the
        // detail screen. The id, title and view-count extras are added only when models holds
        // items, and are read from models at the same position as the clicked row.
        ItinerarySearchResultViewModel searchResultViewModel = (ItinerarySearchResultViewModel) parent.getAdapter().getItem(position);
        if (searchResultViewModel != null) {
            searchResultViewModel.setPv(searchResultViewModel.getPv() + 1);
            TextView browswe_tv = ((TextView) view.findViewById(R.id.browse_pv));
            browswe_tv.setText("" + searchResultViewModel.getPv());
            //跳转到详情界面
            Intent intent = new Intent(context, ItineraryDetailActivity.class);
            if (models != null && models.size() > 0) {
                intent.putExtra("itinerary_id", models.get(position).getItineraryId());
                intent.putExtra("itinerary_NAME", models.get(position).getTitle());
                intent.putExtra("pv", searchResultViewModel.getPv());
            }
            startActivity(intent);
        }
    }
}

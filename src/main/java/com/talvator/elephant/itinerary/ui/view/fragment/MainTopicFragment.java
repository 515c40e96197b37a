/*
 * Shows a paged list of tourism topic briefs for the chosen city and loads pages of five on a
 * single background pool. Results come back to the UI thread through a Handler. loadFirstData
 * starts the first load. notificationDataChange and searchTopic restart paging by resetting
 * pageIndex to 1 and raising loadGeneration, and scrolling to the end asks downLoadMore for the
 * next page. The handler appends a page only if its generation tag still matches, and it stops
 * scroll loading once a page has fewer than five items. The first load also saves its page locally
 * and reports it to the activity's checkGps.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryRoadBookLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryRoadBookImpl;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.topic.TourismSpecialBriefRequestModel;
import com.talvator.elephant.itinerary.model.topic.TourismSpecialBriefViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TourProductListActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.MainTopicAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.NoRoadBookDialog;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页主题帖
 */
public class MainTopicFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * 页环境上下文
     */
    private MainActivity context;
    /**
     * 拉动ListView
     */
    private PullToRefreshListView refreshListView;
    /**
     * ListView
     */
    private ListView listView;
    /**
     * ListView 更多加载完成
     */
    private final int LIST_DATA_MORE_FINISH = 2000;
    private final int LIST_DATA_REFERESH_FINISH = 3000;
    /**
     * 本地缓存数据结束
     */
    private final int LIST_DATA_LOCAL_FINSH = 4000;

    /**
     * 是否首次下拉到手机
     */
    private boolean isfirstDown = true;
    /**
     * 消息提醒
     */
    private View messageMark;
    /**
     * Holds the request most recently built by downLoadMore; each call replaces it with a new
     * object.
     */
    private TourismSpecialBriefRequestModel requestModel;
    /**
     * 用户模型
     */
    private UserModel userModel;
    private MainTopicAdapter mainTopicAdapter;

    /**
     * 当前列表是否为本地缓存数据
     */
    private boolean isLocalData = false;
    /**
     * The 1-based page that the next downLoadMore asks for. The handler raises it after each
     * accepted result, even an empty one: after a restart it is 1, and the first accepted reply
     * makes it 2.
     */
    private int pageIndex = 1;
    /**
     * Raised when paging restarts; results of loads started before that are dropped.
     */
    private int loadGeneration = 0;
    /**
     * 缓存旅游主题帖最新搜索到的ID集合
     */
    private List<String> Ids = new ArrayList<>();
    private ItineraryRoadBookLab itineraryRoadBookLab;

    private View view;

    private View defaultView;
    /**
     * The same list object backs MainTopicAdapter, so every change to it must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    private List<TourismSpecialBriefViewModel> models;
    private NoRoadBookDialog infoDialog = null;
    /**
     * Returns the live list the adapter shows, so changes made through it affect the visible rows.
     */
    public List<TourismSpecialBriefViewModel> getModels() {
        return models;
    }

    /**
     * When set, the handler replaces the current rows with the next non-empty network page instead
     * of appending to them, then clears the flag.
     */
    public void setLocalData(boolean isLocalData) {
        this.isLocalData = isLocalData;
    }

    /**
     * 城市名称
     */
    private String city = "成都";
    private List<String> removes = new ArrayList<>();

    /**
     * Does not reload by itself; the new city is read by the next downLoadMore call.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    /**
     * Each call returns a new fragment with fresh state.
     */
    public static MainTopicFragment getInstance() {
        return new MainTopicFragment();
    }

    /**
     * Runs before onCreateView. It creates the models list that the adapter later wraps, and it
     * inflates defaultView without a parent so it can be added as a list header when a load
     * finishes with no rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (MainActivity) getActivity();
        itineraryRoadBookLab = new ItineraryRoadBookImpl(context);
        models = new ArrayList<>();
        requestModel = new TourismSpecialBriefRequestModel();
        defaultView = LayoutInflater.from(context).inflate(R.layout.default_no_data_list, null);
        defaultView.setVisibility(View.VISIBLE);
    }

    private boolean isLoadLocal = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
        // Pull-down and pull-up are disabled while scroll loading is on, so only reaching the end
        // of the list fires onPullUpToRefresh. That calls downLoadMore(false) for the current
        // pageIndex. Each time this runs it builds a new list and adapter over the same models
        // list.
        refreshListView = new PullToRefreshListView(context);
        mainTopicAdapter = new MainTopicAdapter(context, models);
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        listView = refreshListView.getRefreshableView();
        listView.setBackgroundColor(context.getResources().getColor(R.color.background));
        listView.setDividerHeight(0);
        listView.setAdapter(mainTopicAdapter);
        listView.setOnItemClickListener(this);
        //设置上拉加载更多数据
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                downLoadMore(false);
            }
        });
        refreshListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (userModel != null) {
            int currentMessageCount = PreferenceUtils.getInstance(context).getSystemUnreadMessageCount(userModel.getAccount());
            if (currentMessageCount > 0) {
                setNewMessageStatus(true);
            }
        }
        // Fetches only while isfirstDown is still true, so a view built again later does not fetch
        // the first page a second time.
        loadFirstData();
        return refreshListView;
    }

    /**
     * When offline, this shows a toast, ends the load indicator, and reports to checkGps only on
     * the first call, passing whether the list is empty. When online, it clears the rows and
     * restarts paging.
     */
    public void notificationDataChange() {
        if (!NetworkHelper.isNetworkConnected(context)) {
            NetworkHelper.notNetWorkToast(context);
            refreshListView.onPullUpRefreshComplete();
            if (isfirstDown) {
                context.checkGps(models, isfirstDown, models.size() <= 0);
            }
            isfirstDown = false;
        } else {
            // Shown rows are cleared and the adapter notified before reloading, so old rows don't
            // stay visible. Paging restarts from page 1.
            if (models != null && models.size() > 0) {
                models.clear();
            }
            pageIndex = 1;
            // Raising the generation makes the handler drop any page already in flight, so a reply
            // to an older request cannot be appended after the clear.
            loadGeneration++;
            if (mainTopicAdapter != null) {
                mainTopicAdapter.notifyDataSetChanged();
                listView.removeHeaderView(defaultView);
            }
            // Only the first download passes true, which makes downLoadMore save the page locally
            // and report it to checkGps; isfirstDown is then cleared.
            if (isfirstDown) {
                downLoadMore(isfirstDown);
                isfirstDown = false;
            } else {
                downLoadMore(false);
            }
        }
    }

    private void downLoadLocal() {
        ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
            @Override
            public void run() {
                List<TourismSpecialBriefViewModel> newModels = itineraryRoadBookLab.gainLocalTopicList();
                Message message = Message.obtain();
                message.obj = newModels;
                message.what = LIST_DATA_LOCAL_FINSH;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * When offline, this ends both indicators, marks more data as available, and makes the
     * one-time checkGps report with an empty flag of true when there are no rows. When online and
     * still on the first load, it shows the refreshing state and fetches page 1 with firstDown
     * true. It does not change loadGeneration.
     */
    public void loadFirstData() {
        if (!NetworkHelper.isNetworkConnected(context)) {
            NetworkHelper.notNetWorkToast(context);
            refreshListView.onPullUpRefreshComplete();
            refreshListView.onPullDownRefreshComplete();
            refreshListView.setHasMoreData(true);
            if (isfirstDown) {
                context.checkGps(models, isfirstDown, models.size() > 0 ? false : true);
            }
            isfirstDown = false;
        } else {
            if (isfirstDown) {
                refreshListView.doPullRefreshing(true, 0);
                downLoadMore(true);
                isfirstDown = false;
            }
        }
    }

    /**
     * Resets the same way as notificationDataChange, but it always clears and uses the adapter and
     * list directly, so onCreateView must have run first. It passes firstDown false, so the result
     * is neither saved nor reported.
     */
    public void searchTopic() {
        if (!NetworkHelper.isNetworkConnected(context)) {
            NetworkHelper.notNetWorkToast(context);
            refreshListView.onPullUpRefreshComplete();
            refreshListView.onPullDownRefreshComplete();
        } else {
            models.clear();
            pageIndex = 1;
            loadGeneration++;
            mainTopicAdapter.notifyDataSetChanged();
            refreshListView.getRefreshableView().removeHeaderView(defaultView);
            refreshListView.doPullRefreshing(true, 0);
            downLoadMore(false);
        }
    }

    /**
     * 下载更多数据
     */
    private void downLoadMore(final boolean firstDown) {
        // A new request object is built for each call, so the background task reads only its own
        // values. The generation is captured now so the reply can be checked against later
        // restarts.
        final TourismSpecialBriefRequestModel request = new TourismSpecialBriefRequestModel();
        requestModel = request;
        final int generation = loadGeneration;
        // The page size of 5 must match the "< 5" test in the handler that decides whether more
        // pages exist; changing one without the other breaks the end-of-list detection.
        request.setPageSize(5);
        request.setMethod(Method.Post);
        request.setPageIndex(pageIndex);
        // The value "不限" is sent as an empty city.
        request.setCity(city.equals("不限") ? "" : city);
        request.setBaseUrl(TalvatorConfigurationSetting.GetTourismSpecialBriefsV1_27);
        // The request runs off the UI thread with its own request object built just above. Its
        // result comes back through the handler, tagged with the generation it was started in.
        ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread, and the result may be null; the null check below and
                // the handler both allow for that.
                List<TourismSpecialBriefViewModel> newModels = itineraryRoadBookLab.getTopicList(request);
                //添加主题帖ID集合
                if (newModels != null) {
                    for (TourismSpecialBriefViewModel model : newModels) {
                        Ids.add(model.getTourismSpecialId());
                    }
                }

                // Only the first load saves its page locally and reports it to checkGps. The
                // report is posted to the UI thread, and its empty flag is true for a null or
                // empty list.
                if (firstDown) {
                    itineraryRoadBookLab.saveLocalTopicList(newModels);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            context.checkGps(newModels, firstDown, newModels == null || newModels.size() <= 0);
                        }
                    });
                }
                Message message = Message.obtain();
                message.obj = newModels;
                message.what = LIST_DATA_MORE_FINISH;
                // The generation tag goes in arg1 so the handler can tell a current reply from a
                // stale one.
                message.arg1 = generation;
                handler.sendMessage(message);
            }
        });
    }

    public void setNewMessageStatus(boolean show) {
        if (messageMark == null) {
            return;
        }
        if (show) {
            messageMark.setVisibility(View.VISIBLE);
        } else {
            messageMark.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment. The cases below run there, not on the pool thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LIST_DATA_MORE_FINISH:
                    // Drops stale replies. For example, a page is requested in generation 2, and
                    // searchTopic raises the generation to 3 before the reply arrives. The reply
                    // carries arg1 = 2, which differs from 3, so it is discarded and pageIndex
                    // stays unchanged.
                    if (msg.arg1 != loadGeneration) {
                        break;
                    }
                    List<TourismSpecialBriefViewModel> tourismSpecialBriefViewModels = (List<TourismSpecialBriefViewModel>) msg.obj;
                    if (tourismSpecialBriefViewModels != null && tourismSpecialBriefViewModels.size() > 0) {
                        //判断是否是本地数据
                        if (isLocalData) {
                            models.clear();
                            isLocalData = false;
                        }
                        models.addAll(tourismSpecialBriefViewModels);
                        mainTopicAdapter.notifyDataSetChanged();
                    }
                    // Advances even when the page is null or empty.
                    pageIndex++;
                    refreshListView.onPullUpRefreshComplete();
                    refreshListView.onPullDownRefreshComplete();
                    // More pages are assumed only after a full page: a reply with 3 items gives
                    // false, and a reply with 5 gives true.
                    refreshListView.setHasMoreData((tourismSpecialBriefViewModels == null || tourismSpecialBriefViewModels.size() < 5) ? false : true);
                    // The empty-state header is added only when this page brought nothing and no
                    // rows are shown at all.
                    if ((tourismSpecialBriefViewModels == null || tourismSpecialBriefViewModels.size() <= 0) && models.size() <= 0) {
                        listView.addHeaderView(defaultView);
                    }
                    break;
                case LIST_DATA_REFERESH_FINISH:
                    refreshListView.onPullDownRefreshComplete();
                    if(msg.obj!=null){
                        List<TourismSpecialBriefViewModel> modelList = (List<TourismSpecialBriefViewModel>) msg.obj;
                        if (modelList.size() > 0) {
                            models.addAll(modelList);
                            mainTopicAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case LIST_DATA_LOCAL_FINSH:
                    List<TourismSpecialBriefViewModel> localModels = (List<TourismSpecialBriefViewModel>) msg.obj;
                    if (localModels != null && localModels.size() > 0) {
                        models.addAll(localModels);
                        isLocalData = true;
                    }
                    refreshListView.setHasMoreData(false);
                    mainTopicAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Opens the product list for the tapped topic, using position as an index into models. It
     * passes the topic id and title, is_more as false, and the current city.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(models!=null && models.size()>0){
            Intent intent = new Intent(context, TourProductListActivity.class);
            intent.putExtra("spacialId", models.get(position).getTourismSpecialId());
            intent.putExtra("spacial_title", models.get(position).getItemName());
            intent.putExtra("is_more", false);
            intent.putExtra("spacial_city", city);
            context.startActivity(intent);
        }
    }
}

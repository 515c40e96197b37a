/*
 * Shows a paged list of nearby attractions, hotels or restaurants for one AroundSourceModel, and
 * lets the user open an item's detail screen or collect items as itinerary places. A list load
 * starts in one of two ways: getData queries by type, optionally with a filter string built from
 * selectedScreen, and getSearchByName queries by keyword and radius. Both hand their results to
 * mHandler as a dataSuccess message, so results are appended, numbered and shown in one place.
 * pageIndex, isHasMoreData, isFilter, key and radius are shared state that must be reset together
 * before a fresh search. Pull-up reads that state to pick which query fetches the next page.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ActivedRoadBookLab;
import com.talvator.elephant.itinerary.business.impl.ActivedRoadBookImpl;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.ScreenModel;
import com.talvator.elephant.itinerary.model.SearchModel;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.model.itinerary.AroundSourceModel;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItemPlace;
import com.talvator.elephant.itinerary.ui.view.activity.NewDelicacyDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorAttractionDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorHotelDetailActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.AroundSourceAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.SearchScreenPopupView;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近资源
 */
public class AroundSourceFragment extends Fragment implements AroundSourceAdapter.OnItemClickListener, SearchScreenPopupView.OnScreenResultListener {
    protected static final String TAG = "AroundSourceFragment";
    /**
     * 景点
     */
    public static final int SCENIC_TYPE = 0;
    /**
     * 酒店
     */
    public static final int HOTEL_TYPE = 1;
    /**
     * 美食
     */
    public static final int DELICIOUS_TYPE = 2;

    /**
     * Number of results asked for per page; a page with fewer results than this ends paging.
     */
    private static final int PAGE_SIZE = 10;
    public static final String SOURCE_TYPE = "source_type";
    /**
     * Copied from aroundSourceModel in onCreate; it is one of SCENIC_TYPE, HOTEL_TYPE or
     * DELICIOUS_TYPE, and it drives the query type, the filter rules and the detail screen that
     * opens.
     */
    private int sourceType = 0;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private Context context;
    private Activity activity;
    private AroundSourceModel aroundSourceModel = null;
    /**
     * Owned by this fragment and also handed to mAdapter, so the adapter and the handler work on
     * the same list; it is cleared in place, never replaced.
     */
    private List<SearchResultModel> resultModelList = new ArrayList<SearchResultModel>();
    /**
     * Page to request next; it starts at 0 and goes up by one each time mHandler handles a
     * dataSuccess message, even when that page came back empty.
     */
    private int pageIndex = 0;                   // 页码;
    private boolean isHasMoreData = true;
    /**
     * Guards the initial load so firstDownLoad and doFirstDownLoad fetch page 0 at most once; any
     * explicit search also sets it false.
     */
    private boolean isFirstDownload = true;
    private boolean isAround = false;// is home page arounds
    /**
     * When true, pull-up continues a filtered type query instead of a keyword query.
     */
    private boolean isFilter = false; // is up fliter
    /**
     * Holds at most one entry per screen type, because onCureentResult replaces an entry whose
     * type matches instead of adding a second one.
     */
    public List<ScreenModel> selectedScreen = null;// 储存已经进行过筛选的项
    public List<ScreenModel> selectedScreenTemp = null;// 一次筛选的过程中储存的有效数据
    /**
     * Places the user picked with the add button; onItemClick adds and removes entries, and
     * callers read the list through getScheduleItemPlaceList.
     */
    private List<ScheduleItemPlace> scheduleItemPlaceList = new ArrayList<ScheduleItemPlace>();
    /**
     * key and radius stay null and 0 unless a keyword search runs; that pair is the signal pull-up
     * uses to choose the plain type query.
     */
    public String key = null;// 输入框中的关键字
    public int radius = 0;// 输入范围;

    public int getSourceType() {
        return sourceType;
    }

    /**
     * The bundle must carry an AroundSourceModel parcelable under SOURCE_TYPE, because onCreate
     * reads it without a null check.
     */
    public static AroundSourceFragment newInstance(Bundle bundle) {
        AroundSourceFragment fragment = new AroundSourceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public AroundSourceAdapter mAdapter = null;
    private View nodataView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = (Activity) context;
        selectedScreen = new ArrayList<ScreenModel>();
        selectedScreenTemp = new ArrayList<ScreenModel>();
        // A missing parcelable makes the next line throw NullPointerException.
        aroundSourceModel = getArguments().getParcelable(SOURCE_TYPE);
        sourceType = aroundSourceModel.getType();// 获取页面类型
        // The adapter gets the fragment's own resultModelList, so calling notifyDataSetChanged
        // after changing that list is enough to refresh the rows.
        mAdapter = new AroundSourceAdapter(context, 0, resultModelList);
        mAdapter.setSourceType(sourceType);
        mAdapter.setAround(aroundSourceModel.isAround());
        mAdapter.setOnNameClickListener(this);
        activedRoadBookLab = new ActivedRoadBookImpl(context,
                new HttpHandleImpl(
                        new DefaultHttpParseImpl(), context));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is built only once per fragment instance. When the view is recreated, the
        // existing one is detached from its old parent and returned again, so loaded rows and
        // paging state carry over and no new first load is started.
        if (refreshListView != null) {
            ViewGroup parent = (ViewGroup) refreshListView.getParent();
            if (parent != null) {
                parent.removeView(refreshListView);
            }
        } else {
            refreshListView = new PullToRefreshListView(context);
            refreshListView.setPullLoadEnabled(false);
            refreshListView.setPullRefreshEnabled(false);
            // isHasMoreData is still true here, so scroll loading starts out enabled; mHandler
            // later turns it off through setHasMoreData.
            refreshListView.setScrollLoadEnabled(isHasMoreData);
            refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                    // Chooses the query for the next page. With no key and radius 0 it repeats the
                    // type query with the current isFilter. With a key or radius set, it uses the
                    // filtered type query if isFilter is true, else the keyword query with the
                    // stored key and radius.
                    if (key == null && radius == 0) {
                        getData(isFilter);
                    } else {
                        if (isFilter) {
                            getData(isFilter);
                        } else {
                            getSearchByName(key, radius);
                        }
                    }

                }
            });
            listView = refreshListView.getRefreshableView();
            listView.setDivider(null);
            listView.setDividerHeight(2);
            listView.setFadingEdgeLength(0);
            listView.setAdapter(mAdapter);
            // The empty-state view is added as a list header by checkHasData, not shown as an
            // empty view, so searches remove it before loading again.
            nodataView = View.inflate(context, R.layout.default_no_data_list, null);
            nodataView.setVisibility(View.VISIBLE);
            firstDownLoad();

        }

        return refreshListView;
    }

    /**
     * 返回当前页面返回的数据
     *
     * @return
     */
    public List<SearchResultModel> getResultModelList() {
        return this.resultModelList;
    }

    /**
     * 当页面第一次加载时,加载当前页面的数据
     */
    private void firstDownLoad() {
        // Only the attraction type loads itself when its view is first created; hotel and
        // restaurant fragments wait for doFirstDownLoad.
        if (isFirstDownload) {
            if (sourceType == SCENIC_TYPE) {
                // Shows the refreshing indicator before the request starts; mHandler clears it
                // when the page arrives.
                refreshListView.doPullRefreshing(true, 0);
                getData(false);
                isFirstDownload = false;
            }
        }
    }

    /**
     * 用于外部要求加载一遍第一页的格式
     */
    public void doFirstDownLoad() {
        // Unlike firstDownLoad, this loads for any sourceType, and it does nothing once a first
        // load or a search has already run.
        if (isFirstDownload) {
            refreshListView.doPullRefreshing(true, 0);
            getData(false);
            isFirstDownload = false;
        }
    }

    private void getData(boolean isFilter) {
        getSearchResultByType(sourceType, isFilter);
    }

    /**
     * 用于用户通过搜索查询框进行搜索，搜索完成后刷新当前页面数据。
     *
     * @param key
     * @param radius
     */
    public void doGetSearchByName(String key, int radius) {
        // Without a network the method returns early and leaves the current list and state as they
        // were, instead of clearing them.
        if (!NetworkHelper.isNetworkConnected(context)) {
            NetworkHelper.notNetWorkToast(context);
            return;
        }

        // Resets paging and clears the rows before the first page of the new search, because
        // mHandler only ever appends.
        resultModelList.clear();
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        refreshListView.getRefreshableView().removeHeaderView(nodataView);
        refreshListView.doPullRefreshing(true, 0);
        pageIndex = 0;
        isHasMoreData = true;
        isFirstDownload = false;
        // A null key with radius 0 means a filter change (onCureentResult calls it this way): it
        // switches to filtered type queries and leaves the stored key untouched. Anything else
        // stores the key and radius for pull-up and runs a keyword query.
        if (key == null && radius == 0) {
            isFilter = true;
            getData(isFilter);
        } else {
            this.key = key;
            this.radius = radius;
            isFilter = false;
            getSearchByName(key, radius);
        }
    }

    /**
     * fragment 刷新数据
     *
     * @param aroundSourceModel
     */
    public void doGetSearchByName(AroundSourceModel aroundSourceModel) {
        // Fresh search for a new AroundSourceModel: clears the rows, resets paging, drops any
        // keyword and filter mode, then loads page 0 of the plain type query.
        if (!NetworkHelper.isNetworkConnected(context)) {
            NetworkHelper.notNetWorkToast(context);
            return;
        }
        resultModelList.clear();
        mAdapter.notifyDataSetChanged();
        refreshListView.getRefreshableView().removeHeaderView(nodataView);
        refreshListView.doPullRefreshing(true, 0);
        pageIndex = 0;
        isHasMoreData = true;
        isFilter = false;
        isFirstDownload = false;
        // Swapping the model changes the centre point and radius that later queries read through
        // getLatLong and getRadius; sourceType and the adapter settings are not updated.
        this.aroundSourceModel = aroundSourceModel;// 刷新model
        key = null;
        radius = 0;
        getData(false);
    }

    /**
     * Numbers every loaded result from 1 in list order, so appending a page continues the
     * sequence. For example, 10 existing rows plus 5 new ones give the new rows ids 11 to 15.
     */
    private void changeNum() {
        if (resultModelList != null && resultModelList.size() > 0) {
            for (int i = 0; i < resultModelList.size(); i++) {
                resultModelList.get(i).setItemId(i + 1);
            }
        }
    }

    /**
     * 请求数据
     *
     * @param type
     */
    private void getSearchResultByType(final int type, boolean isFilter) {
        // Every path ends with exactly one dataSuccess message. That covers no network, no model,
        // success, and retry failure, so the refresh indicator always stops and pageIndex always
        // moves on; the failure paths send an empty list.
        if (NetworkHelper.isNetworkConnected(context)) {
            if (this.aroundSourceModel != null) {
                String latLngStr = getLatLong();
                String latLang[] = latLngStr.split(",");
                // getLatLong has already put the smaller number first, and that first number
                // becomes the LatLng's first constructor argument.
                final LatLng latLng = new LatLng(Double.valueOf(latLang[0]), Double.valueOf(latLang[1]));

                String filter = "";
                // The filter string is built only in filter mode; otherwise an empty string is
                // sent.
                if (isFilter) {
                    filter = getFilter(type);
                }
                // finalFilter exists so the anonymous retry callback can reuse the same filter
                // value.
                final String finalFilter = filter;
                // The radius comes from aroundSourceModel, not from the radius field, which only
                // keyword queries use.
                activedRoadBookLab.poiSearch(latLng, type, pageIndex, PAGE_SIZE, filter, aroundSourceModel.getRadius(),
                        new RequstCallBack<SearchModel>() {
                            @Override
                            public void success(SearchModel result) {
                                super.success(result);
                                // A null result or result list becomes an empty list, so the
                                // handler sees fewer than PAGE_SIZE results and stops paging.
                                List<SearchResultModel> temps = new ArrayList<SearchResultModel>();
                                if (result != null && result.getSearchresultlist() != null) {
                                    temps.addAll(result.getSearchresultlist());
                                }
                                Message.obtain(mHandler, dataSuccess, temps).sendToTarget();
                            }

                            @Override
                            public void failed(Object obj) {
                                super.failed(obj);
                                // On the first failure the lab is rebuilt and the same page is
                                // requested once more on the UI thread. If that retry also fails,
                                // an empty page is posted.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activedRoadBookLab = new ActivedRoadBookImpl(context,
                                                new HttpHandleImpl(
                                                        new DefaultHttpParseImpl(), context));
                                        activedRoadBookLab.poiSearch(latLng, type, pageIndex, PAGE_SIZE, finalFilter, aroundSourceModel.getRadius(),
                                                new RequstCallBack<SearchModel>() {
                                                    @Override
                                                    public void success(SearchModel result) {
                                                        super.success(result);
                                                        List<SearchResultModel> temps = new ArrayList<SearchResultModel>();
                                                        if (result != null && result.getSearchresultlist() != null) {
                                                            temps.addAll(result.getSearchresultlist());
                                                        }
                                                        Message.obtain(mHandler, dataSuccess, temps).sendToTarget();
                                                    }

                                                    @Override
                                                    public void failed(Object obj) {
                                                        super.failed(obj);
                                                        Message.obtain(mHandler, dataSuccess, new ArrayList<SearchResultModel>()).sendToTarget();
                                                    }

                                                });

                                    }
                                });

                            }
                        });
            } else {
                Message.obtain(mHandler, dataSuccess, new ArrayList<SearchResultModel>()).sendToTarget();
            }
        } else {
            Message.obtain(mHandler, dataSuccess, new ArrayList<SearchResultModel>()).sendToTarget();
        }
    }

    private ActivedRoadBookLab activedRoadBookLab = null;

    /**
     * 当输入框进行关键字搜索时使用此接口
     *
     * @param key
     * @param radius
     */
    public void getSearchByName(final String key, int radius) {


        if (NetworkHelper.isNetworkConnected(context)) {
            if (this.aroundSourceModel != null) {
                String latLngStr = getLatLong();
                String latLang[] = latLngStr.split(",");
                final LatLng latLng = new LatLng(Double.valueOf(latLang[0]), Double.valueOf(latLang[1]));

                // Uses the given key and radius together with the model's centre point and the
                // current pageIndex, so a new keyword search depends on the caller having reset
                // pageIndex first.
                activedRoadBookLab.poiSearchByKey(latLng, sourceType, pageIndex, PAGE_SIZE, key, radius,
                        new RequstCallBack<SearchModel>() {
                            @Override
                            public void success(SearchModel result) {
                                super.success(result);
                                List<SearchResultModel> temps = new ArrayList<SearchResultModel>();
                                if (result != null && result.getSearchresultlist() != null) {
                                    temps.addAll(result.getSearchresultlist());
                                }
                                Message.obtain(mHandler, dataSuccess, temps).sendToTarget();
                            }

                            @Override
                            public void failed(Object obj) {
                                super.failed(obj);
                                // Unlike the type query, a failed keyword query is not retried; an
                                // empty page is posted at once.
                                Message.obtain(mHandler, dataSuccess, new ArrayList<SearchResultModel>()).sendToTarget();
                            }
                        });
            } else {
                Message.obtain(mHandler, dataSuccess, new ArrayList<SearchResultModel>()).sendToTarget();
            }
        } else {
            Message.obtain(mHandler, dataSuccess, new ArrayList<SearchResultModel>()).sendToTarget();
        }
    }

    private static final int dataSuccess = 25;


    /**
     * Network callbacks only post messages here, so all list changes, adapter refreshes and paging
     * updates happen on the thread that created the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    if (refreshListView != null) {
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                    }
                    break;
                case 23:
                    if (refreshListView != null) {
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                    }
                    break;
                case 24:
                    if (refreshListView != null) {
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                    }
                    break;
                case dataSuccess:

                    List<SearchResultModel> temps = (List<SearchResultModel>) msg.obj;
                    // Fewer than PAGE_SIZE results ends paging. For example, a page of 7 sets
                    // isHasMoreData to false, while a full page of 10 leaves it true for the next
                    // pull-up.
                    if (temps == null || temps.size() < PAGE_SIZE) {
                        isHasMoreData = false;
                    }
                    if (temps != null) {
                        resultModelList.addAll(temps);
                    }

                    changeNum();
                    // If the list is still empty after appending, this adds the no-data header and
                    // turns off further loading.
                    checkHasData(resultModelList);

                    mAdapter.notifyDataSetChanged();

                    refreshListView.onPullUpRefreshComplete();
                    refreshListView.onPullDownRefreshComplete();
                    // Applies the paging flag after both indicators have been stopped.
                    refreshListView.setHasMoreData(isHasMoreData);

                    // Moves on to the next page even for an empty or failed page, so the next
                    // pull-up asks for the page after it.
                    pageIndex++;
                    break;
                default:
                    break;
            }
        }
    };

    private void sendMessage(int what) {
        Message.obtain(mHandler, what).sendToTarget();
    }

    /**
     * 当AroundSource为从首页ITEM中点击进入时，将其经纬度进行重新排列
     *
     * @return 返回经纬度 经度,纬度
     */
    private String getLatLong() {
        // If the second number is smaller it swaps the two, so the smaller one always comes first.
        // For example, "116.4,39.9" becomes "39.9,116.4", while "39.9,116.4" stays as it is; a
        // value without exactly one comma is returned unchanged.
        String latLong = aroundSourceModel.getLatLng();
        if (!TextUtils.isEmpty(latLong) && latLong.contains(",")) {
            String strs[] = latLong.split(",");
            if (strs != null && strs.length == 2) {
                if (Double.parseDouble(strs[0]) > Double.parseDouble(strs[1])) {
                    latLong = String.format("%s,%s", strs[1], strs[0]);
                }
            }

        }
        return latLong;
    }

    /**
     * 当作为参数进行网络请求的参数字符串
     *
     * @param type
     * @return
     */

    private String getFilter(int type) {
        // Builds clauses of the form "field:min,max|" from selectedScreen for hotel and restaurant
        // types only; the attraction type always gets "". Each item's value must parse as an
        // integer, or Integer.valueOf throws NumberFormatException.
        String filter = new String("");
        List<ScreenModel> screenModels = selectedScreen;

        if (screenModels != null && screenModels.size() > 0) {
            for (ScreenModel item : screenModels) {
                if (type == HOTEL_TYPE) {
                    // For hotels, the price, brand and star labels each map a numeric value to one
                    // clause; values outside their cases add nothing.
                    if (item.getScreentype().equals("酒店价格")) {
                        switch (Integer.valueOf(item.getValue())) {
                            case 1:
                                filter += "price:0,200|";
                                break;
                            case 2:
                                filter += "price:201,500|";
                                break;
                            case 3:
                                filter += "price:501,800|";
                                break;
                            case 4:
                                filter += "price:801,1000|";
                                break;
                            case 5:
                                filter += "price:1001,10000|";
                                break;
                            default:
                                break;
                        }
                    }
                    if (item.getScreentype().equals("品牌")) {
                        switch (Integer.valueOf(item.getValue())) {
                            case 1:
                                filter += "brandcode:110,110|";
                                break;
                            case 2:
                                filter += "brandcode:48,48|";
                                break;
                            case 3:
                                filter += "brandcode:44,44|";
                                break;
                            case 4:
                                filter += "brandcode:132,132|";
                                break;
                            case 5:
                                filter += "brandcode:50,50|";
                                break;
                            case 6:
                                filter += "brandcode:35,35|";
                                break;
                            case 7:
                                filter += "brandcode:24,24|";
                                break;
                            case 8:
                                filter += "brandcode:1,1|";
                                break;
                            case 9:
                                filter += "brandcode:66,66|";
                                break;
                            case 10:
                                filter += "brandcode:39,39|";
                                break;
                            default:
                                break;
                        }
                    }
                    if (item.getScreentype().equals("星级")) {
                        switch (Integer.valueOf(item.getValue())) {
                            case 1:
                                filter += "hotelstar:1,1|";// 一星及以下
                                break;
                            case 2:
                                filter += "hotelstar:2,2|";// 二星
                                break;
                            case 3:
                                filter += "hotelstar:3,3|";// 三星
                                break;
                            case 4:
                                filter += "hotelstar:4,4|";// 四星
                                break;
                            case 5:
                                filter += "hotelstar:5,5|";// 五星
                                break;
                            default:
                                break;
                        }
                    }
                } else if (type == DELICIOUS_TYPE) {
                    // For restaurants, a price item adds an avgprice range, any other item adds
                    // the full avgprice range, and a group-buy item adds gasdeal with 0 or 1.
                    if (item.getScreentype().equals("美食价格")) {
                        switch (Integer.valueOf(item.getValue())) {
                            case 1:
                                filter += "avgprice:0,50|";
                                break;
                            case 2:
                                filter += "avgprice:51,100|";
                                break;
                            case 3:
                                filter += "avgprice:101,200|";
                                break;
                            case 4:
                                filter += "avgprice:201,20000|";
                            default:
                                break;
                        }
                    } else {
                        filter += "avgprice:0,32767|";
                    }
                    if (item.getScreentype().equals("团购")) {

                        switch (Integer.valueOf(item.getValue())) {

                            case 0:
                                filter += "gasdeal:0,0|";// gasdeal:[0-不支持,1-支持]
                                break;
                            case 1:
                                filter += "gasdeal:1,1|";
                                break;

                            default:
                                break;
                        }

                    }

                }
            }
        }
        // Cuts from the last '|' to the end to drop the trailing separator. For example, hotel
        // price 2 and star 4 give "price:201,500|hotelstar:4,4".
        if (filter.length() > 0 && filter.contains("|")) {
            filter = filter.substring(0, filter.lastIndexOf("|"));
        }

        Log.i(TAG, "filter:" + filter);

        return filter;
    }

    /**
     * @param resultModel 对具体项点击时页面跳转的具体实现
     */
    private void setClick(int type, SearchResultModel resultModel) {
        // Opens the detail activity for the current type, passing the result's id and name under
        // that activity's own extra keys; any other type value opens nothing.
        switch (type) {
            case SCENIC_TYPE:
                Intent intentattrac = new Intent(context, TalvatorAttractionDetailActivity.class);
                intentattrac
                        .putExtra("attractionID", resultModel.getId());
                intentattrac
                        .putExtra(
                                "attractionName",
                                resultModel.getName());
                context.startActivity(intentattrac);
                break;
            case HOTEL_TYPE:
                Intent intenthotel = new Intent(context,
                        TalvatorHotelDetailActivity.class);
                intenthotel
                        .putExtra("hotelID", resultModel.getId());
                intenthotel
                        .putExtra("hotelName",
                                resultModel.getName());
                context.startActivity(intenthotel);
                break;

            case DELICIOUS_TYPE:
                Intent intentdeli = new Intent(
                        context,
                        NewDelicacyDetailActivity.class);
                intentdeli.putExtra(
                        "delicacy_id",
                        resultModel.getId());
                intentdeli
                        .putExtra(
                                "delicacy_name",
                                resultModel.getName());

                context.startActivity(intentdeli);
                break;
        }
    }

    /**
     * 判断是否有数据;
     */
    private void checkHasData(List<SearchResultModel> resultModelList) {
        // Acts only when no results are loaded at all. Any existing header is removed before the
        // no-data view is added, so repeated empty pages do not stack it.
        if (resultModelList != null && resultModelList.size() == 0 && listView != null) {
            if (listView.getHeaderViewsCount() > 0) {
                listView.removeHeaderView(nodataView);
            }
            listView.addHeaderView(nodataView);

            refreshListView.onPullUpRefreshComplete();
            refreshListView.onPullDownRefreshComplete();
            refreshListView.setHasMoreData(false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked view's tag is expected to hold its row's SearchResultModel; the view id
        // decides between opening details and the add button.
        SearchResultModel searchResultModel = (SearchResultModel) view.getTag();
        if (view.getId() == R.id.search_title) {// 如果点击title,跳转到各自的地点
            setClick(sourceType, searchResultModel);
        } else if (view.getId() == R.id.search_add_btn) {// 如果点击+,判定是否加入行程

            ScheduleItemPlace scheduleItemPlace = new ScheduleItemPlace();
            // The place point is written as longitude then latitude, taken straight from the
            // result without the reordering getLatLong does.
            String point = searchResultModel.getLongitude() + "," + searchResultModel.getLatitude();
            scheduleItemPlace.setPlacePoint(point);// 地理位置
            scheduleItemPlace.setAddress(searchResultModel.getAddress());// 详细地址
            scheduleItemPlace.setPlaceName(searchResultModel.getName());// 名称
            scheduleItemPlace.setPlaceInfoId(searchResultModel.getId());// ID

            scheduleItemPlace.setPlaceExpense(String.valueOf(searchResultModel.getPrice()));// 设置花费
            scheduleItemPlace.setPlaceParentCategory(sourceType);// 2级分类
            scheduleItemPlace.setCategory(searchResultModel.getCategoryId());// 3级类程数据;
            scheduleItemPlace.setPicUrl(searchResultModel.getIco());// 图片地址

            // The result's isSelected value decides the action: a selected result gets a new place
            // added, and an unselected one has a matching place removed, which depends on
            // ScheduleItemPlace's equality.
            if (searchResultModel.isSelected()) {
                scheduleItemPlaceList.add(scheduleItemPlace);
            } else {
                if (scheduleItemPlaceList.contains(scheduleItemPlace)) {
                    scheduleItemPlaceList.remove(scheduleItemPlace);
                }

            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public List<ScheduleItemPlace> getScheduleItemPlaceList() {
        return scheduleItemPlaceList;
    }

    @Override
    public void onCureentResult(List<ScreenModel> screenModelList) {
        // Merges the new choices into selectedScreen by screen type: a matching type is replaced
        // and a new type is appended. For example, [star=3] merged with [star=5, brand=2] gives
        // [star=5, brand=2].
        selectedScreenTemp = screenModelList;
        if (selectedScreenTemp.size() != 0) {
            for (int i = 0; i < selectedScreenTemp.size(); i++) {
                ScreenModel screenModel = selectedScreenTemp.get(i);
                int flag = modelIsExist(screenModel);
                if (flag != -1) {
                    selectedScreen.set(flag, screenModel);
                } else {
                    selectedScreen.add(screenModel);
                }
            }
        }
        // Always restarts a filtered search from page 0, even when no choices came in.
        doGetSearchByName(null, 0);
    }

    /**
     * Returns the index of the first selectedScreen entry whose screen type equals the given
     * model's, or -1 when there is no match, the model is null or the list is empty.
     */
    private int modelIsExist(ScreenModel screenModel) {
        int temp = -1;
        if (screenModel != null && selectedScreen.size() > 0) {
            for (int i = 0; i < selectedScreen.size(); i++) {
                if (selectedScreen.get(i).getScreentype().equals(screenModel.getScreentype())) {
                    temp = i;
                    return temp;
                }
            }
        }
        return temp;
    }
}

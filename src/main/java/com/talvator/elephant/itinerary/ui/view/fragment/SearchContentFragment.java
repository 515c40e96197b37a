/*
 * Runs a nearby place search screen with four category tiles, a keyword box with suggestions, and
 * a result list loaded ten entries at a time around coordinateModel. Each request goes through
 * activedRoadBookLab, and its callback only posts a message to mhandler; mhandler's switch then
 * updates the list, the totals text, the progress dialog and the load-more state on the main
 * thread. searchType, pageIndex, resultModelList, coordinateModel, selectedScreen and httpState
 * are shared by the click, text, editor and message paths. onCreate must read the launch intent
 * before onCreateView, and createhandler must run before any adapter that is given mhandler.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ActivedRoadBookLab;
import com.talvator.elephant.itinerary.business.impl.ActivedRoadBookImpl;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.AreaModel;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.ScreenModel;
import com.talvator.elephant.itinerary.model.SearchModel;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.model.enums.BaiduCoordType;
import com.talvator.elephant.itinerary.model.params.GeocoderParamsModel;
import com.talvator.elephant.itinerary.ui.view.activity.ActivityTransmitData;
import com.talvator.elephant.itinerary.ui.view.activity.SearchResultActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorSearchActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.SearchAutoTextViewAdapter;
import com.talvator.elephant.itinerary.ui.view.adapter.SearchResultListAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.SearchScreenPopupView;
import com.talvator.elephant.itinerary.util.LocationHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.GeocoderHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchContentFragment extends Fragment implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    private View v = null;
    private String TAG = SearchContentFragment.class.getSimpleName();
    private Context context;
    private RelativeLayout hotel_but;
    private RelativeLayout food_but;
    private RelativeLayout attraction_but;
    private RelativeLayout filling_but;
    private Button gps_but;
    public PullToRefreshListView mPullListView;
    private ListView listView;
    private SearchResultListAdapter searchResultListAdapter;
    private Handler handler;
    private Handler mhandler;
    private ActivedRoadBookLab activedRoadBookLab;

    private ImageView search; //btn
    private AutoCompleteTextView searchLocaltion; //编辑框
    private TextView result_total; //总计
    private ListView search_result; //数据区
    private CustomProgressDialog customProgressDialog; //gps菊花
    private SearchAutoTextViewAdapter searchAutoTextViewAdapter; //自动补全adapter
    private SearchScreenPopupView searchScreenPopupView;//筛选View
    private Button map_all_but;//全局搜索地图按钮
    private PopupWindow popupWindow;
    private Button screen_but;//筛选按钮
    private List<SearchResultModel> autoResultModelList;//自动补全list
    private List<SearchResultModel> resultModelList;//搜索结果list
    /**
     * The what codes that mhandler's switch understands. Callbacks, clicks and the adapters all
     * report through them rather than touching views directly.
     */
    public static final int CLOSE = 0;
    public static final int TOSET = 1;
    public static final int DATA = 2;
    public static final int LOADCLOSE = 3;
    public static final int LOADSCREEN = 4;
    public static final int CLEARDATA = 5;
    public static final int LOADDATA = 6;
    public static final int TEXT = 7;
    public static final int AUTO = 8;
    public static final int SELECTED = 9;//自动补全点击
    public static final int NO_MORE_DATA = 10;//无数据
    public static final int LOAD_DATA = 11;//刷新数据
    private LocationHandle locationHandle;
    private CoordinateModel coordinateModel;
    private List<ScreenModel> selectedScreen;//已经被选中的筛选项

    private LinearLayout type_group;//未搜索时的type
    private TextView gpsText;

    /**
     * -2 means no category is chosen yet, and getDataByResult then skips the request. -1 means
     * keyword search. 0 to 3 are the category searches: attraction, hotel, food and gas station,
     * as in the onClick branches and getfilter.
     */
    private int searchType = -2;//当前搜索的类型
    /**
     * The index of the next page to request. Every new search resets it to 0. Only the DATA case
     * advances it, and only when the list is non-empty, so a failed or empty page is requested
     * again at the same index.
     */
    private int pageIndex = 0;//页码
    private int source = 0;//加载类型
    private int autoSource = 0;//加载类型
    private Boolean inputState = true;//输入回调控制量
    private boolean isNeedLocation = true;
    /**
     * Allows one automatic re-request after an empty page. LOAD_DATA sets it to true before
     * retrying, and any non-empty response sets it back to false.
     */
    private Boolean httpState = false;//失败后是否已重新请求数据
    private FragmentActivity fragmentActivity = null;
    /**
     * Read from the launch intent. When it is false, the screen searches around a coordinate and
     * address that were passed in, and it does not follow the device's position.
     */
    private boolean isCircum = true; //true 附近搜索，false 沿途服务

    /**
     * Shown as the location label in the route mode (isCircum false). When it is absent, no search
     * is started on open.
     */
    private String searchAddress = null;//沿途服务的地址
    /**
     * The keyword that load-more requests reuse when searchType is -1. It is set by the search
     * button, the editor action and a chosen suggestion.
     */
    private String currentKey; //当前关键字
    private LinearLayout backButton = null;

    public static final Fragment newInstance(Handler handler) {
        SearchContentFragment f = new SearchContentFragment();
        f.handler = handler;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        fragmentActivity = (FragmentActivity) context;
        selectedScreen = new ArrayList<ScreenModel>();
        // Must run here, before onCreateView, because onCreateView branches on isCircum and may
        // search with the searchType and coordinateModel read from the intent.
        getExtraData();
    }

    /**
     * 获取传递数据
     */
    private void getExtraData() {
        // Missing extras fall back to isCircum true, searchType -2, and a null coordinate and
        // address. A null coordinateModel makes every later search report that no location is
        // available.
        Intent data = fragmentActivity.getIntent();
        coordinateModel = (CoordinateModel) data.getSerializableExtra("extra_coordinate");
        isCircum = data.getBooleanExtra("extra_search_entry", true);
        searchType = data.getIntExtra("extra_search_type", -2);
        searchAddress = data.getStringExtra("extra_search_address");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.talvator_fragment_search_content, container, false);
        context = this.getActivity();
        // Two separate HTTP handles with different parsers are built: one for place searches
        // through activedRoadBookLab, and one for reverse geocoding through locationHandle.
        activedRoadBookLab = new ActivedRoadBookImpl(context, new HttpHandleImpl(new DefaultHttpParseImpl(), context));
        locationHandle = new LocationHandleImpl(new HttpHandleImpl(new GeocoderHttpParseImpl(), context), context);
        hotel_but = (RelativeLayout) v.findViewById(R.id.hotel_relatve);
        hotel_but.setOnClickListener(this);
        food_but = (RelativeLayout) v.findViewById(R.id.food_relatve);
        food_but.setOnClickListener(this);
        attraction_but = (RelativeLayout) v.findViewById(R.id.attraction_relatve);
        attraction_but.setOnClickListener(this);
        filling_but = (RelativeLayout) v.findViewById(R.id.filling_relatve);
        filling_but.setOnClickListener(this);
        screen_but = (Button) v.findViewById(R.id.screen_but);
        screen_but.setOnClickListener(this);
        searchLocaltion = (AutoCompleteTextView) v.findViewById(R.id.search_text);
        autoResultModelList = new ArrayList<SearchResultModel>();
        resultModelList = new ArrayList<SearchResultModel>();
        map_all_but = (Button) v.findViewById(R.id.map_all_but);
        map_all_but.setOnClickListener(this);
        result_total = (TextView) v.findViewById(R.id.result_total);
        mPullListView = (PullToRefreshListView) v.findViewById(R.id.listview_group);
        type_group = (LinearLayout) v.findViewById(R.id.type_group);
        search = (ImageView) v.findViewById(R.id.search);
        backButton = (LinearLayout) v.findViewById(R.id.talvator_search_back);
        // Pull-down and pull-to-load gestures are off. Only scroll loading is on, so reaching the
        // end of the list calls onPullUpToRefresh to fetch the page at pageIndex.
        mPullListView.setPullRefreshEnabled(false);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.i(TAG, "加载");
                source = 2;
                // Load-more repeats whichever search produced the current list. A keyword search
                // (-1) reuses currentKey, and a category search reuses searchType together with
                // the current filters.
                if (searchType == -1) {
                    getSearchByName(currentKey);
                } else {
                    getSearchResultByType(searchType);
                }
            }
        });
        listView = mPullListView.getRefreshableView();
        listView.setDividerHeight(1);
        setRelativeLayoutWidth();
        customProgressDialog = CustomProgressDialog.createDialog(context);
        // The handler has to exist before the two adapters below, because both are constructed
        // with mhandler. Building them earlier would hand them null.
        createhandler();
        searchAutoTextViewAdapter = new SearchAutoTextViewAdapter(context, autoResultModelList, mhandler,"");
        searchLocaltion.setAdapter(searchAutoTextViewAdapter);
        searchLocaltion.addTextChangedListener(this);
        searchLocaltion.setOnEditorActionListener(this);
        search.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The adapter is given the same resultModelList that the callbacks append to, so
        // notifyDataSetChanged is enough to show new pages.
        searchResultListAdapter = new SearchResultListAdapter(context, resultModelList, searchType, mhandler);
        listView.setAdapter(searchResultListAdapter);
        gpsText = (TextView) v.findViewById(R.id.gpsText);
        // Around-me mode shows a placeholder and starts locating the device, and the refresh
        // button forces a new fix. Route mode preselects the hotel tile, locks all four tiles, and
        // searches right away around the passed coordinate when an address was given.
        if (isCircum) {
            gpsText.setText("正在获取当前位置....");
            //搜集当前位置信息
            getCurrentLocation();
            //位置刷新按钮
            gps_but = (Button) v.findViewById(R.id.gps_but);
            gps_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isNeedLocation = true;
                    getCurrentLocation();
                }
            });
        } else {
            setHotelStatus();
            hotel_but.setClickable(false);
            attraction_but.setClickable(false);
            food_but.setClickable(false);
            filling_but.setClickable(false);
            if (searchAddress != null) {
                gpsText.setText(searchAddress);
                getDataByResult();
            } else {
                gpsText.setText("未获取到搜索地址");
            }
        }
        return v;
    }

    /**
     * 需要定位时重新获取地址
     */
    @Override
    public void onResume() {
        super.onResume();
        // isNeedLocation starts true, so the first resume locates the device as well. It becomes
        // false only after setCoordinateModel, which keeps a location chosen elsewhere from being
        // overwritten when the screen comes back.
        if (isNeedLocation) {
            getCurrentLocation();
        }
    }

    @Override
    public void onClick(View v) {
        // Each category tile highlights itself, sets its searchType, and starts a fresh search
        // through getDataByResult. That call also clears any filters picked for the previous
        // category.
        if (v.getId() == hotel_but.getId()) {//酒店查询
            butSeleteState(v);
            searchType = 1;
            getDataByResult();
        } else if (v.getId() == food_but.getId()) {//美食查询
            butSeleteState(v);
            searchType = 2;
            getDataByResult();
        } else if (v.getId() == attraction_but.getId()) {//景点查询
            butSeleteState(v);
            searchType = 0;
            getDataByResult();
        } else if (v.getId() == filling_but.getId()) {//加油站查询
            butSeleteState(v);
            searchType = 3;
            getDataByResult();
        } else if (v.getId() == screen_but.getId()) {//筛选
            // The filter popup spans the full screen width and runs from the button's top edge to
            // the bottom of the display. For example, a 1920 px tall display with the button at y
            // 300 gives a height of 1620.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            int W = mDisplayMetrics.widthPixels;
            int H = mDisplayMetrics.heightPixels - location[1];
            searchScreenPopupView = new SearchScreenPopupView(context, searchType, mhandler);
            // The hosting activity has to implement OnScreenResultListener, or this cast throws
            // ClassCastException.
            searchScreenPopupView.setOnScreenResultListener((SearchScreenPopupView.OnScreenResultListener) context);
            popupWindow = new PopupWindow(searchScreenPopupView, W, H);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Giving the popup a background drawable lets the outside-touch setting dismiss it
            // when the user taps elsewhere.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAsDropDown(v, 0, -10);
        } else if (v.getId() == map_all_but.getId()) {
            // The results are handed to the map screen through the ActivityTransmitData singleton
            // rather than the intent. An empty list instead posts NO_MORE_DATA, which shows a
            // toast and stops load-more.
            if (resultModelList != null && resultModelList.size() > 0) {
                ActivityTransmitData transmitData = ActivityTransmitData.getInstance();
                transmitData.putData("search_result_data", resultModelList);
                Intent intent = new Intent(context, SearchResultActivity.class);
                intent.putExtra("type", searchType);
                ((Activity) context).startActivityForResult(intent, TalvatorSearchActivity.SEARCH_RESULT_MAP);
            } else {
                Message message = mhandler.obtainMessage();
                message.what = NO_MORE_DATA;
                message.obj = "搜索结果为空";
                mhandler.sendMessage(message);
            }
        } else if (v.getId() == search.getId()) {
            //非空判断
            if (searchLocaltion.getText() != null && searchLocaltion.getText().length() > 0) {
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard, then starts a keyword search from page 0. The list is
                // cleared and the adapter notified before the request, so stale rows are gone
                // before the first page arrives.
                imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                pageIndex = 0;//重置当前页码
                searchType = -1;//默认查询
                autoSource = 1;//查询源
                currentKey = searchLocaltion.getText().toString();
                if (customProgressDialog != null) {
                    customProgressDialog.show();
                }
                resultModelList.clear();//清空原有适配器数据
                searchResultListAdapter.notifyDataSetChanged();
                getSearchByName(currentKey);//查询
                butdefault();//取消选中的type
            } else {
                // Empty input only posts a TOSET toast and leaves all search state as it was.
                Message message = new Message();
                message.what = TOSET;
                message.obj = "搜索内容不能为空";
                mhandler.sendMessage(message);
            }
        } else if (v.getId() == backButton.getId()) {
            Intent intent = new Intent();
            // Returns result code 8888 with an empty intent to the caller, then closes the host
            // activity.
            fragmentActivity.setResult(8888, intent);
            fragmentActivity.finish();
        }
    }


    /**
     * HOTEL SELETE STATE
     */
    private void setHotelStatus() {
        // Gives the hotel tile its selected drawable and the other three their plain colors. It is
        // shared by the hotel branch of butSeleteState and by route mode on open.
        attraction_but
                .setBackgroundColor(getResources().getColor(R.color.green));
        hotel_but.setBackgroundResource(R.drawable.talvator_search_item_blue);
        food_but
                .setBackgroundColor(getResources().getColor(R.color.orange));
        filling_but
                .setBackgroundColor(getResources().getColor(R.color.dark_orange));
    }

    /**
     * type but 切换
     *
     * @param v
     */
    public void butSeleteState(View v) {
        // Matches the clicked view by id. The clicked tile gets its selected drawable and the
        // other three get their plain colors. A view that is none of the four tiles changes
        // nothing.
        if (attraction_but.getId() == v.getId()) {
            attraction_but
                    .setBackgroundResource(R.drawable.talvator_search_item_green);
            hotel_but.setBackgroundColor(getResources().getColor(R.color.blue));
            food_but.setBackgroundColor(getResources().getColor(R.color.orange));
            filling_but
                    .setBackgroundColor(getResources().getColor(R.color.dark_orange));
        } else if (v.getId() == hotel_but.getId()) {
            setHotelStatus();
        } else if (v.getId() == food_but.getId()) {
            attraction_but
                    .setBackgroundColor(getResources().getColor(R.color.green));
            hotel_but.setBackgroundColor(getResources().getColor(R.color.blue));
            food_but.setBackgroundResource(R.drawable.talvator_search_item_orange);
            filling_but
                    .setBackgroundColor(getResources().getColor(R.color.dark_orange));
        } else if (v.getId() == filling_but.getId()) {
            attraction_but
                    .setBackgroundColor(getResources().getColor(R.color.green));
            hotel_but.setBackgroundColor(getResources().getColor(R.color.blue));
            food_but.setBackgroundColor(getResources().getColor(R.color.orange));
            filling_but
                    .setBackgroundResource(R.drawable.talvator_search_item_red);
        }
    }

    /**
     * 取消选中状态
     */
    public void butdefault() {
        // Puts all four tiles back to their plain colors. Keyword searches and coordinate changes
        // call it because they are not tied to a category.
        attraction_but
                .setBackgroundColor(getResources().getColor(R.color.green));
        hotel_but.setBackgroundColor(getResources().getColor(R.color.blue));
        food_but.setBackgroundColor(getResources().getColor(R.color.orange));
        filling_but
                .setBackgroundColor(getResources().getColor(R.color.dark_orange));
    }

    /**
     * 新搜索的请求入口到此执行
     */
    public void getDataByResult() {
        // Starting a category search clears the filters and the list, resets paging, and scrolls
        // to the top. The request itself only goes out once a category is set (searchType not -2).
        if (coordinateModel != null) {
            selectedScreen.clear();
            resultModelList.clear();//清空原有适配器数据
            searchResultListAdapter.notifyDataSetChanged();
            source = 0;
            pageIndex = 0;
            customProgressDialog.show();
            if (searchType != -2) {
                getSearchResultByType(searchType);
            }
            // Taking focus before setSelection(0) makes the jump to the first row happen even when
            // the list was scrolled or had no focus.
            listView.requestFocusFromTouch();
            listView.setSelection(0);//跳转到第一页
        } else {
            Message message = new Message();
            message.what = TOSET;
            message.obj = "暂未获取到位置信息";
            mhandler.sendMessage(message);
        }
    }

    /**
     * Splits the screen width into four equal square tiles after reserving a fixed gap. For
     * example, at density 2.0 and 1080 px width, px2dip(25) is 50, so each tile is (1080 - 50) / 4
     * = 257 px. The last three tiles get a 10 px left margin.
     */
    public void setRelativeLayoutWidth() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int W = mDisplayMetrics.widthPixels;
        int width = (W - px2dip(context, 25)) / 4;
        Log.i(TAG, "width" + width);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, width);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, width);
        llp.setMargins(px2dip(context, 5), 0, 0, 0);
        hotel_but.setLayoutParams(ll);
        food_but.setLayoutParams(llp);
        attraction_but.setLayoutParams(llp);
        filling_but.setLayoutParams(llp);
    }

    /**
     * Multiplies the value by the display density and rounds to the nearest integer by adding 0.5
     * before truncating. For example, 25 at density 2.0 gives 50, and 5 at density 1.5 gives 8.
     */
    public static int px2dip(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取当前地址
     */
    private String getCurrentLocation() {
        // Locating and geocoding run on a background thread, and the label is updated in
        // onPostExecute on the main thread. address is never assigned, so the method's return
        // value is always null.
        String address = null;
        if (NetworkHelper.isNetworkConnected(context)) {
            if (isCircum) {
                gpsText.setText("正在获取当前位置....");
            }
            new AsyncTask<Void, Void, AreaModel>() {

                @Override
                protected AreaModel doInBackground(Void... params) {
                    // Any IOException, HttpException or LoginValidationException is printed and
                    // leaves am null. onPostExecute treats null as a failed lookup.
                    CoordinateModel coordinate = locationHandle.getCurrentLocation(getActivity());
                    GeocoderParamsModel geocoderParamsModel = new GeocoderParamsModel();
                    geocoderParamsModel.setAk("YOUR_BAIDU_AK");
                    geocoderParamsModel.setCoordtype(BaiduCoordType.Bdll);
                    geocoderParamsModel.setCoordinateModel(coordinate);
                    AreaModel am = null;
                    try {
                        am = locationHandle.getAreaByLocation(geocoderParamsModel);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (HttpException e) {
                        e.printStackTrace();
                    } catch (LoginValidationException e) {
                        e.printStackTrace();
                    }
                    return am;
                }

                @Override
                protected void onPostExecute(AreaModel areaModel) {
                    super.onPostExecute(areaModel);
                    // The coordinate is read again here on the main thread and replaces
                    // coordinateModel when isCircum is true, even when geocoding failed. Only the
                    // label depends on the geocode result.
                    if (isCircum) {
                        coordinateModel = locationHandle.getCurrentLocation(getActivity());
                        if (areaModel != null && areaModel.getAddress() != null) {
                            gpsText.setText(areaModel.getAddress() + "  附近");
                        } else {
                            gpsText.setText("未能获取到当前位置");
                        }
                    }
                }
            }.execute();
        } else {
            NetworkHelper.notNetWorkToast(context);
        }
        return address;
    }

    /**
     * 检查当前位置并计算筛选条件
     *
     * @param type
     */

    private void getSearchResultByType(int type) {
        // Requests one page of 10 results at pageIndex around coordinateModel, passing the radius
        // 500000 and the filter for this category. The anonymous callback sends a failure to
        // networkFault, while success and empty replies go through SearchResultCallBack.
        if (NetworkHelper.isNetworkConnected(context)) {
            if (coordinateModel != null && coordinateModel.getLongitude() != null && coordinateModel.getLatitude() != null) {
                // The model stores latitude and longitude as strings, and Double.valueOf throws
                // NumberFormatException if either one is not numeric.
                LatLng latLng = new LatLng(Double.valueOf(coordinateModel.getLatitude()), Double.valueOf(coordinateModel.getLongitude()));
                activedRoadBookLab.poiSearch(latLng, type, pageIndex, 10, getfilter(type), 500000, new SearchResultCallBack() {
                    @Override
                    public void failed(Object obj) {
                        super.failed(obj);
                        networkFault();
                    }
                });
                // Marks the list as having more data as soon as the request is sent. The DATA case
                // then corrects this to false once the list reaches the reported total.
                mPullListView.setHasMoreData(true);
            } else {
                Message message = new Message();
                message.what = TOSET;
                message.obj = "无法获取当前位置信息";
                mhandler.sendMessage(message);
            }
        } else {
            // With no network, the pending refresh indicator is finished before the toast so the
            // list does not stay in a loading state.
            if (mPullListView != null) {
                mPullListView.onPullDownRefreshComplete();
            }
            Message message = new Message();
            message.what = TOSET;
            message.obj = "暂无网络无法请求数据";
            mhandler.sendMessage(message);
        }
    }

    /**
     * 为结果列表重新编号
     */
    private void changeNum() {
        // Numbers rows from 1 across the whole accumulated list, not per page. After a second page
        // of 10, the rows are 1 to 20.
        if (resultModelList != null && resultModelList.size() > 0) {
            for (int i = 0; i < resultModelList.size(); i++) {
                resultModelList.get(i).setItemId(i + 1);
            }
        }
    }


    /**
     * 根据筛选类选项来过滤字段返回
     *
     * @param type //0：景点；1：酒店；2：美食；3：加油站
     * @return
     */
    private String getfilter(int type) {
        // Builds a pipe-joined filter from the selected options. Only hotels (1) and food (2) get
        // any terms, so any other type returns an empty string.
        String filter = "";
        List<ScreenModel> screenModels = selectedScreen;
        boolean foodPriceSet = false;
        // Checks first whether a food price is among the selections, so the default food price
        // range is not added next to an explicit one.
        if (screenModels != null) {
            for (ScreenModel item : screenModels) {
                if (item.getScreentype().equals("美食价格")) {
                    foodPriceSet = true;
                }
            }
        }
        if (screenModels != null && screenModels.size() > 0) {
            for (ScreenModel item : screenModels) {
                if (type == 1) {//计算酒店字段
                    if (item.getScreentype().equals("酒店价格")) {
                        // Each option value must be a numeric string, or Integer.valueOf throws
                        // NumberFormatException. An unmatched number adds nothing. For example,
                        // hotel price 2 with star 4 gives "price:201,500|hotelstar:4,4|" before
                        // trimming.
                        switch (Integer.valueOf(item.getValue())) {//价格区间格式为 最小值,最大值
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
                        }
                    }
                    if (item.getScreentype().equals("星级")) {
                        switch (Integer.valueOf(item.getValue())) {
                            case 1:
                                filter += "hotelstar:1,1|";
                                break;
                            case 2:
                                filter += "hotelstar:2,2|";
                                break;
                            case 3:
                                filter += "hotelstar:3,3|";
                                break;
                            case 4:
                                filter += "hotelstar:4,4|";
                                break;
                            case 5:
                                filter += "hotelstar:5,5|";
                                break;
                        }
                    }
                } else if (type == 2) {//计算美食字段
                    if (item.getScreentype().equals("美食价格")) {
                        switch (Integer.valueOf(item.getValue())) {//价格区间格式为 最小值,最大值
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
                                break;
                            default:
                                break;
                        }
                    }else if (!foodPriceSet) {//未筛选价格条件下添加默认筛选
                        foodPriceSet = true;
                        filter += "avgprice:0,32767|";
                    }
                    // For food, a group-buy value of 0 or 1 becomes an exact-match term, and other
                    // values are ignored. For example, with only group-buy 1 selected, the result
                    // is "avgprice:0,32767|gasdeal:1,1".
                    if (item.getScreentype().equals("团购")) {
                        switch (Integer.valueOf(item.getValue())) {
                            case 0:
                                filter+="gasdeal:0,0|";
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
        if (filter.length() > 0) {
            // Drops the trailing pipe left by the last term, so "price:0,200|" becomes
            // "price:0,200".
            filter = filter.substring(0, filter.lastIndexOf("|"));
        }
        Log.i(TAG, "filter:" + filter);
        return filter;
    }

    /**
     * 获取当前搜索的类型
     *
     * @return
     */
    private String getSearchType() {
        // Gives the category word used at the end of the totals text. Keyword search (-1) and no
        // category (-2) fall through to an empty string.
        String s = "";
        switch (searchType) {
            case 0:
                s = "景点";
                break;
            case 1:
                s = "酒店";
                break;
            case 2:
                s = "美食";
                break;
            case 3:
                s = "加油站";
                break;
        }
        return s;
    }

    /**
     * 初始化筛选按钮
     */
    private void setScreenButton() {
        map_all_but.setVisibility(View.VISIBLE);
        result_total.setVisibility(View.VISIBLE);
        // The filter button is shown only for hotel and food, the two types for which getfilter
        // builds terms. The totals line is hidden for gas stations.
        if (searchType == 1 || searchType == 2) {
            screen_but.setVisibility(View.VISIBLE);
        } else {
            screen_but.setVisibility(View.GONE);
        }
        if (searchType == 3) {
            result_total.setVisibility(View.GONE);
        } else {
            result_total.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 由其他的确定位置回调
     *
     * @param localtionName 当前位置名称
     * @param lan           当前纬度
     * @param lon           当前经度
     */
    public void setCoordinateModel(String localtionName, double lan, double lon) {
        // Called when a location is chosen elsewhere. Clearing isNeedLocation stops onResume from
        // replacing this coordinate with the device's position. The label and list updates are
        // posted to mhandler, so they run after the current call finishes.
        isNeedLocation = false;
        butdefault();
        CoordinateModel coordinate = new CoordinateModel();
        coordinate.setLatitude(String.valueOf(lan));
        coordinate.setLongitude(String.valueOf(lon));
        coordinateModel = coordinate;
        Message messageTExt = new Message();
        messageTExt.what = TEXT;
        messageTExt.obj = localtionName;
        mhandler.sendMessage(messageTExt);
        Message messageClear = new Message();
        messageClear.what = CLEARDATA;
        mhandler.sendMessage(messageClear);
        result_total.setText("");
        screen_but.setVisibility(View.GONE);
    }

    /**
     * 关键字编辑框监听
     *
     * @param s
     * @param start
     * @param count
     * @param after
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Suggestions start at two characters. inputState lets only one suggestion request be in
        // flight at a time; each of the request's callbacks sets it back to true.
        if (s != null && s.length() >= 2 && inputState) {
            // Marks the suggestion request as coming from typing. The suggestion list is emptied
            // before the request, and the callback then fills it with the new matches.
            autoSource = 0;
            if (NetworkHelper.isNetworkConnected(context)) {
                autoResultModelList.clear();
                if (coordinateModel != null && coordinateModel.getLongitude() != null && coordinateModel.getLatitude() != null) {
                    LatLng latLng = new LatLng(Double.valueOf(coordinateModel.getLatitude()), Double.valueOf(coordinateModel.getLongitude()));
                    inputState = false;
                    activedRoadBookLab.poiSearchByKey(latLng, 0, 10, s.toString(), new RequstCallBack<SearchModel>() {
                        @Override
                        public void success(SearchModel result) {
                            super.success(result);
                            if (result != null) {
                                // Both the matched and the empty case post AUTO with the same
                                // autoResultModelList, so an empty reply clears the dropdown. A
                                // null reply posts LOADCLOSE instead.
                                if (result.isState() && result.getSearchresultlist() != null && result.getSearchresultlist().size() > 0) {//有数据
                                    autoResultModelList.addAll(result.getSearchresultlist());
                                    httpState=false;
                                    Message message = new Message();
                                    message.what = AUTO;
                                    message.obj = autoResultModelList;
                                    mhandler.sendMessage(message);
                                }else{//无结果
                                    Message message = new Message();
                                    message.what = AUTO;
                                    message.obj = autoResultModelList;
                                    mhandler.sendMessage(message);
                                }
                            } else {//请求异常
                                Message message = new Message();
                                message.what = LOADCLOSE;
                                mhandler.sendMessage(message);
                            }
                            inputState = true;
                        }

                        @Override
                        public void failed(Object obj) {
                            super.failed(obj);
                            inputState = true;
                            // On failure or exception, only the refresh indicators are finished.
                            // The suggestion list stays as it was cleared before the request.
                            if (mPullListView != null) {
                                mPullListView.onPullDownRefreshComplete();
                                mPullListView.onPullUpRefreshComplete();
                            }
                        }

                        @Override
                        public void exception(Exception e) {
                            super.exception(e);
                            inputState = true;
                            if (mPullListView != null) {
                                mPullListView.onPullDownRefreshComplete();
                                mPullListView.onPullUpRefreshComplete();
                            }
                        }
                    });
                } else {
                    Message message = new Message();
                    message.what = TOSET;
                    message.obj = "无法获取当前位置信息";
                    mhandler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = TOSET;
                message.obj = "暂无网络无法请求数据";
                mhandler.sendMessage(message);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Appends a page of search results to resultModelList and tells the handler; a null result is
     * reported as a network fault.
     */
    private class SearchResultCallBack extends RequstCallBack<SearchModel> {
        @Override
        public void success(SearchModel result) {
            super.success(result);
            if (result != null) {
                // A non-empty page is appended to resultModelList and sent as DATA together with
                // its totals. An empty page sends LOAD_DATA, which retries once.
                if (result.isState()&&result.getSearchresultlist() != null && result.getSearchresultlist().size() > 0) {
                    resultModelList.addAll(result.getSearchresultlist());
                    httpState=false;
                    Message message = new Message();
                    message.what = DATA;
                    message.obj = result;
                    mhandler.sendMessage(message);
                } else {//无结果
                    Message message = new Message();
                    message.what = LOAD_DATA;
                    mhandler.sendMessage(message);
                }
            } else {
                //请求异常
                networkFault();
            }
        }

        /**
         * Keyword searches use this class without overriding failed, so only the category search's
         * anonymous subclass reaches this method on failure. A null success result reaches it from
         * both kinds of search.
         */
        void networkFault() {
            Message messaget = mhandler.obtainMessage();
            messaget.what = NO_MORE_DATA;
            messaget.obj = "网络异常,请检查网络连接";
            mhandler.sendMessage(messaget);
            // After a null result or a failure, the toast and end-of-data message is followed
            // by LOADCLOSE to dismiss the progress dialog.
            Message message = new Message();
            message.what = LOADCLOSE;
            mhandler.sendMessage(message);
        }
    }

    /**
     * 根据关键字返回搜索结果
     *
     * @param key
     */
    private void getSearchByName(String key) {
        // Requests one page of 10 keyword matches at pageIndex around coordinateModel, with no
        // filter. The request is sent only when both coordinate strings are present.
        if (NetworkHelper.isNetworkConnected(context)) {
            autoSource = 1;
            source = 3;
            if (coordinateModel != null && coordinateModel.getLongitude() != null && coordinateModel.getLatitude() != null) {
                // Load-more is turned on before the request. The DATA or NO_MORE_DATA case then
                // settles the real state.
                mPullListView.setHasMoreData(true);
                LatLng latLng = new LatLng(Double.valueOf(coordinateModel.getLatitude()), Double.valueOf(coordinateModel.getLongitude()));
                activedRoadBookLab.poiSearchByKey(latLng, pageIndex, 10, key, new SearchResultCallBack());

            } else {
                Message message = new Message();
                message.what = TOSET;
                message.obj = "无法获取当前位置信息";
                mhandler.sendMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = TOSET;
            message.obj = "暂无网络无法请求数据";
            mhandler.sendMessage(message);
        }
    }


    /**
     * 建立handler 等待
     */
    private void createhandler() {
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // CLOSE re-runs the current category search from page 0 with the filters now
                    // in selectedScreen, after dismissing the filter popup. It assigns a new list
                    // object, so the DATA case must point the adapter at resultModelList again.
                    case CLOSE:
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        source = TOSET;
                        customProgressDialog.show();
                        resultModelList = new ArrayList<SearchResultModel>();
                        pageIndex = 0;//重置页码
                        getSearchResultByType(searchType);
                        break;
                    case TOSET:
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        if (mPullListView != null) {
                            mPullListView.onPullUpRefreshComplete();
                        }
                        break;
                    case DATA:
                        if (msg.obj != null) {
                            SearchModel searchModel = (SearchModel) msg.obj;
                            if (resultModelList != null && resultModelList.size() > 0) {
                                // The page index moves forward only once a page has been stored.
                                // For example, with a total of 25, pages of 10, 10 and 5 bring the
                                // size to 25, and load-more is then turned off.
                                pageIndex++;//启用下一页数据
                                changeNum();//改变自己的id号
                                searchResultListAdapter.resultModels = resultModelList;
                                searchResultListAdapter.searchType = searchType;
                                searchResultListAdapter.notifyDataSetChanged();
                                if (mPullListView != null) {
                                    if (resultModelList.size() >= searchModel.getTotal()) {
                                        mPullListView.setHasMoreData(false);
                                    } else {
                                        mPullListView.setHasMoreData(true);
                                    }
                                    mPullListView.onPullUpRefreshComplete();
                                }
                            }
                            // The distance is divided by 1000, multiplied by 10, rounded, and
                            // divided by 10.0 to keep one decimal place. For example, 12000 shows
                            // as 12.0.
                            result_total.setText(Math.round(Double.valueOf(searchModel.getDistance() / 1000) * 10) / 10.0 + "km内共找到" + searchModel.getTotal() + "家" + getSearchType());//设置总量
                            setScreenButton();
                        }
                        if (customProgressDialog != null) {
                            customProgressDialog.dismiss();
                        }
                        break;
                    case LOADCLOSE:
                        if (customProgressDialog != null) {
                            customProgressDialog.dismiss();
                        }
                        mPullListView.onPullUpRefreshComplete();
                        mPullListView.setHasMoreData(false);//加载已经到头啦
                        break;
                    case CLEARDATA:
                        if (resultModelList != null) {
                            // Empties the shared list in place, then clears the adapter's own list
                            // and reattaches the adapter so the list view drops every row.
                            resultModelList.removeAll(resultModelList);
                            if (searchResultListAdapter != null) {
                                searchResultListAdapter.resultModels.clear();
                                searchResultListAdapter.notifyDataSetChanged();
                                listView.setAdapter(searchResultListAdapter);
                            }
                        }
                        break;
                    case LOADDATA://重新设置结果适配器
                        // Replaces the adapter with one built from the current list and
                        // searchType.
                        searchResultListAdapter = new SearchResultListAdapter(context, resultModelList, searchType, mhandler);
                        listView.setAdapter(searchResultListAdapter);
                        break;
                    case TEXT:
                        if (msg.obj != null) {
                            gpsText.setText(msg.obj.toString() + "  附近");
                        }
                        break;
                    case AUTO:
                        if (msg.obj != null) {
                            List<SearchResultModel> list = (List<SearchResultModel>) msg.obj;
                            // The old suggestion adapter is cleared and a new one is attached for
                            // the returned list, given the text currently in the box.
                            searchAutoTextViewAdapter.resultModelList.clear();
                            searchAutoTextViewAdapter = new SearchAutoTextViewAdapter(context, list, mhandler,searchLocaltion.getText().toString());
                            searchLocaltion.setAdapter(searchAutoTextViewAdapter);
                            searchAutoTextViewAdapter.notifyDataSetChanged();
                        }
                        break;
                    case SELECTED://补全列表选中
                        searchLocaltion.dismissDropDown();
                        //隐藏输入法
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // Choosing a suggestion turns it into the new search center. Its name
                        // becomes the keyword and the label, its coordinates replace
                        // coordinateModel, and a keyword search from page 0 follows.
                        searchType = -1;
                        if (msg.obj != null) {
                            if (customProgressDialog != null) {
                                customProgressDialog.show();
                            }
                            autoSource = 0;
                            pageIndex = 0;
                            SearchResultModel resultModel = (SearchResultModel) msg.obj;
                            gpsText.setText(resultModel.getName() + "  附近");
                            coordinateModel = new CoordinateModel();
                            coordinateModel.setLongitude(String.valueOf(resultModel.getLongitude()));
                            coordinateModel.setLatitude(String.valueOf(resultModel.getLatitude()));
                            resultModelList.clear();
                            searchResultListAdapter.notifyDataSetChanged();
                            currentKey = resultModel.getName();
                            getSearchByName(currentKey);
                            butdefault();
                        }
                        break;
                    case NO_MORE_DATA://无数据
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        mPullListView.onPullUpRefreshComplete();
                        mPullListView.setHasMoreData(false);//加载已经到头啦
                        break;
                    case LOAD_DATA://数据加载
                        // The first empty page triggers one more identical request. A second empty
                        // page in a row stops, shows an empty-result toast, and hides the totals
                        // line. httpState is reset only when a non-empty page arrives.
                        if (!httpState) {
                            httpState = true;
                            Log.i("poiSearch", "正在重新获取数据");
                            if (searchType == -1) {//关键字搜索
                                getSearchByName(currentKey);
                            } else {
                                getSearchResultByType(searchType);
                            }
                        } else {
                            mPullListView.onPullUpRefreshComplete();
                            Toast.makeText(context, "查找数据为空", Toast.LENGTH_SHORT).show();
                            result_total.setVisibility(View.GONE);
                        }
                        if (customProgressDialog != null) {
                            customProgressDialog.dismiss();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == searchLocaltion.getId()) {
            // 3 is the value of the keyboard's search action. A hardware Enter key is accepted
            // too, and event may be null for IME actions.
            if (actionId == 3
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                //非空判断
                if (searchLocaltion.getText() != null && searchLocaltion.getText().length() > 0) {
                    //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    pageIndex = 0;//重置当前页码
                    searchType = -1;//默认查询
                    autoSource = 1;//查询源
                    searchLocaltion.dismissDropDown();
                    currentKey = searchLocaltion.getText().toString();
                    resultModelList.clear();//清空原有适配器数据
                    searchResultListAdapter.notifyDataSetChanged();
                    if (customProgressDialog != null) {
                        customProgressDialog.show();
                    }
                    getSearchByName(currentKey);//查询
                    butdefault();//取消选中的type
                    // Returning true consumes the action. An empty box falls through to false
                    // after the toast, so other handlers may still see the key.
                    return true;
                } else {
                    Message message = new Message();
                    message.what = TOSET;
                    message.obj = "搜索内容不能为空";
                    mhandler.sendMessage(message);
                }
            }
        }
        return false;
    }


    /**
     * 筛选结果回调
     *
     * @param screenModel
     */
    public void onCureentResult(ScreenModel screenModel) {
        // Keeps at most one selection per screen type. Picking hotel price 1 and then price 3
        // leaves a single entry with value 3 in its original position.
        int i = modelIsExist(screenModel);
        if (i != -1) {
            selectedScreen.set(i, screenModel);
        } else {
            selectedScreen.add(screenModel);
        }
    }

    /**
     * 是否存在当前对象
     *
     * @param screenModel
     * @return
     */
    private int modelIsExist(ScreenModel screenModel) {
        // Returns the index of the first selection with the same screen type, or -1 when the
        // argument is null or nothing matches. The comparison calls equals on the stored item's
        // type, so a stored item with a null type throws.
        int temp = -1;
        if (screenModel != null && selectedScreen.size() > 0) {
            for (int i = 0; i < selectedScreen.size(); i++) {
                if (selectedScreen.get(i).getScreentype().equals(screenModel.getScreentype())) {
                    temp = i;
                    break;
                }
            }
        }
        return temp;
    }

}

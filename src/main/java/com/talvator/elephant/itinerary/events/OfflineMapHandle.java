/*
 * Drives the offline-map download screens: it builds the rows of the all-cities list and of the
 * download-manager list from the map SDK's city records and update elements, then keeps each row's
 * progress text, finish label and state icon in step with the downloads. Start and pause requests
 * go out as local broadcasts, and only while Wi-Fi is connected. A receiver registered in the
 * constructor feeds progress and completion back into four maps of rows keyed by city ID. Each
 * row's icon carries an OfflineMapModle tag whose state (0 not downloaded, 1 downloading or
 * waiting, 2 paused, 3 finished) decides what a click does. Call setAllOfflineList before
 * initOfflineDate finishes loading, initProvinceList before initCityList, initUpdate before
 * building manager rows, and onDestroy at the end.
 */
package com.talvator.elephant.itinerary.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.OfflineMapModle;
import com.talvator.elephant.itinerary.ui.view.activity.OfflineMapActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.TalvatorListViewAdapter;
import com.talvator.elephant.itinerary.ui.view.fragment.OfflineMapAllListFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.OfflineMapDownFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.OfflineMapCityView;
import com.talvator.elephant.itinerary.ui.view.share.button.OfflineMapProvincialView;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关于百度离线地图的操作
 */
public class OfflineMapHandle {

    /**
     * Message sent by the loader thread in initOfflineDate once the city list has been fetched.
     */
    private static final int DATE_INIT_FINISH = 0x01;
    public static final int UPDATA = 1;
    public static final int FINISH = 2;
    /**
     * Update-element status treated as not started: rows with this status show the download size
     * instead of progress.
     */
    public static final int WAITING = 0;


    private static final int SPACE_CITY_LIST_FINISH = 0x02;

    private Context context;
    /**
     * Singleton from OfflineMapDownHelper.getInstance that runs the SDK queries and removals.
     */
    private OfflineMapDownHelper offlineMap;
    /**
     * Used both to send start and pause requests and to receive the progress broadcasts.
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * 所有可下载列表
     */
    private LinearLayout allOfflineList;

    private OfflineMapAllListFragment allListFragment;
    /**
     * The province city list currently expanded; provinceClick hides it before showing another
     * one.
     */
    private ListView preProvinceListView;

    /**
     * Set only by initUpdate; initSingleDownView and the manager-page completion path in
     * setRatioUI call it directly, so initUpdate must run before them.
     */
    private OfflineMapDownFragment downFragment;

    /**
     * Province ID to the IDs of its child cities, filled per province by initCityList and read
     * when that province's header row is clicked.
     */
    private HashMap<Integer, ArrayList<Integer>> provinceCityMap;

    /**
     * 所有还没下载完成的城市，显示在所有可下载页面中
     */
    private HashMap<Integer, DownItemView> downList;
    /**
     * 所有已经下载的城市，显示在所有可下载页面中
     */
    private HashMap<Integer, DownItemView> downedList;
    /**
     * 所有还没下载完成的城市，显示在下载管理页面中
     */
    private HashMap<Integer, DownItemView> downListDown;
    /**
     * 所有已经下载的城市，显示在下载管理页面中
     */
    private HashMap<Integer, DownItemView> downedListDown;

    /**
     * Top-level records from the SDK city list, loaded on the background thread in
     * initOfflineDate.
     */
    private ArrayList<MKOLSearchRecord> searchRecords;
    /**
     * Refreshed from the SDK by initUpdate and initDownListAll.
     */
    private ArrayList<MKOLUpdateElement> updateElements;

    /**
     * 初始化程序
     *
     * @param context
     */
    public OfflineMapHandle(Context context) {
        this.context = context;
        offlineMap = OfflineMapDownHelper.getInstance(context);
        broadcastManager = LocalBroadcastManager.getInstance(context);

        // The receiver stays registered for progress and completion actions until onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("offline_state_action");
        intentFilter.addAction("offline_finished_action");
        broadcastManager.registerReceiver(offlineStateReceiver, intentFilter);

    }

    /**
     * Loads the city list off the UI thread, then posts to handler, which builds the rows into
     * allOfflineList on the thread that created this object; setAllOfflineList must therefore be
     * called before that message is handled.
     */
    public void initOfflineDate(final OfflineMapAllListFragment allListFragment) {
        this.allListFragment = allListFragment;

        new Thread(new Runnable() {
            public void run() {
                // Both all-list maps are recreated here, dropping any rows registered earlier.
                downList = new HashMap<Integer, DownItemView>();
                downedList = new HashMap<Integer, DownItemView>();
                searchRecords = offlineMap.getOfflineCityList();
                handler.sendEmptyMessage(DATE_INIT_FINISH);
            }
        }).start();
    }

    /**
     * Gives the manager page fresh maps, so rows built afterwards by initSingleDownView register
     * there.
     */
    public void initUpdate(OfflineMapDownFragment downFragment) {
        this.downFragment = downFragment;
        updateElements = offlineMap.getAllUpdateInfo();

        downedListDown = new HashMap<Integer, DownItemView>();
        downListDown = new HashMap<Integer, DownItemView>();
    }

    /**
     * Builds one manager row per update element, skipping statuses 7, 9 and 5; returns an empty
     * list when the SDK gives null.
     */
    public List<View> initDownListAll() {
        List<View> viewList = new ArrayList<View>();
        updateElements = offlineMap.getAllUpdateInfo();
        if (updateElements != null) {
            for (MKOLUpdateElement element : updateElements) {
                // 跳过状态为 7、9、5 的城市
                if (element.status != 7 && element.status != 9 && element.status != 5) {
                    OfflineMapCityView minCityView =
                            new OfflineMapCityView(context, null,
                                    OfflineMapHandle.this, element,
                                    0);
                    viewList.add(minCityView);
                }
            }
        }
        return viewList;
    }

    /**
     * 下载状态广播接收器
     */
    private BroadcastReceiver offlineStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions carry the city in "cityId"; the progress action carries the percentage
            // in "state", and a value of -2 is handled as a pause of every download.
            String action = intent.getAction();
            int cityId = intent.getIntExtra("cityId", -1);
            int ratio = intent.getIntExtra("state", -1);
            if (action.equals("offline_state_action")) {
                // On -2 every pending row on both pages switches to paused and the manager's
                // downloading count is reset; the two ratio calls below still run afterwards with
                // -2.
                if (ratio == -2) {
                    setPauseAllUI(downList);
                    setPauseAllUI(downListDown);
                    if (downFragment != null)
                        downFragment.resetDowningNum();
                }
                // Type 0 targets the all-list maps and type 2 the manager maps. Example: state 37
                // for city 131 shows "37%" on that city's row on each page where it is registered
                // as pending.
                setRatioUI(downList, cityId, ratio, 0);
                setRatioUI(downListDown, cityId, ratio, 2);
            } else if (action.equals("offline_finished_action")) {
                setRatioUI(downList, cityId, 100, 0);
                setRatioUI(downListDown, cityId, 100, 2);
            }
        }

    };

    /**
     * Bound to the thread that constructs this object; runs initProvinceList once the loader
     * thread is done.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DATE_INIT_FINISH:
                    initProvinceList(allOfflineList);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Resets provinceCityMap, then adds one row per record. Provinces (cityType 1) get an
     * expandable province view. Other records get a clickable city row followed by a divider, with
     * the view ID set to the city ID so findViewById(cityID) can find it later.
     */
    public void initProvinceList(LinearLayout listView) {
        provinceCityMap = new HashMap<Integer, ArrayList<Integer>>();
        for (MKOLSearchRecord searchRecord : searchRecords) {
            if (searchRecord.cityType == 1) {
                listView.addView(new OfflineMapProvincialView(context,
                        searchRecord, OfflineMapHandle.this));
            } else {
                OfflineMapCityView view =
                        new OfflineMapCityView(context, searchRecord,
                                OfflineMapHandle.this, null,
                                0);
                view.setOnClickListener(municipalityListener);
                view.setId(searchRecord.cityID);
                view.setBackgroundColor(context.getResources().getColor( R.color.white));
                listView.addView(view);
                listView.addView(View.inflate(context, R.layout.background_dvider,null));
            }
        }
    }

    /**
     * 初始化已经下载城市的界面
     *
     * @param cityName
     * @param textView
     * @param stateIcon
     * @param searchRecord
     * @return
     */
    public OfflineMapModle initAllDownView(TextView cityName, TextView textView,
                                           ImageView stateIcon, TextView finishView,
                                           MKOLSearchRecord searchRecord) {
        // Builds an all-list row for a search record. A status below 5 other than 0 shows progress
        // through initMKOLUpdateElementView and registers the row in downedList (status 4) or
        // downList, so later broadcasts can reach it. Any other case shows the download size and
        // returns state 0.
        OfflineMapModle modle = new OfflineMapModle();
        DownItemView itemView = new DownItemView();
        itemView.stateImg = stateIcon;
        itemView.finishText = finishView;
        itemView.ratioText = textView;
        MKOLUpdateElement element =
                offlineMap.getUpdateInfo(searchRecord.cityID);
        // Example: status 3 with ratio 42 lands in downList showing "42%" with the pause icon; a
        // missing element, or status 0 or 5, shows the record's size.
        if (element != null && element.status < 5 && element.status != WAITING) {
            modle = initMKOLUpdateElementView(itemView, element);
            // 添加城市到列表集合[已下载城市]和[未下载城市]
            if (element.status == 4) {
                downedList.put(element.cityID, itemView);
            } else {
                // 添加城市到列表集合[未下载城市]
                downList.put(element.cityID, itemView);
            }
        } else {
            itemView.ratioText.setText(formatDataSize(searchRecord.size));// 设置文件大小
            modle.state = 0;
            modle.cityId = searchRecord.cityID;
        }
        cityName.setText(searchRecord.cityName);
        return modle;
    }

    /**
     * 实列化单城市下载管理列表
     *
     * @param cityName
     * @param schedule
     * @param stateImg
     * @param finishView
     * @param element
     * @return
     */
    public OfflineMapModle initSingleDownView(TextView cityName,
                                              TextView schedule, ImageView stateImg, TextView finishView,
                                              MKOLUpdateElement element) {
        // Same as initAllDownView for the manager page, working from an update element and
        // registering into downedListDown or downListDown.
        OfflineMapModle modle = new OfflineMapModle();
        DownItemView itemView = new DownItemView();
        itemView.stateImg = stateImg;
        itemView.finishText = finishView;
        itemView.ratioText = schedule;
        if (element != null && element.status < 5 && element.status != WAITING) {
            modle = initMKOLUpdateElementView(itemView, element);
            // 添加城市到列表集合[已下载城市]和[未下载城市]
            if (element.status == 4) {
                downedListDown.put(element.cityID, itemView);
            } else {
                // 添加城市到列表集合[未下载城市]
                downListDown.put(element.cityID, itemView);
            }
            // Statuses 1 and 2 both count as active, so each raises the manager's downloading
            // count.
            if (element.status == 1
                    || element.status == 2) {
                downFragment.plusDowningNum();
            }
        } else {
            // element must be non-null, since its size and name are read even when it has no
            // progress status.
            itemView.ratioText.setText(formatDataSize(element.serversize));// 设置文件大小
            modle.state = 0;
            modle.cityId = element.cityID;
        }
        cityName.setText(element.cityName);
        return modle;
    }

    /**
     * 初始化已经下载城市的界面
     *
     * @param cityName
     * @param textView
     * @param stateIcon
     * @param searchRecord
     * @return
     */
    public OfflineMapModle initAllSpaceCity(TextView cityName, TextView textView,
                                            ImageView stateIcon, TextView finishView,
                                            MKOLSearchRecord searchRecord) {
        // Like initAllDownView, but the row goes into no map, so progress, completion and the bulk
        // pause and start never reach it.
        OfflineMapModle modle = new OfflineMapModle();
        DownItemView itemView = new DownItemView();
        itemView.stateImg = stateIcon;
        itemView.finishText = finishView;
        itemView.ratioText = textView;
        MKOLUpdateElement element =
                offlineMap.getUpdateInfo(searchRecord.cityID);
        if (element != null && element.status < 5 && element.status != WAITING) {
            modle = initMKOLUpdateElementView(itemView, element);
        } else {
            itemView.ratioText.setText(formatDataSize(searchRecord.size));// 设置文件大小
            modle.state = 0;
            modle.cityId = searchRecord.cityID;
        }
        cityName.setText(searchRecord.cityName);
        return modle;
    }


    /**
     * 初始化所有城市视图，提取公共代码
     *
     * @param itemView
     * @param element
     * @return
     */
    private OfflineMapModle initMKOLUpdateElementView(
            DownItemView itemView, MKOLUpdateElement element) {
        // A ratio of 100 wins over any status and gives the finished look with state 3. Otherwise
        // status 1 shows the percent with the downloading icon (state 1), 2 shows the waiting
        // text, also as state 1, 3 shows the percent with the pause icon (state 2), and 4 shows
        // finished (state 3).
        OfflineMapModle modle = new OfflineMapModle();
        modle.cityId = element.cityID;
        int state = element.status;
        if (element.ratio == 100) {
            itemView.ratioText.setText("100%");
            itemView.finishText.setText("已经下载");
            itemView.stateImg.setVisibility(View.GONE);
            modle.state = 3;
        } else {

            switch (state) {
                case 1:// 下载中
                    itemView.ratioText.setText(element.ratio + "%");
                    itemView.stateImg.setImageResource(R.drawable.offline_downloading);
                    modle.state = 1;
                    break;
                case 2:// 等待下载
                    itemView.ratioText.setText("等待下载");
                    itemView.stateImg.setImageResource(R.drawable.offline_downloading);
                    modle.state = 1;
                    break;
                case 3:// 已暂停
                    itemView.ratioText.setText(element.ratio + "%");
                    itemView.stateImg.setImageResource(R.drawable.offline_pause);
                    modle.state = 2;
                    break;
                case 4:// 下载完成
                    itemView.ratioText.setText("100%");
                    itemView.finishText.setText("已经下载");
                    itemView.stateImg.setVisibility(View.GONE);
                    modle.state = 3;
                    break;
                // Other statuses leave the row untouched and the model state as the
                // OfflineMapModle constructor set it.
                default:
                    break;
            }

        }
        return modle;
    }

    /**
     * 省市单击事件
     */
    private AdapterView.OnItemClickListener cityItemClickListener =
            new AdapterView.OnItemClickListener() {

                // Row 0 is the province header added by initCityList; clicking it starts or pauses
                // every child city, while any other row toggles a single city.
                @Override
                public void onItemClick(AdapterView<?> adapterView,
                                        View view, int position, long id) {
                    if (position == 0) {
                        ImageView stateImg = (ImageView) view.findViewById(R.id.talvator_offline_downing_city_function_btn);
                        OfflineMapModle modle = (OfflineMapModle) stateImg.getTag();
                        // The header model's cityId is the province ID that initCityList used as
                        // the key for the child list.
                        ArrayList<Integer> cityList = provinceCityMap.get(modle.cityId);
                        if (modle.state == 0) {
                            // 开始下载
                            for (Integer cityId : cityList) {
                                DownItemView itemView = downList.get(cityId);
                                if (itemView == null) { // 下载
                                    allListFragmentClick(adapterView.findViewById(cityId), false);
                                } else {
                                    OfflineMapModle cityModle = (OfflineMapModle) itemView.stateImg.getTag();
                                    if (cityModle.state == 2) { // 未下载城市继续下载
                                        startDownMap(cityId, cityModle);
                                    }
                                }
                            }
                            // The header flips to downloading with state 1 whatever the outcome of
                            // the individual starts.
                            stateImg.setImageResource(R.drawable.offline_downloading);
                            modle.state = 1;
                            stateImg.setTag(modle);
                        } else {
                            // 停止下载
                            for (Integer cityId : cityList) {
                                DownItemView itemView = downList.get(cityId);
                                if (itemView != null) {
                                    OfflineMapModle cityModle = (OfflineMapModle) itemView.stateImg.getTag();
                                    if (cityModle.state == 1) { // 仅暂停正在下载的城市
                                        pauseDownMap(cityModle.cityId, cityModle);
                                    }
                                }
                            }
                            stateImg.setImageResource(R.drawable.offline_pause);
                            // After a pause the header returns to state 0 rather than 2, so the
                            // next click runs the start branch again.
                            modle.state = 0;
                            stateImg.setTag(modle);
                        }

                    } else {
                        allListFragmentClick(view, false);
                    }
                }
            };

    /**
     * Click handler for the city rows that initProvinceList adds directly to the top-level list.
     */
    private View.OnClickListener municipalityListener = new View.OnClickListener() {
        public void onClick(View view) {
            allListFragmentClick(view, false);
        }
    };

    /**
     * 下载管理列表单击
     */
    public View.OnClickListener downFragementClick = new View.OnClickListener() {
        // State 1 pauses and state 2 resumes; states 0 and 3, and rows without a model, are
        // ignored.
        public void onClick(View view) {
            View iconView = view.findViewById(R.id.talvator_offline_downing_city_function_btn);
            OfflineMapModle modle = (OfflineMapModle) iconView.getTag();
            if (modle != null) {
                int cityId = modle.cityId;
                int state = modle.state;
                if (state == 1) {
                    // 暂停
                    pauseDownMap(cityId, modle);
                } else if (state == 2) {
                    // 继续下载
                    startDownMap(cityId, modle);
                }
            }
        }
    };

    /**
     * 初始化省份下的城市列表
     *
     * @param listView
     * @param searchRecord
     */
    public void initCityList(ListView listView, MKOLSearchRecord searchRecord) {
        // Builds a province's expanded list: a header row for the province, then one row per child
        // city with its view ID set to the city ID. provinceCityMap must already exist, so
        // initProvinceList has to run first.
        ArrayList<Integer> cityIdList = new ArrayList<Integer>();
        ArrayList<MKOLSearchRecord> searchRecordList = searchRecord.childCities;
        List<View> viewList = new ArrayList<View>();
        viewList.add(new OfflineMapCityView(context, searchRecord, OfflineMapHandle.this, null, 2));
        for (MKOLSearchRecord citySearchRecord : searchRecordList) {
            OfflineMapCityView cityView = new OfflineMapCityView(context, citySearchRecord, OfflineMapHandle.this, null, 2);
            cityView.setId(citySearchRecord.cityID);
            viewList.add(cityView);
            cityIdList.add(citySearchRecord.cityID);
        }
        // Registers the children for the header click; running this again replaces the earlier
        // list.
        provinceCityMap.put(searchRecord.cityID, cityIdList);
        // Height is fixed at 51 dp per row (50 plus 1), scaled by density. Example: a header plus
        // 10 cities is 11 rows; at density 2.0 that gives 50*2*11 + 1*2*11 = 1122 px.
        android.widget.LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (50 * AppConstant.getDensity(context)
                                * viewList.size() + 1
                                * AppConstant.getDensity(context)
                                * viewList.size()));
        listView.setLayoutParams(params);
        listView.setAdapter(new TalvatorListViewAdapter(viewList));
        listView.setOnItemClickListener(cityItemClickListener);
    }

    /**
     * 设置下载进度
     *
     * @param viewHashMap
     * @param cityId
     * @param ratio
     */
    private void setRatioUI(HashMap<Integer, DownItemView> viewHashMap, int cityId, int ratio,
                            int type) {
        // Rows not in the map are ignored. The percent text is set for any ratio, and at 100 the
        // row also switches to the finished look.
        if (viewHashMap != null) {
            DownItemView itemView = viewHashMap.get(cityId);
            if (itemView != null) {
                itemView.ratioText.setText(ratio + "%");
                // On completion, storage is refreshed on the host (context must be an
                // OfflineMapActivity). The row then moves from the pending map to the finished map
                // of its page: type 2 for the manager page, which also lowers its count, and type
                // 0 for the all list. Other types only change the text.
                if (ratio == 100) {
                    ((OfflineMapActivity) context).refreshStorageState();
                    itemView.stateImg.setVisibility(View.GONE);
                    itemView.finishText.setText("已经下载");
                    itemView.stateImg.setTag(new OfflineMapModle(cityId, 3));
                    if (type == 2) {
                        // 下载完成
                        downedListDown.put(cityId, itemView);
                        downListDown.remove(cityId);
                        downFragment.cutDowningNum();
                    } else if (type == 0) {
                        downedList.put(cityId, itemView);
                        downList.remove(cityId);
                    }
                }
            }

        }
    }

    /**
     * Rows whose finish label already reads "已经下载" are ignored; that label, set by the finished
     * branches, serves as the finished test. Otherwise model state 1 pauses, 2 resumes and 0
     * starts for the first time.
     */
    private void allListFragmentClick(View view, boolean isSpace) {
        // 已经存在的城市下载
        if (!"已经下载".equals(((TextView) view
                .findViewById(R.id.talvator_offline_downing_finish)).getText()
                .toString())) {
            ImageView imgView = (ImageView) view
                    .findViewById(R.id.talvator_offline_downing_city_function_btn);
            OfflineMapModle modle = (OfflineMapModle) imgView.getTag();
            if (modle != null) {
                int cityId = modle.cityId;
                if (modle.state == 1) {
                    // 暂停
                    pauseDownMap(cityId, modle);
                } else if (modle.state == 0) {
                    // 下载
                    if (sendOfflineBroadCost(cityId, 1)) {
                        // The row is set up only when the start broadcast went out. With isSpace,
                        // the row is looked up by city ID in the all-list fragment instead of
                        // using the clicked view.
                        if (isSpace) {
                            firstClickDown(allListFragment.getViewFromId(modle.cityId)
                                    , downList, modle);
                        } else {
                            firstClickDown(view, downList, modle);
                        }
                    }

                } else if (modle.state == 2) {
                    // 继续下载
                    startDownMap(cityId, modle);
                }
            }
        }
    }

    /**
     * Turns a never-started row into a waiting one: registers its views in downListT so later
     * broadcasts update it, and sets model state 1. A null view does nothing.
     */
    private void firstClickDown(View view, HashMap<Integer, DownItemView> downListT, OfflineMapModle modle) {
        if (view != null) {
            TextView textView = (TextView) view
                    .findViewById(R.id.talvator_offline_downing_city_schedule);
            ImageView imgView = (ImageView) view
                    .findViewById(R.id.talvator_offline_downing_city_function_btn);
            TextView cityName = (TextView) view
                    .findViewById(R.id.talvator_offline_downing_city_name);

            textView.setText("等待下载");
            imgView.setImageResource(R.drawable.offline_downloading);

            addDownList(modle.cityId, textView, imgView,
                    (TextView) view
                            .findViewById(R.id.talvator_offline_downing_finish), downListT);

            modle.state = 1;
            imgView.setTag(modle);
            // The manager page gets a synthetic element with status 2 and ratio 0, so its new row
            // shows as waiting.
            if (downFragment != null) {
                MKOLUpdateElement element = new MKOLUpdateElement();
                element.ratio = 0;
                element.status = 2;
                element.cityID = modle.cityId;
                element.cityName = cityName.getText().toString();
                downFragment.addSingleDowncity(element);
            }
        }
    }

    /**
     * 开始下载地图
     *
     * @param cityId
     * @param modle
     */
    public void startDownMap(int cityId, OfflineMapModle modle) {
        // Only after the start broadcast is sent are the rows on both pages, where registered,
        // switched to downloading and the manager count raised. A null model is replaced by a new
        // one for the city, and the same model object becomes the tag on both rows.
        if (sendOfflineBroadCost(cityId, 1)) {
            if (modle == null) {
                modle = new OfflineMapModle(cityId, 1);
            }
            setDowningUI(cityId, downList, modle);
            setDowningUI(cityId, downListDown, modle);
            if (downFragment != null) {
                downFragment.plusDowningNum();
            }
        }
    }

    /**
     * Sets state 1 on the model only when the city has a row in this map.
     */
    private void setDowningUI(int cityId, HashMap<Integer, DownItemView> views,
                              OfflineMapModle modle) {
        if (views != null) {
            DownItemView itemView = views.get(cityId);
            if (itemView != null) {

                // 下载
                itemView.stateImg.setImageResource(R.drawable.offline_downloading);
                modle.state = 1;
                itemView.stateImg.setTag(modle);
            }
        }
    }

    /**
     * 暂停下载地图
     *
     * @param cityId
     * @param modle
     */
    public void pauseDownMap(int cityId, OfflineMapModle modle) {
        // The broadcast result is not checked here. Both pages show the row paused and the manager
        // count drops even when the Wi-Fi check blocked the request and showed its toast.
        if (modle == null) {
            modle = new OfflineMapModle(cityId, 1);
        }
        sendOfflineBroadCost(cityId, 0);
        setPauseUI(cityId, downList, modle);
        setPauseUI(cityId, downListDown, modle);
        if (downFragment != null) {
            downFragment.cutDowningNum();
        }
    }

    private void setPauseUI(int cityId, HashMap<Integer, DownItemView> views, OfflineMapModle modle) {
        if (views != null) {
            DownItemView itemView = views.get(cityId);
            if (itemView != null) {
                // 暂停
                itemView.stateImg.setImageResource(R.drawable.offline_pause);
                modle.state = 2;
                itemView.stateImg.setTag(modle);
            }
        }
    }

    /**
     * Walks the manager's pending rows, skipping those already paused; each city sends its own
     * broadcast. pauseDownMap adds or removes no keys here, so the keySet loop is not disturbed.
     */
    public void pauseDownMapAll() {
        if (downListDown != null) {
            for (Integer cityId : downListDown.keySet()) {
                OfflineMapModle current = (OfflineMapModle) downListDown.get(cityId).stateImg.getTag();
                if (current != null && current.state == 2) {
                    continue;
                }
                // Each city gets a fresh model, built with ID 0 and then given the real ID, so
                // cities never share a model.
                OfflineMapModle modle = new OfflineMapModle(0, 1);
                modle.cityId = cityId;
                pauseDownMap(cityId, modle);
            }
        }
    }

    /**
     * Counterpart that skips rows already in state 1; without Wi-Fi every city's start fails and
     * shows its own toast.
     */
    public void startDownMapAll() {
        if (downListDown != null) {
            for (Integer cityId : downListDown.keySet()) {
                OfflineMapModle current = (OfflineMapModle) downListDown.get(cityId).stateImg.getTag();
                if (current != null && current.state == 1) {
                    continue;
                }
                OfflineMapModle modle = new OfflineMapModle(0, 1);
                modle.cityId = cityId;
                startDownMap(cityId, modle);
            }
        }
    }

    /**
     * 删除下载的地图
     *
     * @param cityId
     */
    public void deleteDownMap(int cityId) {
        // The city must have update info, since its server size is read before removal. Rows on
        // the all list are reset and dropped from both its maps, then the data is removed through
        // the helper; the manager maps are not touched.
        MKOLUpdateElement element = offlineMap.getUpdateInfo(cityId);
        setDeleteUI(cityId, downedList, element.serversize);
        setDeleteUI(cityId, downList, element.serversize);
        offlineMap.remove(cityId);
    }

    /**
     * Restores the not-downloaded look: visible download icon, size text, empty finish label and a
     * state-0 model. The city is removed from the map even when it had no row.
     */
    private void setDeleteUI(int cityId, HashMap<Integer, DownItemView> views, int serversize) {
        if (views != null) {
            DownItemView itemView = views.get(cityId);
            if (itemView != null) {
                itemView.stateImg.setVisibility(View.VISIBLE);
                itemView.stateImg.setImageResource(R.drawable.offline_download);
                itemView.ratioText.setText(formatDataSize(serversize));// 设置文件大小
                itemView.stateImg.setTag(new OfflineMapModle(cityId, 0));
                itemView.finishText.setText("");
            }
            views.remove(cityId);
        }
    }

    /**
     * 删除所有已经下载地图
     */
    public void deleteAll() {
        // One deleteDownMap per update element the SDK reports; nothing happens when it reports
        // null.
        List<MKOLUpdateElement> elements = offlineMap.getAllUpdateInfo();
        if (elements != null) {
            for (MKOLUpdateElement element : elements) {
                deleteDownMap(element.cityID);
            }
        }
    }

    /**
     * 格式化数据大小
     *
     * @param size
     * @return
     */
    private String formatDataSize(int size) {
        // Sizes below 1 MiB show whole KiB, truncated; larger ones show MiB with one decimal,
        // using the default locale's separator. Example: 5000 gives "4K" and 3,500,000 gives
        // "3.3M".
        String ret = "";
        if (size < (1024 * 1024)) {
            ret = String.format("%dK", size / 1024);
        } else {
            ret = String.format("%.1fM", size / (1024 * 1024.0));
        }
        return ret;
    }

    /**
     * 添加下载城市到列表
     *
     * @param cityId
     */
    private void addDownList(int cityId, TextView ratioView, ImageView stateImg, TextView finishView,
                             HashMap<Integer, DownItemView> downList) {
        // The downList parameter shadows the field of the same name. The row goes into the map
        // passed in and replaces any earlier row for the city.
        DownItemView item = new DownItemView();
        item.stateImg = stateImg;
        item.finishText = finishView;
        item.ratioText = ratioView;
        downList.put(cityId, item);
    }

    /**
     * Every row in the map is shown paused with state 2 by changing its existing tag model, so
     * each icon must already carry one.
     */
    private void setPauseAllUI(HashMap<Integer, DownItemView> downListT) {
        if (downListT != null) {
            for (int cityId : downListT.keySet()) {
                DownItemView itemView = downListT.get(cityId);
                if (itemView != null) {
                    OfflineMapModle modle = (OfflineMapModle) itemView.stateImg.getTag();
                    itemView.stateImg.setImageResource(R.drawable.offline_pause);
                    modle.state = 2;
                    itemView.stateImg.setTag(modle);
                }
            }
        }
    }

    /**
     * 发送广播提供服务进行操作
     *
     * @param cityId
     * @param type
     * @return
     */
    private boolean sendOfflineBroadCost(int cityId, int type) {
        // Only while Wi-Fi is connected does this send "offline_handle_action" with handle_type (1
        // to start and 0 to pause in this class) and cityId. Otherwise it shows a centered toast,
        // sends nothing and returns false.
        boolean ret = true;
        if (NetworkHelper.isWifiConnected(context)) {
            Intent intent = new Intent();
            intent.setAction("offline_handle_action");
            intent.putExtra("handle_type", type);
            intent.putExtra("cityId", cityId);
            broadcastManager.sendBroadcast(intent);
        } else {
            ret = false;
            TalvatorToast.makeTalvatorToastCenter(context,
                    "请在WIFI时再下载", Toast.LENGTH_SHORT);
        }
        return ret;
    }

    /**
     * Keeps at most one province list expanded; clicking the same list again leaves it visible,
     * because it is hidden and then shown.
     */
    public void provinceClick(ListView listView) {
        if (preProvinceListView != null) {
            preProvinceListView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
        preProvinceListView = listView;
    }

    /**
     * The three views of one row, kept in the maps so broadcasts and clicks can update a row by
     * city ID.
     */
    static public class DownItemView {
        TextView finishText;
        TextView ratioText;
        ImageView stateImg;
    }


    /**
     * The receiver registered in the constructor keeps a reference to this object until this runs.
     */
    public void onDestroy() {
        broadcastManager.unregisterReceiver(offlineStateReceiver);
    }

    /**
     * Queries the helper on every call; nothing is cached.
     */
    public MKOLUpdateElement getUpdataElement(int cityId) {

        return offlineMap.getUpdateInfo(cityId);
    }


    public LinearLayout getAllOfflineList() {
        return allOfflineList;
    }

    /**
     * Target layout for initProvinceList; it must be set before the loader in initOfflineDate
     * finishes.
     */
    public void setAllOfflineList(LinearLayout allOfflineList) {
        this.allOfflineList = allOfflineList;
    }
}

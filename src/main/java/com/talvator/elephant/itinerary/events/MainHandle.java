/*
 * Coordinates the main screen: it builds a pager of four fragments (topics, tour products,
 * itineraries, community), tracks the current city and the visible page, and pushes city or filter
 * changes into those fragments. A single instance is reached through getInstance, which also
 * stores the activity that every other method reads, so getInstance must run first.
 * createViewPager must run before any method that touches the fragments. A city change reloads
 * only the visible page at once and sets per-page flags so the other pages reload when next
 * selected. Two receivers, registered and unregistered in pairs, handle connectivity changes and
 * new-message broadcasts.
 */
package com.talvator.elephant.itinerary.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.ui.view.activity.CityShiftActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ConditionFilterActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.MainViewPagerAdapter;
import com.talvator.elephant.itinerary.ui.view.fragment.MainDrivingCommunityFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.MainFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.MainTopicFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.TourProductListFregment;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.SystemUtil;
import com.talvator.elephant.itinerary.util.impl.GeocoderHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面逻辑
 * 
 */
public class MainHandle {

    // 定位成功
    private final static int LOCATION_SUCCEESS = 1;

    // 定位失败
    private final static int LOCATION_FIALED = 2;

    private MainFragment mainFragment;
    private TourProductListFregment tourProductListFregment;
    private MainTopicFragment mainTopicFragment;
    private MainDrivingCommunityFragment mainDrivingCommunityFragment;

    private MainViewPagerAdapter mMainViewPagerAdapter;
    private List<Fragment> mList;
    private String[] mTabList;
    /**
     * Static and replaced on every getInstance call, so all methods act on the activity passed
     * most recently.
     */
    private static MainActivity mContext;
    private static MainHandle mMainHandle;
    /**
     * Starts as a fixed default city name; afterwards it changes through location messages,
     * refresh, or a city-shift search.
     */
    private String mCurrentCity = "成都";
    /**
     * Mirrors the pager position set in onPageSelected: 0 topics, 1 tour products, 2 itineraries,
     * 3 community, matching the order of mList.
     */
    private int mCurrentPage = 0;
    /**
     * Dirty flags: each is set when the city changed while another page was visible, and cleared
     * the next time its page is selected and reloads.
     */
    private boolean mTopicRefresh = false;
    private boolean mTourRefresh = false;
    private boolean mItineraryRefresh = false;

    /**
     * Created without a looper argument, so it runs on the looper of the thread that constructs
     * the singleton; a message carries either a city name in obj or a failure code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOCATION_SUCCEESS:
                    // On success the city becomes the current city, and each of the three
                    // city-aware fragments is given it and told to reload; the community fragment
                    // is not involved.
                    mCurrentCity = (String) msg.obj;
                    mContext.getLocationView().setText(mCurrentCity);
                    mainTopicFragment.setCity(mCurrentCity);
                    mainTopicFragment.notificationDataChange();
                    tourProductListFregment.setCurrentCity(mCurrentCity);
                    tourProductListFregment.notificationDataChange();
                    mainFragment.setCurrentCity(mCurrentCity);
                    mainFragment.notificationDataChange();
                    break;
                case LOCATION_FIALED:
                    // On failure only the label changes to the unknown-city text; mCurrentCity
                    // keeps its previous value.
                    mContext.getLocationView().setText("未知");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private MainHandle() {

    }

    /**
     * Takes the city from the location label rather than from mCurrentCity, then hands it to the
     * three fragments without asking them to reload.
     */
    public void refresh() {
        mCurrentCity = mContext.getLocationView().getText().toString();
        mainTopicFragment.setCity(mCurrentCity);
        tourProductListFregment.setCurrentCity(mCurrentCity);
        mainFragment.setCurrentCity(mCurrentCity);
    }

    /**
     * Stores the context before creating the instance, which matters because the locationHandle
     * initializer reads mContext while the constructor runs.
     */
    public static MainHandle getInstance(MainActivity context) {
        mContext = context;
        if (null == mMainHandle) {
            mMainHandle = new MainHandle();
        }
        return mMainHandle;
    }

    /**
     * Re-applies the stored city to the label and fragments; this needs createViewPager first,
     * because the fragment fields are null until then.
     */
    public void getLocation() {
        mContext.getLocationView().setText(mCurrentCity);
        mainTopicFragment.setCity(mCurrentCity);
        tourProductListFregment.setCurrentCity(mCurrentCity);
        mainFragment.setCurrentCity(mCurrentCity);
    }

    /**
     * Built once per instance from the context present at construction; later getInstance calls
     * with another activity do not rebuild it.
     */
    private com.talvator.elephant.itinerary.util.LocationHandle locationHandle = new LocationHandleImpl(new HttpHandleImpl(new GeocoderHttpParseImpl(),
            mContext), mContext);

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == ConnectivityManager.CONNECTIVITY_ACTION) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    if (!TextUtils.isEmpty(mCurrentCity) && mCurrentCity.equals("未知")) {
                    }
                }
            }
        }
    };

    /**
     * Each registration must be matched by unRegisterInternetReceiver; Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    public void registerInternetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(broadcastReceiver, filter);
    }

    public void unRegisterInternetReceiver() {
        mContext.unregisterReceiver(broadcastReceiver);
    }

    /**
     * 处理消息的广播接收器
     */
    public BroadcastReceiver messageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 全局新消息红点
            if (MainActivity.isActivity()) {
                // Registered with priority 1, so while the main activity is active this stops the
                // ordered broadcast from reaching lower-priority receivers.
                this.abortBroadcast();
                String userName = HttpCookieHandleImpl.getInstance(context).getUserInfo().getAccount();
                // Only the notification action also sets the per-user unread group flag.
                if ("action_notification_message".equals(intent.getAction())) {
                    PreferenceUtils.getInstance(context).setSystemUnreadGroupMessage(userName, true);
                }
                // The unread count is read, incremented and written back under the current
                // account, e.g. 2 becomes 3, before the activity shows the new-message marker.
                int currentMessageCount = PreferenceUtils.getInstance(context).getSystemUnreadMessageCount(userName);
                currentMessageCount++;
                PreferenceUtils.getInstance(context).setSystemUnreadMessageCount(userName, currentMessageCount);
                mContext.showNewMessage();
            }
        }
    };

    public void registerMessageReceiver() {
        // Listens for both the new-message action and the notification action, with priority 1
        // deciding its place in ordered delivery.
        IntentFilter intentFilter = new IntentFilter("talvator.android.ACTION_NEW_MESSAGE");
        intentFilter.addAction("action_notification_message");
        intentFilter.setPriority(1);
        SystemUtil.registerAppReceiver(mContext, this.messageBroadcastReceiver, intentFilter);
    }

    public void unRegisterMessageReceiver() {
        mContext.unregisterReceiver(messageBroadcastReceiver);
    }

    /**
     * Each call creates fresh fragment objects; the tour and itinerary fragments get the current
     * city and are attached to the activity by hand.
     */
    public void createViewPager() {
        mainTopicFragment = MainTopicFragment.getInstance();

        tourProductListFregment = TourProductListFregment.getInstance(mCurrentCity);
        tourProductListFregment.onAttach(mContext);

        mainFragment = MainFragment.newIntance(mCurrentCity);
        mainFragment.onAttach(mContext);

        mainDrivingCommunityFragment = MainDrivingCommunityFragment.getInstance();

        // The list order defines page positions, which onPageSelected,
        // startConditionFilterActivity and both refresh methods rely on; reordering it would send
        // every position switch to the wrong fragment.
        mList = new ArrayList<Fragment>();
        mList.add(mainTopicFragment);
        mList.add(tourProductListFregment);
        mList.add(mainFragment);
        mList.add(mainDrivingCommunityFragment);

        // Tab titles come from a string array resource and go to the adapter together with the
        // fragments.
        mTabList = mContext.getResources().getStringArray(R.array.mainTops);
        mMainViewPagerAdapter = new MainViewPagerAdapter(mContext.getSupportFragmentManager(), mList, mTabList);
        mContext.getViewPager().setAdapter(mMainViewPagerAdapter);
        mContext.getPagerSlidingTabStrip().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The filter-button icons are loaded lazily once and reused on later page changes.
            private Drawable unable;
            private Drawable able;

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                switch (position) {
                    case 0:
                        if (unable == null) {
                            unable = mContext.getResources().getDrawable(R.drawable.c_sreach);
                        }
                        mContext.getmFilter().setImageDrawable(unable);
                        // Reloads topics only if the city changed while another page was shown;
                        // negating the true flag clears it.
                        if (mTopicRefresh) {
                            mainTopicFragment.searchTopic();
                            mTopicRefresh = !mTopicRefresh;
                        }
                        break;
                    case 1:
                        if (able == null) {
                            able = mContext.getResources().getDrawable(R.drawable.search_find);
                        }
                        mContext.getmFilter().setImageDrawable(able);
                        if (mTourRefresh) {
                            // The stored search model is shared by pages 1 and 2, so its base URL
                            // is switched to the tourism endpoint just before use; mTourRefresh
                            // only becomes true in refreshCityShiftFragmentData after that model
                            // is stored, so it is not null here.
                            mSearchParamsModel.setBaseUrl(TalvatorConfigurationSetting.SearchTourism);
                            tourProductListFregment.searchProduct(mSearchParamsModel);
                            mTourRefresh = !mTourRefresh;
                        }
                        // Called on every selection of this page, whether or not a deferred reload
                        // ran.
                        tourProductListFregment.loadFirstData();
                        break;
                    case 2:
                        if (able == null) {
                            able = mContext.getResources().getDrawable(R.drawable.search_find);
                        }
                        mContext.getmFilter().setImageDrawable(able);
                        if (mItineraryRefresh) {
                            // Uses the same shared model as page 1, switched to the itinerary
                            // endpoint before the search.
                            mSearchParamsModel.setBaseUrl(TalvatorConfigurationSetting.SearchItinerary);
                            mainFragment.searchItinerary(mSearchParamsModel);
                            mItineraryRefresh = !mItineraryRefresh;
                        }
                        mainFragment.loadFirstData();
                        break;
                    default:
                        break;
                }

                // 社区
                if (position == 3) {
                    // The community page swaps the filter button for the publish button; every
                    // other page shows filter and hides publish.
                    mContext.mFilter().setVisibility(View.GONE);
                    mContext.mPublish().setVisibility(View.VISIBLE);
                } else {
                    mContext.mFilter().setVisibility(View.VISIBLE);
                    mContext.mPublish().setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The listener is set on the tab strip before the strip is bound to the pager.
        mContext.getPagerSlidingTabStrip().setViewPager(mContext.getViewPager());
        mContext.getViewPager().setCurrentItem(0);
        // The page index is reset directly here rather than left to the listener.
        mCurrentPage = 0;
    }

    /**
     * 条件筛选Activity
     */
    public void startConditionFilterActivity(int requestCode) {
        // The topics page has no filter, so it only shows a short toast; other pages open the
        // filter screen with the city and the page index passed as "mark", e.g. 2 when itineraries
        // are visible.
        if (mCurrentPage == 0) {
            TalvatorToast.makeTalvatorToastBottom(mContext, "不支持筛选", Toast.LENGTH_SHORT);
        } else {
            Intent filterIntent = new Intent(mContext, ConditionFilterActivity.class);
            filterIntent.putExtra("current_city", mCurrentCity);
            filterIntent.putExtra("mark", mCurrentPage);
            mContext.startActivityForResult(filterIntent, requestCode);
        }
    }

    /**
     * 跳转到城市筛选界面
     */
    public void startCityFilterActivity(int requestCode) {
        // Opens the city picker with the current city; the result comes back through the
        // activity's onActivityResult with the given request code.
        Intent filterIntent = new Intent(mContext, CityShiftActivity.class);
        filterIntent.putExtra("current_city", mCurrentCity);
        mContext.startActivityForResult(filterIntent, requestCode);
    }

    /**
     * Holds the last model passed to refreshCityShiftFragmentData; onPageSelected reads it when a
     * deferred tour or itinerary reload runs.
     */
    private SearchParamsModel mSearchParamsModel;

    /**
     * 根据指定城市刷新首页Fragment列表
     */
    public void refreshCityShiftFragmentData(SearchParamsModel searchParamsModel) {
        String city = searchParamsModel.getHotCity();
        // The model is kept even when the city is unchanged, so later deferred reloads use the
        // newest parameters.
        mSearchParamsModel = searchParamsModel;
        // Nothing more happens for an empty city or one equal to the current city.
        if (!TextUtils.isEmpty(city) && !city.equals(mCurrentCity)) {
            mCurrentCity = city;
            mContext.getLocationView().setText(mCurrentCity);
            mainTopicFragment.setCity(city);
            tourProductListFregment.setCurrentCity(city);
            mainFragment.setCurrentCity(city);
            // The visible page reloads now and the other two are flagged. E.g. on page 1, a new
            // city searches products at once and sets mTopicRefresh and mItineraryRefresh, so
            // topics and itineraries reload when next selected. On the community page all three
            // are flagged.
            switch (mCurrentPage) {
                case 0:
                    mainTopicFragment.searchTopic();
                    mTourRefresh = mItineraryRefresh = true;
                    break;
                case 1:
                    tourProductListFregment.searchProduct(searchParamsModel);
                    mTopicRefresh = mItineraryRefresh = true;
                    break;
                case 2:
                    mainFragment.searchItinerary(searchParamsModel);
                    mTopicRefresh = mTourRefresh = true;
                    break;
                default:
                    mTopicRefresh = mTourRefresh = mItineraryRefresh = true;
                    break;
            }
        }
    }

    /**
     * 根据筛选条件来刷新数据。
     */
    public void refreshSearchFragmentData(SearchParamsModel searchParamsModel) {
        // Sets the model's city to the current city, overriding what the filter screen set, then
        // reloads only the visible page with the matching endpoint; page 3 does nothing and page 0
        // ignores the model.
        searchParamsModel.setHotCity(mCurrentCity);
        switch (mCurrentPage) {
            case 0:
                mainTopicFragment.searchTopic();
                break;
            case 1:
                searchParamsModel.setBaseUrl(TalvatorConfigurationSetting.SearchTourism);
                tourProductListFregment.searchProduct(searchParamsModel);
                break;
            case 2:
                searchParamsModel.setBaseUrl(TalvatorConfigurationSetting.SearchItinerary);
                mainFragment.searchItinerary(searchParamsModel);
                break;
            default:
                break;
        }
    }
}

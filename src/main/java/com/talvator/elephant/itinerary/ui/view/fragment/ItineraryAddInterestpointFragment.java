/*
 * Shows three pages of child AroundSourceFragment results, one per type index 0 to 2, built from
 * the AroundSourceModel passed in the arguments under "data", and lets the user search them by
 * keyword and radius, filter, open the results screen and pick places. The index of the visible
 * page is kept in sourceType, and every search, filter or broadcast acts on that page first. A
 * search runs on the current page at once and flags the other two pages in isToRefreshes or
 * isToAroundRefreshes; onPageSelected replays the search when the user swipes to a flagged page. A
 * receiver registered in onResume syncs selection flags from a broadcast, and
 * getScheduleItemPlaceList turns the selected results of all three pages into ScheduleItemPlace
 * objects.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.model.itinerary.AroundSourceModel;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItemPlace;
import com.talvator.elephant.itinerary.ui.view.activity.ActivityTransmitData;
import com.talvator.elephant.itinerary.ui.view.activity.SearchResultActivity;
import com.talvator.elephant.itinerary.ui.view.share.ItemSelectPopMenu;
import com.talvator.elephant.itinerary.ui.view.share.button.SearchScreenPopupView;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.widget.ExpandEditText;
import com.talvator.elephant.itinerary.ui.view.widget.PagerSlidingTabStrip;
import com.talvator.elephant.itinerary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its own buttons, the listener for the distance menu and the
 * editor action listener for the keyword field.
 */
public class ItineraryAddInterestpointFragment extends Fragment implements View.OnClickListener, ItemSelectPopMenu.OnDistanceItemClickListener, TextView.OnEditorActionListener {

    private AroundSourceAdapter pagerAdapter = null;
    private AroundSourceModel aroundSourceModel = null;
    /**
     * Holds three children created in onCreate; list index, page position and model type are the
     * same number.
     */
    private List<AroundSourceFragment> fragments = new ArrayList<>();
    /**
     * Reused by getScheduleItemPlaceList, which clears and refills it on each call.
     */
    private List<ScheduleItemPlace> scheduleItemPlaceList = new ArrayList<>();

    private View contentView;
    private TextView destinationText;
    private TextView distanceText;
    private TextView cityText;
    private Context context;
    private View distanceLayout;
    private ExpandEditText keyEdit;
    private Button searchBtn;
    private View mapView;
    private SearchScreenPopupView popupViewView;
    private View conditionFilterView;


    private PopupWindow popupWindow;

    private PagerSlidingTabStrip slidingTabStrip;
    private ViewPager viewPager;
    private List<String> distanceList = new ArrayList<>();
    /**
     * Index of the selected page; starts at 0 to match setCurrentItem(0) in initView.
     */
    private int sourceType = 0;//默认加载景点数据,
    /**
     * One flag per page: true means a keyword search ran on another page and this page must repeat
     * it with its stored key and radius when selected.
     */
    private List<Boolean> isToRefreshes = new ArrayList<>();
    /**
     * One flag per page: true means this page must rerun the search that uses the
     * AroundSourceModel when selected.
     */
    private List<Boolean> isToAroundRefreshes = new ArrayList<>();
    /**
     * Keeps repeated onResume calls from registering the receiver more than once.
     */
    private boolean isRegist = false;
    /**
     * False means the search button starts a keyword search; true means it is in cancel mode and
     * the next press goes back to the search based on the model.
     */
    private boolean isAroundSearchClick = false;
    private ItemSelectPopMenu distanceMenu;

    /**
     * Closes the filter popup when a message with what 26 arrives; this handler is handed to
     * SearchScreenPopupView in showPopWindow.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 26:
                    if(popupWindow!=null&&popupWindow.isShowing())
                        popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * The bundle must carry an AroundSourceModel under "data", which onCreate reads.
     */
    public static ItineraryAddInterestpointFragment newInstance(Bundle data) {
        ItineraryAddInterestpointFragment fragment = new ItineraryAddInterestpointFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the adapter is built at the end of this method, because the adapter's
        // title field reads context when it is created.
        context=getActivity();
        //保存是否加载了最新的
        isToRefreshes.add(false);
        isToRefreshes.add(false);
        isToRefreshes.add(false);

        //保存是否用加载周边的数据的
        isToAroundRefreshes.add(false);
        isToAroundRefreshes.add(false);
        isToAroundRefreshes.add(false);
        //添加显示Fragment
        aroundSourceModel=((AroundSourceModel) getArguments().get("data"));
         String destinationName=aroundSourceModel.getDestinationName();
         String cityName=aroundSourceModel.getCityName();
         String latLang=aroundSourceModel.getLatLng();
         boolean isAround=aroundSourceModel.isAround();

        // Label order here is the order in the distance menu; the chosen label is turned back into
        // a number by StringUtil.changeKMStrToNum.
        distanceList.add(context.getString(R.string.talvator_distance_ten_km));
        distanceList.add(context.getString(R.string.talvator_distance_two_km));
        distanceList.add(context.getString(R.string.talvator_distance_five_km));
        distanceList.add(context.getString(R.string.talvator_distance_hundred_km));
        // Each page gets its own model copy with type i and a starting radius of 10000, so the
        // pages can change key and radius on their own.
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            AroundSourceModel model = new AroundSourceModel();
            model.setDestinationName(destinationName);
            model.setCityName(cityName);
            model.setLatLng(latLang);
            model.setType(i);
            model.setRadius(10000);
            model.setAround(isAround);

            bundle.putParcelable("source_type", model);

            AroundSourceFragment currentFragment = AroundSourceFragment.newInstance(bundle);
            fragments.add(currentFragment);
        }
        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new AroundSourceAdapter(getChildFragmentManager(), fragments);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume but guarded by isRegist; unregistered in onDestroy.
        registReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation. It must be detached from its old
        // parent before it is returned, because a view with a parent cannot be added again.
        // initView and bindView therefore run only once.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }else {
            contentView = inflater.inflate(R.layout.fragment_itinerary_add_interestpoint, container, false);
            initView(contentView);
            bindView();
        }
        return contentView;
    }

    private void registReceiver() {
        if (!isRegist) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("itinerary_interestpoint_around_action");
            context.registerReceiver(aroundReceiver, filter);
            isRegist = true;
        }
    }

    private void unregistReceiver() {
        if (isRegist) {
            context.unregisterReceiver(aroundReceiver);
        }
    }

    private BroadcastReceiver aroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks each result on the current page as selected only if its id is in
            // "selectedIds", and clears the rest, then redraws that page. For example, ids [a]
            // with results a and b leaves a selected and b cleared.
            if (intent != null && "itinerary_interestpoint_around_action".equals(intent.getAction())) {
                List<String> ids = intent.getStringArrayListExtra("selectedIds");
                AroundSourceFragment selectedTypeFragment = fragments.get(sourceType);
                List<SearchResultModel> resultModelList = selectedTypeFragment.getResultModelList();
                for (SearchResultModel model : resultModelList) {
                    if (ids.contains(model.getId())) {
                        model.setSelected(true);
                    }else {
                        model.setSelected(false);
                    }
                }
                fragments.get(sourceType).mAdapter.notifyDataSetChanged();
            }
        }
    };

    private void initView(View contentView) {
        destinationText = (TextView) contentView.findViewById(R.id.itinerary_add_interestpoint_destination_text);
        distanceText = (TextView) contentView.findViewById(R.id.itinerary_add_interestpoint_distance_text);
        cityText = (TextView) contentView.findViewById(R.id.itinerary_add_interestpoint_city_text);

        distanceLayout = contentView.findViewById(R.id.itinerary_add_interestpoint_distance_layout);
        distanceLayout.setOnClickListener(this);

        keyEdit = (ExpandEditText) contentView.findViewById(R.id.itinerary_add_interestpoint_key_edit);
        keyEdit.setOnEditorActionListener(this);

        searchBtn = (Button) contentView.findViewById(R.id.itinerary_add_interestpoint_search_btn);
        searchBtn.setOnClickListener(this);

        mapView = contentView.findViewById(R.id.itinerary_add_interestpoint_location_img);
        mapView.setOnClickListener(this);

        conditionFilterView = contentView.findViewById(R.id.itinerary_add_interestpoint_condition_filter_layout);
        conditionFilterView.setOnClickListener(this);

        slidingTabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.itinerary_add_interestpoint_type_pagertabstrip);
        viewPager = (ViewPager) contentView.findViewById(R.id.itinerary_add_interestpoint_pagers);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 3 keeps all three pages alive, so their result lists and stored keys survive
        // swiping.
        viewPager.setOffscreenPageLimit(3);//预加载左右各三页
        slidingTabStrip.setViewPager(viewPager);

        slidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // The keyword refresh wins over the model refresh and clears both flags.
                // doFirstDownLoad is called on every selection, whichever branch ran.
                sourceType = i;
                //先判断是不是要刷新数据，
                if (isToRefreshes.get(i)) {
                    AroundSourceFragment fragment = fragments.get(i);
                    fragments.get(i).doGetSearchByName(fragment.key,fragment.radius);
                    isToRefreshes.set(i, false);
                    isToAroundRefreshes.set(i, false);
                }else if(isToAroundRefreshes.get(i)){
                    fragments.get(i).doGetSearchByName(aroundSourceModel);
                    isToAroundRefreshes.set(i, false);
                }
                fragments.get(i).doFirstDownLoad();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        distanceMenu = new ItemSelectPopMenu(context, distanceList);
        distanceMenu.setOnDistanceItemClickListener(this);
    }

    private void bindView() {
        if(aroundSourceModel!=null){
            // Falls back to the "unknown" string when the destination name is empty, and to an
            // empty city.
            destinationText.setText(TextUtils.isEmpty(aroundSourceModel.getDestinationName())? getString(R.string.talvator_unknown):aroundSourceModel.getDestinationName());
            cityText.setText(TextUtils.isEmpty(aroundSourceModel.getCityName())? "":aroundSourceModel.getCityName());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.itinerary_add_interestpoint_distance_layout:
                distanceMenu.showDistanceMenu(view);
                break;
            case R.id.itinerary_add_interestpoint_search_btn:
                aroundSearch();
                break;
            case R.id.itinerary_add_interestpoint_condition_filter_layout:
                showPopWindow(view);
                break;
            case R.id.itinerary_add_interestpoint_location_img:
                // Does nothing when the current page has no results. Otherwise each result is
                // cloned and the list is passed through ActivityTransmitData under
                // "search_result_data". The "type" extra is 0 when the host activity's intent had
                // isAround set and 1 otherwise.
                List<SearchResultModel> resultModelList = fragments.get(sourceType).getResultModelList();
                List<SearchResultModel> resultModels = new ArrayList<>();
                if(resultModelList==null||resultModelList.size()==0){
                    return;
                }
                for (SearchResultModel searchResultModel : resultModelList) {
                    SearchResultModel copiedModel = searchResultModel.clone();
                    resultModels.add(copiedModel);
                }
                ActivityTransmitData.getInstance().putData("search_result_data", resultModels);
                Intent intent = new Intent(context, SearchResultActivity.class);
                intent.putExtra("type",getActivity().getIntent().getBooleanExtra("isAround",false)?0:1);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Toggles between two modes. In search mode an empty keyword only shows a toast and the mode
     * stays; a non-empty keyword runs a keyword search and turns the button into cancel. In cancel
     * mode the keyword is cleared, the model radius is taken from the distance label, and the
     * model search runs again.
     */
    private void aroundSearch() {
        //keyEdit检索距离
        if (!isAroundSearchClick) {
            if (TextUtils.isEmpty(keyEdit.getText().toString())) {
                TalvatorToast.makeTalvatorToastBottom(context,getString(R.string.talvator_search_notice), Toast.LENGTH_LONG);
            } else {
                doSearchAround(keyEdit.getText().toString(), StringUtil.changeKMStrToNum(distanceText.getText().toString()));
                isAroundSearchClick = !isAroundSearchClick;
                searchBtn.setText(context.getString(R.string.talvator_cancel));
            }
        }else{
            keyEdit.setText("");
            aroundSourceModel.setRadius(StringUtil.changeKMStrToNum(distanceText.getText().toString()));
            doSearchAroundSource(aroundSourceModel);
            searchBtn.setText(context.getString(R.string.talvator_circle_search));
            isAroundSearchClick = !isAroundSearchClick;
        }
    }

    /**
     * Searches the current page now and flags the other two. For example, sourceType 1 flags pages
     * 0 and 2. Then key and radius are stored in every page so flagged pages replay the same query
     * in onPageSelected. A null key leaves each page's stored key unchanged and only updates the
     * radius.
     */
    private void doSearchAround(String key,int radius) {
        AroundSourceFragment fragment = fragments.get(sourceType);
        switch (sourceType) {
            case 0:
                fragment.doGetSearchByName(key, radius);
                isToRefreshes.set(1, true);
                isToRefreshes.set(2, true);
                break;
            case 1:
                fragment.doGetSearchByName(key, radius);
                isToRefreshes.set(0, true);
                isToRefreshes.set(2, true);
                break;
            case 2:
                fragment.doGetSearchByName(key, radius);
                isToRefreshes.set(0, true);
                isToRefreshes.set(1, true);
                break;
        }
        for (AroundSourceFragment aroundFragment : fragments) {
            if(key!=null){
                aroundFragment.setKey(key);
            }
            aroundFragment.setRadius(radius);
        }
    }
    /**
     * Clears every keyword flag first so that a stale keyword search is not replayed after
     * cancelling. Then it searches the current page with the model and flags the other two pages
     * for a model refresh.
     */
    private void doSearchAroundSource(AroundSourceModel aroundSourceModel){
        AroundSourceFragment fragment = fragments.get(sourceType);
        for(int i=0;i<isToRefreshes.size();i++){
         isToRefreshes.set(i,false);
        }
        switch (sourceType) {
            case 0:
                fragment.doGetSearchByName(aroundSourceModel);
                isToAroundRefreshes.set(1, true);
                isToAroundRefreshes.set(2, true);
                break;
            case 1:
                fragment.doGetSearchByName(aroundSourceModel);
                isToAroundRefreshes.set(0, true);
                isToAroundRefreshes.set(2, true);
                break;
            case 2:
                fragment.doGetSearchByName(aroundSourceModel);
                isToAroundRefreshes.set(0, true);
                isToAroundRefreshes.set(1, true);
                break;
        }
    }
    /**
     * The popup spans the full screen width and reaches from the anchor's top edge to the bottom
     * of the screen. For example, a screen height of 1920 px with the anchor at y 300 gives a
     * height of 1620. The current page fragment receives the filter result. Nothing happens when
     * no model was passed.
     */
    private void showPopWindow(View parentView) {
        if(aroundSourceModel!=null) {
            int[] location = new int[2];
            parentView.getLocationOnScreen(location);
            int width = AppConstant.getWidth_px(context);
            int height = AppConstant.getHeight_px(context) - location[1];
            popupViewView = new SearchScreenPopupView(context, sourceType, mHandler);
            popupViewView.setOnScreenResultListener((AroundSourceFragment) pagerAdapter.getItem(sourceType));
            popupWindow = new PopupWindow(popupViewView, width, height);

            // Focusable with outside touch enabled, so a touch outside or the back key can dismiss
            // it; the empty background lets older Android versions handle that touch.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            popupWindow.showAsDropDown(parentView, 0, -10);
        }
    }

    /**
     * Walks all three pages and converts only selected results. The point is "latitude,longitude",
     * the expense is the price as a string, and the parent category is the page's source type. The
     * same list object is returned each time, so an earlier returned reference changes on the next
     * call.
     */
    public List<ScheduleItemPlace> getScheduleItemPlaceList() {
        scheduleItemPlaceList.clear();
        for(AroundSourceFragment fragment:fragments){
            int type = fragment.getSourceType();
            List<SearchResultModel> searchResultModels = fragment.getResultModelList();
            for(SearchResultModel searchResultModel :searchResultModels){
                if(searchResultModel.isSelected()){
                    ScheduleItemPlace itemPlace = new ScheduleItemPlace();
                    String latLong = searchResultModel.getLatitude()+","+searchResultModel.getLongitude();
                    itemPlace.setPlacePoint(latLong);
                    itemPlace.setAddress(searchResultModel.getAddress());
                    itemPlace.setPlaceName(searchResultModel.getName());
                    itemPlace.setPlaceInfoId(searchResultModel.getId());
                    itemPlace.setPlaceExpense(String.valueOf(searchResultModel.getPrice()));
                    itemPlace.setPlaceParentCategory(type);
                    itemPlace.setCategory(searchResultModel.getCategoryId());
                    itemPlace.setPicUrl(searchResultModel.getIco());
                    scheduleItemPlaceList.add(itemPlace);
                }
            }
        }
        return scheduleItemPlaceList;
    }


    @Override
    public void onDistanceItemClickListener(View view) {
        // The clicked menu item carries its distance label as a String tag.
        String distance = (String) view.getTag();
        distanceText.setText(distance);
        // Passes a null key, so each page keeps its stored keyword and only the radius changes.
        // The current page is searched again and the other pages are flagged.
        doSearchAround(null,StringUtil.changeKMStrToNum(distance));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //点击了键盘上的"搜索"键
        if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
            aroundSearch();
        }
        return true;
    }

    private class AroundSourceAdapter extends FragmentStatePagerAdapter {
        /**
         * Titles for page types 0, 1 and 2, in the same order as the model types set in onCreate.
         */
        private String[] titles = {context.getString(R.string.talvator_itinerary_interestpoint_title_scenicspot), context.getString(R.string.talvator_itinerary_interestpoint_title_hotel), context.getString(R.string.talvator_itinerary_interestpoint_title_delicious)};

        private List<AroundSourceFragment> fragments=null;

        public AroundSourceAdapter(FragmentManager fm,List<AroundSourceFragment>fragments) {
            // Keeps the list built in onCreate, so getItem hands back those instances rather than
            // creating new ones.
            super(fm);
            this.fragments=fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // The page count comes from the three titles and must match the number of fragments,
            // or getItem would go out of range.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }



}

/*
 * Shows paged place search results for a key taken from the fragment arguments, and lets the user
 * either browse around a result or return it to the calling activity as an itinerary place.
 * downloadData resets paging and calls fetchData. fetchData's search callback turns each
 * SearchResultModel into a CityViewModel and posts the page to mHandler. The handler appends the
 * page to reusltItems, which the adapter shares, updates the no-data header and advances
 * pageIndex. Pulling up past the end calls fetchData again for the next page, until a short page
 * switches loading off; taps on a row's buttons arrive through onEditClick.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ActivedRoadBookLab;
import com.talvator.elephant.itinerary.business.impl.ActivedRoadBookImpl;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.CityViewModel;
import com.talvator.elephant.itinerary.model.LocationViewModel;
import com.talvator.elephant.itinerary.model.SearchModel;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.model.enummodel.EditType;
import com.talvator.elephant.itinerary.model.itinerary.AroundSourceModel;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItemPlace;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryAddInterestpointActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.ItinerarySearchResultAdatper;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ItineraryAddSearchResultFragment extends Fragment implements ItinerarySearchResultAdatper.OnItineraryEditClickListener {
    private String searchKey;
    /**
     * Backing list handed to the adapter in onCreate, so rows appear by appending here and calling
     * notifyDataSetChanged.
     */
    private List<CityViewModel> reusltItems = new ArrayList<CityViewModel>();
    /**
     * A page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Zero-based page requested by the next fetchData; downloadData resets it and every response
     * increments it.
     */
    private int pageIndex = 0;
    private boolean isHasMoreData = true;
    private PullToRefreshListView refreshListView;
    private Activity activity;
    private Context context;
    private ListView listView;
    private ItinerarySearchResultAdatper mAdatper = null;
    private ActivedRoadBookLab activedRoadBookLab = null;
    private View nodataLaout;
    private EditType editType;

    /**
     * The Bundle should carry search_key, which onCreate reads from these arguments.
     */
    public static ItineraryAddSearchResultFragment newInstance(Bundle args) {
        ItineraryAddSearchResultFragment instance = new ItineraryAddSearchResultFragment();
        instance.setArguments(args);
        return instance;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = (Activity) context;
        // The host activity's request_type extra, defaulting to -1, sets the EditType that is
        // forwarded when browsing around a result.
        editType = EditType.convertEnum(((Activity) context).getIntent().getIntExtra("request_type", -1));
        searchKey = getArguments().getString("search_key");
        // The no-data view is inflated once and reused as a list header whenever the accumulated
        // results are empty.
        nodataLaout = View.inflate(context, R.layout.default_no_data_list, null);
        nodataLaout.setVisibility(View.VISIBLE);
        mAdatper = new ItinerarySearchResultAdatper(context, 0, reusltItems);
        mAdatper.setOnItineraryEditClickListener(this);
        activedRoadBookLab = new ActivedRoadBookImpl(context, new HttpHandleImpl(new DefaultHttpParseImpl(), context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view outlives view recreation, and a View can have only one parent, so a
        // retained list still attached to its old parent is detached first. Only the first
        // creation builds the list and starts the first download.
        if (refreshListView != null) {
            ViewGroup parent = (ViewGroup) refreshListView.getParent();
            if (parent != null) {
                parent.removeView(refreshListView);
            }
        } else {
            refreshListView = new PullToRefreshListView(context);
            // Only pull-up loading is enabled; the pull-down callback is left empty.
            refreshListView.setPullRefreshEnabled(false);
            refreshListView.setPullLoadEnabled(true);
            refreshListView.setHasMoreData(isHasMoreData);
            refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    fetchData();
                }
            });
            listView = refreshListView.getRefreshableView();
            listView.setDividerHeight(0);
            listView.setDivider(null);
            listView.setAdapter(mAdatper);
            downloadData();
        }
        return refreshListView;
    }

    /**
     * Restarts the search from page 0 with an empty list; it is public so a caller can rerun it,
     * for example after setSearchKey.
     */
    public void downloadData() {
        reusltItems.clear();
        mAdatper.clear();
        pageIndex = 0;
        isHasMoreData = true;
        // Drops any no-data header left from an earlier empty result before new data arrives.
        if (refreshListView.getRefreshableView().getHeaderViewsCount() > 0) {
            refreshListView.getRefreshableView().removeHeaderView(nodataLaout);
        }
        refreshListView.doPullRefreshing(true, 0);
        fetchData();
    }

    private void fetchData() {
        final List<CityViewModel> temps = new ArrayList<CityViewModel>();
        // searchKey is passed as both of the first two search arguments, together with the current
        // page index and PAGE_SIZE.
        activedRoadBookLab.poiSearch(searchKey, searchKey, pageIndex, PAGE_SIZE, new RequstCallBack<SearchModel>() {
            @Override
            public void success(SearchModel result) {
                super.success(result);
                // A null result or null list still posts an empty page, so the handler completes
                // the loading state and stops further paging.
                if (result != null && result.getSearchresultlist() != null) {
                    List<CityViewModel> cityViewModels = new ArrayList<CityViewModel>();
                    if (result.getSearchresultlist().size() > 0) {
                        for (SearchResultModel resultModel : result.getSearchresultlist()) {
                            CityViewModel cityViewModel = new CityViewModel();
                            LocationViewModel locationViewModel = new LocationViewModel();
                            // Coordinates are narrowed to float, and the result name is stored as
                            // the city.
                            locationViewModel.setLatitude((float) resultModel.getLatitude());
                            locationViewModel.setLongitude((float) resultModel.getLongitude());
                            cityViewModel.setLocation(locationViewModel);
                            cityViewModel.setCity(resultModel.getName());
                            cityViewModel.setAddress(resultModel.getAddress());
                            cityViewModels.add(cityViewModel);
                        }
                    }
                    temps.addAll(cityViewModels);
                }
                // Hands the page to mHandler so that the list and adapter are updated on the
                // thread that owns the handler.
                Message.obtain(mHandler, 0, temps).sendToTarget();
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, normally the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            List<CityViewModel> temps = (List<CityViewModel>) msg.obj;
            // For example, a page of 15 results leaves loading on, while a page of 7 or 0 results
            // marks the end of the data.
            if (temps == null || temps.size() < PAGE_SIZE) {
                isHasMoreData = false;
            }
            if (temps != null) {
                reusltItems.addAll(temps);
            }
            // Checked against the accumulated list, so the no-data header appears only when no
            // page has returned anything.
            checkHasData(reusltItems);
            mAdatper.notifyDataSetChanged();
            refreshListView.onPullUpRefreshComplete();
            refreshListView.onPullDownRefreshComplete();
            refreshListView.setHasMoreData(isHasMoreData);
            // Advanced after every response, short ones included: the first request asks for page
            // 0, the next pull-up for page 1.
            pageIndex++;
            super.handleMessage(msg);
        }
    };

    private void checkHasData(List<CityViewModel> resultModelList) {
        if (listView != null) {
            // Removing the header first keeps it from being added twice across repeated checks.
            if (listView.getHeaderViewsCount() > 0) {
                listView.removeHeaderView(nodataLaout);
            }
            if (resultModelList != null && resultModelList.size() == 0) {
                listView.addHeaderView(nodataLaout);
            }
        }
    }

    @Override
    public void onEditClick(View view, int position) {
        // The clicked button's tag is expected to hold the row's CityViewModel, and the button id
        // picks the action.
        CityViewModel cityViewModel = (CityViewModel) view.getTag();
        if (view.getId() == R.id.talvator_child_city_around) {
            AroundSourceModel aroundSourceModel = new AroundSourceModel();
            // Coordinates are joined as "latitude,longitude" and passed through
            // StringUtil.getLatLong before use.
            String latLng = cityViewModel.getLocation().getLatitude() + "," + cityViewModel.getLocation().getLongitude();
            latLng = StringUtil.getLatLong(latLng);
            aroundSourceModel.setDestinationName(cityViewModel.getCity());
            aroundSourceModel.setLatLng(latLng);
            Intent intent = new Intent(context, ItineraryAddInterestpointActivity.class);
            // Forwards the host's request_type so the started activity edits in the same mode.
            intent.putExtra("request_type", editType.getValue());
            intent.putExtra("isAround", true);
            intent.putExtra("data", aroundSourceModel);
            startActivity(intent);
        } else if (view.getId() == R.id.talvator_child_city_add_itinerary) {
            List<ScheduleItemPlace> places = new ArrayList<ScheduleItemPlace>();
            ScheduleItemPlace itemPlace = new ScheduleItemPlace();
            itemPlace.setCity(cityViewModel.getCity());
            itemPlace.setPlaceName(cityViewModel.getCity());
            String latLong = cityViewModel.getLocation().getLatitude() + "," + cityViewModel.getLocation().getLongitude();
            latLong = StringUtil.getLatLong(latLong);
            itemPlace.setPlacePoint(latLong);
            places.add(itemPlace);
            // Reuses the activity's own launching intent as the result. It adds the single place
            // as a JSON list under result_data, sets EditType.PLACE's value as the result code,
            // then closes the activity.
            Intent intent = activity.getIntent();
            intent.putExtra("result_data", JsonConverter.serialize(places));
            activity.setResult(EditType.PLACE.getValue(), intent);
            activity.finish();
        }
    }

}

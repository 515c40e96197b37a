/*
 * Lets the user pick a departure city and returns it to the calling activity. onCreate builds a
 * CityChoiceAdapter over the shared otherCityModels list. onViewCreated adds a header that shows
 * the current city, either passed in by the caller or found through LocationUtils, and then starts
 * fetchOtherCityData. That fetch loads provinces on a single-thread pool and posts them to
 * mHandler, which appends them to the list and refreshes the adapter. Tapping a city sets it as
 * the activity result under DEPARTURE_PLACE_RESULT_CODE and finishes the host activity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.HotCityLab;
import com.talvator.elephant.itinerary.business.impl.HotCityImpl;
import com.talvator.elephant.itinerary.model.AreaModel;
import com.talvator.elephant.itinerary.model.CityProvinceModel;
import com.talvator.elephant.itinerary.model.CityViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.CityListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CreateItineraryActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.CityChoiceAdapter;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

public class CityListFragment extends Fragment implements CityChoiceAdapter.OnClickListener {
    private Context context;
    private Activity activity;
    /**
     * The adapter holds this same list instance from onCreate, so it must be changed in place
     * (addAll) rather than reassigned, or the adapter would keep showing the old list.
     */
    private List<CityProvinceModel> otherCityModels = new ArrayList<>();
    private CityChoiceAdapter mAdapter = null;
    private HotCityLab hotCityLab;
    private TextView currentText;
    private ExpandableListView cityList;
    private View locationBtn;

    /**
     * Carries fetchOtherCityData results from the pool thread to the looper this Handler was
     * created on, where touching the adapter is allowed. The message's what code is not checked.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            List<CityProvinceModel> temps = (List<CityProvinceModel>) msg.obj;
            // A null or empty result only shows a toast and leaves the list untouched.
            if (temps == null || temps.size() == 0) {
                TalvatorToast.makeTalvatorToastCenter(context,
                        context.getResources().getString(
                                R.string.talvator_no_data), Toast.LENGTH_LONG);
                return;
            }
            // New rows are appended to whatever the list already holds.
            otherCityModels.addAll(temps);
            mAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }

    };
    public static final CityListFragment newInstance() {
        return new CityListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context and activity are both cached from getActivity. The adapter is built here, before
        // any view exists, so onViewCreated can attach it, and this fragment is registered so city
        // taps reach onClick.
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = getActivity();
        mAdapter = new CityChoiceAdapter(context, otherCityModels);
        mAdapter.setOnClickListener(this);
        mAdapter.setFromTag(4);
        hotCityLab = new HotCityImpl(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_city_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated without a parent. The hot-city section is hidden, leaving only the
        // current-location row and the relocate button.
        View headerView = View.inflate(context,
                R.layout.talvator_hotcity_layout, null);
        headerView.findViewById(R.id.talvator_hotcity_layout).setVisibility(View.GONE);
        currentText = (TextView) headerView
                .findViewById(R.id.talvator_current_location_tv);
        locationBtn = headerView.findViewById(R.id.talvator_location_btn);
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocation();
            }
        });

        cityList = (ExpandableListView) view.findViewById(R.id.city_list);
        // The header is added before setAdapter, which older platform ListView versions require.
        cityList.addHeaderView(headerView);
        cityList.setAdapter(mAdapter);

        // The city the caller passes is shown as it is; without one the user is located.
        String current = activity.getIntent().getStringExtra(CityListActivity.CURRENT_CITY);
        if (!TextUtils.isEmpty(current)) {
            currentText.setText(current);
        } else {
            getLocation();
        }
        // The city list is fetched whichever way the current city was set.
        fetchOtherCityData();
    }

    /**
     * Shows a placeholder text, then lets the location callback overwrite it: the trimmed city
     * name on success, the failure object's text on failure, or the unknown string on an
     * exception.
     */
    private void getLocation() {
        currentText.setText(context.getString(R.string.talvator_location_city));
        LocationUtils.getLocation(context, new RequstCallBack<AreaModel>() {
            @Override
            public void success(AreaModel result) {
                String currentCity = result.getCity();
                // Drop the trailing administrative suffix character
                if (!TextUtils.isEmpty(currentCity)) {
                    // For example, a five-character name keeps its first four characters. An empty
                    // or null name skips the trim and is shown as it is.
                    currentCity = currentCity.substring(0,
                            currentCity.length() - 1);
                }
                currentText.setText(currentCity);
                super.success(result);
            }

            @Override
            public void failed(Object obj) {
                currentText.setText(obj.toString());
                super.failed(obj);
            }

            @Override
            public void exception(Exception e) {
                currentText.setText(context
                        .getString(R.string.talvator_unknown));
                super.exception(e);
            }
        });
    }

    private void fetchOtherCityData() {
        // Loading runs off the UI thread on the shared single-thread pool. The result, possibly
        // null, is handed to mHandler with what 0.
        ExecutorServiceFactory.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                List<CityProvinceModel> temps = hotCityLab.getProvinceInfo();
                Message.obtain(mHandler, 0, temps).sendToTarget();
            }
        });
    }

    @Override
    public void onClick(View view, int parentPosition, int childPosition) {
        // The adapter must have tagged the tapped view with its CityViewModel. The parent and
        // child positions are not used; the model goes back under the "departure_result_tag"
        // extra.
        CityViewModel cityViewModel = (CityViewModel) view.getTag();
        Intent intent=new Intent(context, CreateItineraryActivity.class);
        intent.putExtra("departure_result_tag", cityViewModel);
        activity.setResult(CreateItineraryActivity.DEPARTURE_PLACE_RESULT_CODE,intent);
        activity.finish();
    }
}

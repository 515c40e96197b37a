/*
 * Lets the user pick a destination for an itinerary, either the current location or a city from an
 * expandable province list. onCreate prepares the adapter and reads the edit type from the hosting
 * activity's intent. onCreateView builds the view once, starts a location lookup and fetches the
 * province list on a worker thread; the result reaches the list through mHandler. Both the header
 * buttons and the adapter's row buttons do one of two things. They either return one place to the
 * caller as JSON in the activity result, or open the interest-point screen for places around the
 * chosen city. Either way, this activity then finishes.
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
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.AreaModel;
import com.talvator.elephant.itinerary.model.CityProvinceModel;
import com.talvator.elephant.itinerary.model.CityViewModel;
import com.talvator.elephant.itinerary.model.enummodel.EditType;
import com.talvator.elephant.itinerary.model.itinerary.AroundSourceModel;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItemPlace;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryAddInterestpointActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.CityChoiceAdapter;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程添加目的地
 */
public class ItineraryAddFragment extends Fragment implements CityChoiceAdapter.OnClickListener {

    private Context context;
    /**
     * Backing list shared with mAdapter; it is only appended to inside mHandler, and the adapter
     * is notified right after.
     */
    private List<CityProvinceModel> otherCityModels = new ArrayList<CityProvinceModel>();
    private CityChoiceAdapter mAdapter;
    private TextView currentText;
    private View locationBtn, addItineraryBtn, aroundSourceBtn;
    private HotCityLab hotCityLab;
    private EditType editType;
    private View addLayout;
    // 当前定位城市
    private AreaModel areaModel = null;

    /**
     * The handler is created without a Looper argument, so it uses the looper of the thread that
     * constructs the fragment. The list is therefore changed on that thread, not on the pool
     * thread.
     */
    private Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            List<CityProvinceModel> temps = (List<CityProvinceModel>) msg.obj;
            // A null or empty result only shows a toast; the list keeps whatever it already held.
            if (temps == null || temps.size() == 0) {
                TalvatorToast.makeTalvatorToastCenter(context, context.getResources().getString(R.string.talvator_no_data), Toast.LENGTH_LONG);
            } else {
                otherCityModels.addAll(temps);
                mAdapter.notifyDataSetChanged();
                super.handleMessage(msg);
            }
        }
    };
    private ExpandableListView cityList;
    private Activity activity;
    private View layoutView;

    public static ItineraryAddFragment newInstance() {
        return new ItineraryAddFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        this.activity = (Activity) context;
        mAdapter = new CityChoiceAdapter(context, otherCityModels);
        mAdapter.setOnClickListener(this);
        mAdapter.setFromTag(3);
        hotCityLab = new HotCityImpl(context);
        // A missing "request_type" extra passes -1 to convertEnum; the resulting edit type is
        // forwarded when the interest-point screen is opened.
        editType = EditType.convertEnum(((Activity) context).getIntent().getIntExtra("request_type", -1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Because layoutView is reused, location and the province fetch run only on the first view
        // creation, so otherCityModels is not filled twice.
        if (layoutView != null) {
            ViewGroup parent = (ViewGroup) layoutView.getParent();
            if (parent != null) {
                parent.removeView(layoutView);
            }
            return layoutView;
        } else {
            layoutView = inflater.inflate(R.layout.fragment_add_itinerary, container, false);
            initView(layoutView);
            getLocation();
            fetchOtherCityData();
            return layoutView;
        }
    }


    private void initView(View layoutView) {
        View headerView = View.inflate(context, R.layout.talvator_hotcity_layout, null);
        // The hot-city part of the shared header layout is hidden, leaving only the
        // current-location row and its buttons.
        headerView.findViewById(R.id.talvator_hotcity_layout).setVisibility(View.GONE);
        currentText = (TextView) headerView.findViewById(R.id.talvator_current_location_tv);
        locationBtn = headerView.findViewById(R.id.talvator_location_btn);
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocation();
            }
        });
        addLayout = headerView.findViewById(R.id.talvator_child_city_edit_layout);
        addLayout.setVisibility(View.VISIBLE);
        addItineraryBtn = headerView.findViewById(R.id.talvator_child_city_add_itinerary);
        addItineraryBtn.setClickable(false);
        addItineraryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // areaModel stays null until a location lookup succeeds, so taps made before that
                // do nothing.
                if (null != areaModel) {
                    List<ScheduleItemPlace> places = new ArrayList<ScheduleItemPlace>();
                    ScheduleItemPlace itemPlace = new ScheduleItemPlace();
                    itemPlace.setCity(areaModel.getCity());
                    itemPlace.setPlaceName(areaModel.getCity());
                    // The place point is "latitude,longitude", for example "31.2,121.4".
                    String latLong = areaModel.getCoordinateModel().getLatitude() + "," + areaModel.getCoordinateModel().getLongitude();
                    itemPlace.setPlacePoint(latLong);
                    itemPlace.setPlaceParentCategory(3);
                    places.add(itemPlace);
                    // The result goes back on the activity's own intent. The place list is
                    // serialized as JSON under "result_data", and the result code is
                    // EditType.PLACE's value.
                    Intent intent = activity.getIntent();
                    intent.putExtra("result_data", JsonConverter.serialize(places));
                    activity.setResult(EditType.PLACE.getValue(), intent);
                    activity.finish();
                }
            }
        });
        aroundSourceBtn = headerView.findViewById(R.id.talvator_child_city_around);
        aroundSourceBtn.setClickable(false);
        aroundSourceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != areaModel) {
                    AroundSourceModel aroundSourceModel = new AroundSourceModel();
                    String latLng = areaModel.getCoordinateModel().getLatitude() + "," + areaModel.getCoordinateModel().getLongitude();
                    aroundSourceModel.setDestinationName(areaModel.getCity());
                    aroundSourceModel.setLatLng(latLng);
                    Intent intent = new Intent(context,
                            ItineraryAddInterestpointActivity.class);
                    intent.putExtra("data", aroundSourceModel);
                    intent.putExtra("isAround", true);
                    // The request type is passed on, so the interest-point screen works with the
                    // same edit type; this activity then finishes, leaving that screen in its
                    // place.
                    intent.putExtra("request_type", editType.getValue());
                    startActivity(intent);
                    ((Activity) context).finish();
                }
            }
        });
        cityList = (ExpandableListView) layoutView.findViewById(R.id.city_list);
        // Older Android versions only accept a list header before the adapter is set, so the
        // header is added first.
        cityList.addHeaderView(headerView);
        cityList.setAdapter(mAdapter);
    }

    // 获取位置
    private void getLocation() {
        // The label shows a locating message until one of the callbacks below replaces it.
        currentText.setText(context.getString(R.string.talvator_location_city));
        LocationUtils.getLocation(context, new RequstCallBack<AreaModel>() {

            @Override
            public void success(AreaModel result) {

                String currentCity = result.getCity();
                if (!TextUtils.isEmpty(currentCity)) {
                    // The last character of the city name is cut off before display, so "ABCD"
                    // becomes "ABC"; an empty or null name is shown as it is. areaModel keeps the
                    // full name, and the buttons use that.
                    currentCity = currentCity.substring(0, currentCity.length() - 1);
                }
                currentText.setText(currentCity);
                areaModel = result;
                addItineraryBtn.setClickable(true);
                aroundSourceBtn.setClickable(true);
                super.success(result);
            }

            @Override
            public void failed(Object obj) {
                // The label shows obj.toString(); areaModel keeps any location from an earlier
                // successful lookup.
                currentText.setText(obj.toString());
                super.failed(obj);
            }

            @Override
            public void exception(Exception e) {
                currentText.setText(context.getString(R.string.talvator_unknown));
                super.exception(e);
            }

        });

    }

    private void fetchOtherCityData() {
        // The province list is read on the shared single-thread pool, off the UI thread. The
        // result, even if null or empty, is sent to mHandler as msg.obj with what set to 0.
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
        // Each row button carries its CityViewModel as its tag; parentPosition and childPosition
        // are not used here.
        CityViewModel cityViewModel = (CityViewModel) view.getTag();
        // Does the same as the header's add button, but uses the city's stored location and marks
        // the place as not custom.
        if (view.getId() == R.id.talvator_child_city_add_itinerary) { //直接添加的行程
            List<ScheduleItemPlace> places = new ArrayList<ScheduleItemPlace>();
            ScheduleItemPlace itemPlace = new ScheduleItemPlace();
            itemPlace.setCity(cityViewModel.getCity());
            itemPlace.setPlaceName(cityViewModel.getCity());
            String latLong = cityViewModel.getLocation().getLatitude() + "," + cityViewModel.getLocation().getLongitude();
            itemPlace.setPlacePoint(latLong);
            itemPlace.setIsCustom(false);
            itemPlace.setPlaceParentCategory(3);
            places.add(itemPlace);
            Intent intent = activity.getIntent();
            intent.putExtra("result_data", JsonConverter.serialize(places));
            activity.setResult(EditType.PLACE.getValue(), intent);
            activity.finish();
        } else if (view.getId() == R.id.talvator_child_city_around) { //查找周边的
            AroundSourceModel aroundSourceModel = new AroundSourceModel();
            String latLng = cityViewModel.getLocation().getLatitude() + "," + cityViewModel.getLocation().getLongitude();
            aroundSourceModel.setDestinationName(cityViewModel.getCity());
            aroundSourceModel.setLatLng(latLng);
            Intent intent = new Intent(context,
                    ItineraryAddInterestpointActivity.class);
            intent.putExtra("data", aroundSourceModel);
            intent.putExtra("isAround", true);
            intent.putExtra("request_type", editType.getValue());
            startActivity(intent);
            ((Activity) context).finish();
        }
    }

}

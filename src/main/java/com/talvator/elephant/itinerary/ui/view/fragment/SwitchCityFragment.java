/*
 * Lets the user pick a city and returns it to the calling activity as a search filter. The current
 * city comes from the launching intent, or from a location lookup when that is absent or still
 * shows the locating placeholder. Hot cities load on an AsyncTask into a grid in the list header.
 * All other cities load on a pooled thread and reach the expandable list through mHandler. Tapping
 * a hot city or any listed city builds a SearchParamsModel, sets it as the activity result with
 * MainActivity.CITY_SHIFT_CODE and finishes the activity.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.HotCityLab;
import com.talvator.elephant.itinerary.business.impl.HotCityImpl;
import com.talvator.elephant.itinerary.model.AreaModel;
import com.talvator.elephant.itinerary.model.CityProvinceModel;
import com.talvator.elephant.itinerary.model.CityViewModel;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.CityChoiceAdapter;
import com.talvator.elephant.itinerary.ui.view.adapter.HotCitiesAdapter;
import com.talvator.elephant.itinerary.ui.view.custom.control.ScrollViewGridView;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.utils.LocationUtils;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchCityFragment extends Fragment implements CityChoiceAdapter.OnClickListener {
    
    public static final int OTHER_CITY_TYPE = 0;
    public static final int HOT_CITY_TYPE = 1;
    public static final short HOTCITY = 4;
    private Context context;
    private TextView currentTV = null;
    private TextView locationTypeTV = null;
    private View locationBtn = null;
    private View view = null;
    
    private ExpandableListView listCity = null;
    private ScrollViewGridView hotCitiesGV = null;
    private List<String> mHotCities = null;
	private String current_city = null;
	private int mark = -1;
    /**
     * Backs citiesAdapter, so it must be created in onCreate before any hot-city data arrives;
     * index i here is grid position i.
     */
    private List<HotCityModel> cityModelList = null;
	/**
	 * Shared with cityChoiceAdapter, which gets this same list in onCreate, so the handler only
	 * has to append rows and attach the adapter.
	 */
	private List<CityProvinceModel> otherCityModels = new ArrayList<CityProvinceModel> ();
    private SearchParamsModel searchParamsModel;
    private HotCityLab hotCityLab = null;
    private CityChoiceAdapter cityChoiceAdapter = null;
    private HotCitiesAdapter citiesAdapter = null;
    private PreferenceUtils preferenceUtils = null;
    /**
     * Created with the fragment, so it runs on the thread that built it, and the worker in
     * fetchOtherCititesData posts its result here instead of touching views itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    List<CityProvinceModel> temps = (List<CityProvinceModel>) msg.obj;
                    // A null or empty province list only shows the no-data toast, and the list is
                    // left without an adapter.
                    if (temps == null || temps.size() == 0) {
                        TalvatorToast.makeTalvatorToastCenter(context,
                                context.getResources().getString(R.string.talvator_no_data), Toast.LENGTH_LONG);
                    } else {
                        otherCityModels.addAll(temps);
                        // The adapter is attached only after the rows are appended, so the list
                        // first draws with the full data.
                        listCity.setAdapter(cityChoiceAdapter);
                        cityChoiceAdapter.setOnClickListener(SwitchCityFragment.this);
                        cityChoiceAdapter.setFromTag(2);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    public static final SwitchCityFragment newInstance() {
        return new SwitchCityFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity ();
        // Value passed in by the launching activity; it decides whether a location lookup is
        // needed and which hot city starts checked.
        current_city = getActivity().getIntent().getStringExtra("current_city");
        hotCityLab = new HotCityImpl(context);
        cityModelList = new ArrayList<HotCityModel>();
        citiesAdapter = new HotCitiesAdapter(context, 0, cityModelList);
        cityChoiceAdapter = new CityChoiceAdapter(context, otherCityModels);
        preferenceUtils = PreferenceUtils.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation: it is detached from its old parent and
        // reused, so initView and both data fetches run only once per fragment instance.
        if (this.view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        
        view = inflater.inflate(R.layout.talvator_fragment_swith_city, container, false);
        initView(view);
        
        // A location lookup starts when the passed city is null, empty, or equal to the locating
        // placeholder text that getLocation itself writes.
        if (current_city != null && !"".equals(current_city) && !context.getString(R.string.talvator_location_city).equals(current_city)) {
            currentTV.setText(current_city);
        } else {
            getLocation();
        }
        // 获得热门城市
        getHotCities();
        // 获得其他所有城市信息
        getOtherCity();
        return view;
    }

    private void initView(View view) {
        View headerView = View.inflate(context, R.layout.talvator_hotcity_layout, null);
        // 当前城市
        currentTV = (TextView) headerView.findViewById(R.id.talvator_current_location_tv);
        locationTypeTV = (TextView) headerView.findViewById(R.id.talvator_location_type_tv);
        locationBtn = headerView.findViewById(R.id.talvator_location_btn);
        // 其他城市
        listCity = (ExpandableListView) view.findViewById(R.id.talvator_hotcities_list);
        // The hot-city grid and current-location row live in this header, so they scroll with the
        // expandable list.
        listCity.addHeaderView(headerView);
        // 热门城市
        hotCitiesGV = (ScrollViewGridView) headerView.findViewById(R.id.talvator_hotcities_gv);
        hotCitiesGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Single-choice check: every model is cleared and only the tapped one is set, so
                // the grid shows one highlight.
                for (HotCityModel model: cityModelList) {
                    model.setChecked(false);
                }
                cityModelList.get(position).setChecked(true);
                citiesAdapter.notifyDataSetChanged();
                SearchParamsModel searchParamsModel = new SearchParamsModel();
                // Category -1 goes with every city choice made here, from this grid or from the
                // list in onClick.
                searchParamsModel.setCategroy((short) -1);
                searchParamsModel.setHotCity(cityModelList.get(position).getName());
                gotoResult(searchParamsModel);
            }
        });
        
        
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocation();
            }
        });
    }

    private void getLocation() {
        // The placeholder text stays visible until the callback replaces it with the city or the
        // failure text.
        currentTV.setText(context.getString(R.string.talvator_location_city));
        LocationUtils.getLocation(context, new RequstCallBack<AreaModel> () {
            @Override
            public void success(AreaModel result) {
                String currentCity = result.getCity();
                if (!TextUtils.isEmpty(currentCity)) {
                    // Drops the final character of a non-empty city name, e.g. "ABCD" becomes
                    // "ABC"; empty or null names are left as they are.
                    currentCity = currentCity.substring(0, currentCity.length() -1);
                }
                currentTV.setText(currentCity);
                super.success(result);
            }

            @Override
            public void failed(Object obj) {
                // On failure the failure object's text is shown where the city name would be.
                currentTV.setText(obj.toString());
                super.failed(obj);
            }

            @Override
            public void exception(Exception e) {
                super.exception(e);
            }
        });
    }

    @Override
    public void onClick(View view, int parentPosition, int childPosition) {
        // The list adapter tags each clicked row with its CityViewModel; the positions passed in
        // are not used.
        CityViewModel cityViewModel = (CityViewModel) view.getTag();
        SearchParamsModel searchParamsModel = new SearchParamsModel();
        searchParamsModel.setCategroy((short) -1);
        searchParamsModel.setHotCity(cityViewModel.getCity());
        gotoResult(searchParamsModel);
    }

    /**
     * Returns the choice to the caller: the params go in the "filter_back_with_result" extra under
     * result code CITY_SHIFT_CODE, then the activity closes.
     */
    private void gotoResult(SearchParamsModel searchParamsModel) {
        Intent intent = new Intent(getActivity (), MainActivity.class);
        intent.putExtra("filter_back_with_result", searchParamsModel);
        getActivity().setResult(MainActivity.CITY_SHIFT_CODE, intent);
        getActivity().finish();
    }

    private void getOtherCity() {
        fetchOtherCititesData();
    }

    private void fetchOtherCititesData() {
        ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
			
			@Override
			public void run() {
                List<CityProvinceModel> temps = hotCityLab.getProvinceInfo();
                // Message type 0 is the only case mHandler processes; the list goes in obj.
                Message.obtain(mHandler, 0, temps).sendToTarget();
			}
		});
    }

    private void getHotCities() {
        fetchHotCititesData();
    }

    /**
     * 加载热门城市
     */
    private void fetchHotCititesData() {
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... voids) {
                // Runs off the main thread; only onPostExecute touches views.
                return hotCityLab.gainItineraryHotCity();
            }
            
            @Override
            protected void onPostExecute(List<String> datas) {
                if (datas == null || datas.size() <= 0) {
                    TalvatorToast.makeTalvatorToastCenter(context,
                            context.getResources().getString(R.string.talvator_no_data), Toast.LENGTH_LONG);
                } else {
                    List<String> hotCities = datas;
                    if (hotCities == null) {
                        hotCities = new ArrayList<String>();
                    }
                    // A no-filter entry is always inserted at position 0, ahead of the fetched
                    // cities.
                    hotCities.add(0, context.getString(R.string.talvator_no_filter));
                    boolean isExitSelectCity = false;
                    for (String hotCity : hotCities) {
                        HotCityModel cityModel = new HotCityModel();
                        cityModel.setName(hotCity);
                        // Example: fetched ["A","B"] with current_city "B" gives [no-filter, A, B]
                        // with B checked; with current_city "C" nothing matches and the no-filter
                        // entry is checked instead.
                        if (TextUtils.equals(current_city, hotCity)) {
                            cityModel.setChecked(true);
                            isExitSelectCity = true;
                        } else {
                            cityModel.setChecked(false);
                        }
                        cityModelList.add(cityModel);
                    }
                    if (!isExitSelectCity) {
                        cityModelList.get(0).setChecked(true);
                    }
                    // The adapter is attached only once the models exist, so the grid never shows
                    // a partial list.
                    hotCitiesGV.setAdapter(citiesAdapter);
                    citiesAdapter.notifyDataSetChanged();
                }
                
                super.onPostExecute(datas);
            }
        }.execute();
        
    }

    /**
     * Inner (non-static) holder for one grid cell: its display name and whether it is the selected
     * one.
     */
    public class HotCityModel {
        String name;
        boolean isChecked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}

/*
 * Screen that holds CityListFragment as the single fragment in city_list_content_layout. onCreate
 * adds the fragment and commits it.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.CityListFragment;

public class CityListActivity extends FragmentHelperActivity {

    public static final String CURRENT_CITY="current_city";

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city_list);

        CityListFragment cityListFragment= CityListFragment.newInstance();

        addSingleFragment(R.id.city_list_content_layout,cityListFragment);

        commit();

    }

}

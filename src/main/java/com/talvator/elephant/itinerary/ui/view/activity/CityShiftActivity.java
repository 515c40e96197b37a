/*
 * Shell activity for the city switch screen. Its back handler finishes without setting a result,
 * and HOTCITY and CURRENT_CITY are public constants for code outside this class.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;
import android.view.View;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.SwitchCityFragment;

public class CityShiftActivity extends FragmentHelperActivity {

    public static final short HOTCITY=-1;

    public static final String CURRENT_CITY="current_city";

    private SwitchCityFragment mSwitchCityFragemnt;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talvator_activity_main_city_shift);
        mSwitchCityFragemnt=SwitchCityFragment.newInstance();
        // The city switch screen is just SwitchCityFragment in talvator_city_shift_area, committed
        // right after being added.
        addSingleFragment(R.id.talvator_city_shift_area,mSwitchCityFragemnt);
        commit();
    }

    private void initView(){

    }

    /**
     * The View parameter matches the signature of a click handler bound from a layout. It closes
     * the screen and sets no result.
     */
    public void back(View view){
        finish();
    }
}

/*
 * Shows a day's remarks under a back bar titled with the talvator_remark string; the bar and the
 * remark fragment are added and then applied by one commit call.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryRemakFragment;

/**
 * A day's remarks. ItineraryRemakFragment reads the remark from this activity's intent
 * (ItineraryRemakFragment.EXTRA_DAY_REMARK).
 */
public class ItineraryRemarkActivity extends FragmentHelperActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_remark);
        addSingleFragment(R.id.talvator_activity_remark, BackNagivagateFragment.getInstance(getString(R.string.talvator_remark)));
        // This fragment takes no arguments, so starting this activity without the remark extra
        // leaves it nothing to show.
        addSingleFragment(R.id.talvator_remark_list, ItineraryRemakFragment.getInstance());
        commit();
    }
}

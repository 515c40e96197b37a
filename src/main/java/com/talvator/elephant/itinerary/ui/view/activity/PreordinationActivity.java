/*
 * Hosts the booking fragment under a back bar titled from a string resource; the fragment gets its
 * URL from this activity's intent rather than from arguments.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.PreordinationFragment;

/**
 * Booking page. PreordinationFragment loads the URL of this activity's "content_tag" extra.
 */
public class PreordinationActivity extends FragmentHelperActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preordination);
        addSingleFragment(R.id.buttom, BackNagivagateFragment.getInstance(getString(R.string.talvator_detail_delicacy_preordination_label)));
        // getInstance passes nothing on, so the caller of this activity must put the URL into
        // content_tag.
        addSingleFragment(R.id.content, PreordinationFragment.getInstance());
        commit();
    }
}

package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryHighpointFragment;

/**
 * An itinerary's highlights. ItineraryHighpointFragment reads the list from this activity's intent
 * ("highpoint"); the title bar shows the itinerary's name ("itinerary_NAME").
 */
public class ItineraryHighpointActivity extends FragmentHelperActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itinerary_highpoint);
        addSingleFragment(R.id.buttom, BackNagivagateFragment.getInstance(getIntent().getStringExtra("itinerary_NAME")));
        addSingleFragment(R.id.content, ItineraryHighpointFragment.newInstance());
        commit();
    }
}

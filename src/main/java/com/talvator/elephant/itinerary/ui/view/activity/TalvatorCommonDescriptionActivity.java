/*
 * Shows a title and a description passed in the starting intent, with the back bar as the only
 * fragment.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;

/**
 * A whole description text (extra "description") under a back bar titled by the extra "title".
 */
public class TalvatorCommonDescriptionActivity extends FragmentHelperActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_introduction);
        addSingleFragment(R.id.buttom, BackNagivagateFragment.getInstance(getIntent().getStringExtra("title")));
        // The text view is filled after the commit; a missing description extra gives null, which
        // TextView shows as empty text.
        commit();
        ((TextView) findViewById(R.id.description)).setText(getIntent().getStringExtra("description"));
    }
}

package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;
import android.os.Handler;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryCommentFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryCommentListFragment;

/**
 * 评价: an itinerary's comments (extra "itinerary_id") with the comment composer. The list fragment
 * hands its handler to this activity, and the composer takes it from here to post a new comment to
 * the list, so the list fragment is added first.
 */
public class ItineraryCommentActivity extends FragmentHelperActivity {
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_itinerary_comment);
        addSingleFragment(R.id.buttom, BackNagivagateFragment.getInstance(getString(R.string.talvator_itinerary_evaluate)));
        addSingleFragment(R.id.list_layout, new ItineraryCommentListFragment());
        addSingleFragment(R.id.content, new ItineraryCommentFragment());
        commit();
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}

/*
 * Hosts the user's order list fragment under a back bar whose title is a fixed string literal
 * rather than a string resource.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.OrderListFragment;

/**
 * 我的订单: the user's orders under a back bar.
 */
public class OrderListActivity extends FragmentHelperActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_order_list);
        addSingleFragment(R.id.talvator_order_list_top, BackNagivagateFragment.getInstance("我的订单"));
        // The list is added after the bar, and the single commit call that follows applies both.
        addSingleFragment(R.id.talvator_order_list_content, OrderListFragment.getInstance());
        commit();
    }
}

/*
 * Payment screen made of two fragments: TourismOrderFragment in the content container and a
 * back-navigation bar titled "订单支付" in the top container, both committed in onCreate. onResume and
 * onPause only call through to the superclass.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.TourismOrderFragment;

public class TourismOrderActivity extends FragmentHelperActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talvator_activity_tourism_order);
		
		addSingleFragment(R.id.talvator_product_tourism_order_content,TourismOrderFragment.getInstance());
		addSingleFragment(R.id.talvator_product_tourism_order_top,BackNagivagateFragment.getInstance("订单支付"));
		commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}

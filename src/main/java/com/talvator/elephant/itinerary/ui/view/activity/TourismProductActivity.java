/*
 * Shows a tourism product screen whose title comes from the "product_name" extra and whose body is
 * the fragment from TourismProductFragment.getInstance(). Two click handlers either close the
 * screen or open the phone dialer.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.TourismProductFragment;

public class TourismProductActivity extends FragmentHelperActivity {
    /**
     * 旅游产品的ID
     */
    public final static String EXTRA_TOURISM_PRODUCT_ID = "extra_tourism_product_id";
    /**
     *用户点击的订单条目
     */
    public final static String ORDER_LIST = "order_list";
    /**
     * 产品的名称
     */
    public final static String PRODUC_NAME = "product_name";
    /**
     * 显示产品的名称
     */
    private TextView titleName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_tourism_product);
        View titleView = findViewById(R.id.includeTitle);
        titleName = (TextView) titleView.findViewById(R.id.navigate_title);
        Intent intent = getIntent();
        String name = intent.getStringExtra(PRODUC_NAME);
        titleName.setText(name);
        // A new fragment is added on each onCreate, and commit() follows the single add.
        addSingleFragment(R.id.talvator_product_tourism_content, TourismProductFragment.getInstance());
        commit();
    }
    public void back(View v) {
        finish();
    }
    public void consult(View v) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12345678900"));
        startActivity(intent);
    }
}

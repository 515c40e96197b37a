/*
 * Shows the about screen: a back-navigation bar fragment with a fixed title goes into the layout's
 * bottom container, and a text view displays the app version read through CommonUtils.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends FragmentHelperActivity {

    private TextView versionText;

    Fragment nagivationFragment = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talvator_fragment_appsetting_about);

        //back navigate
        nagivationFragment = BackNagivagateFragment.getInstance("关于行动派");
        // Each BaseFragment pairs a container view id with the fragment to place there, and the
        // key names that entry for the helper base class.
        Map<String, BaseFragment> map = new HashMap<String, BaseFragment>();
        map.put("backNagivationFragment", new BaseFragment(R.id.buttom, nagivationFragment));
        registerFragments(map);
        addFragment();

        versionText = (TextView)findViewById(R.id.talvator_version_text);
        versionText.setText(CommonUtils.getVersion(this));
    }

    /**
     * Closes this screen when a view's back click calls it.
     */
    public void back(View v) {
        finish();
    }
}

/*
 * Hosts the search screen by registering a single SearchContentFragment under the key
 * "mySearchFragment" for the search_content container and adding it. Filter choices from the
 * screening popup are passed to that fragment one model at a time. A location picked in another
 * activity comes back through onActivityResult and is handed on as a name plus two coordinates.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.SearchContentFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.SearchScreenPopupView;
import com.talvator.elephant.itinerary.model.ScreenModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 *
 */
public class TalvatorSearchActivity extends FragmentHelperActivity implements SearchScreenPopupView.OnScreenResultListener {
    public static final int SEARCH_RESULT_MAP = 1235;
    public static final int SEARCH_RESULT_MAP_CELL = 5321;
    public static final int RESULTCODE = 1456;
    public static final String LOCALTION = "localtion";
    public static final String LAN = "lan";
    public static final String LON = "lon";

    public static final String EXTRA_COORDINATE = "extra_coordinate";
    public static final String EXTRA_SEARCH_ADDRESS = "extra_search_address";
    public static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    public static final String EXTRA_SEARCH_ENTRY = "extra_search_entry";
    private Handler handler;
    SearchContentFragment searchContentFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_search);

        searchContentFragment = (SearchContentFragment) SearchContentFragment.newInstance(handler);
        new BackNagivagateFragment();
        Map<String, BaseFragment> fragmentMap = new HashMap<String, BaseFragment>();
        fragmentMap.put("mySearchFragment", new BaseFragment(R.id.search_content, searchContentFragment));
        registerFragments(fragmentMap);
        addFragment();
    }


    @Override
    public void onCureentResult(List<ScreenModel> selectModelList) {
        // Each selected screen model is forwarded separately, so an empty list changes nothing.
        for (ScreenModel screenModel : selectModelList) {
            searchContentFragment.onCureentResult(screenModel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULTCODE and non-null data are used; a missing coordinate extra
        // becomes 0.0, and a missing name becomes null.
        if(resultCode == TalvatorSearchActivity.RESULTCODE && data != null){
            String localtion = data.getStringExtra(TalvatorSearchActivity.LOCALTION);
            double lan = data.getDoubleExtra(TalvatorSearchActivity.LAN, 0.0);
            double lon = data.getDoubleExtra(TalvatorSearchActivity.LON, 0.0);
            searchContentFragment.setCoordinateModel(localtion, lan, lon);
        }
    }
}

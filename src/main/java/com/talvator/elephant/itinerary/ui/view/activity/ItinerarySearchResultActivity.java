/*
 * Shows search results in ItinerarySearchResultFragment for the SearchParamsModel passed as the
 * "search_condition" extra. A header shows the count supplied through setResultNub. Both exits
 * return the model's hot city under "current_city" with SEARCH_RESULT_CODE.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.ui.view.fragment.ItinerarySearchResultFragment;

public class ItinerarySearchResultActivity extends FragmentHelperActivity {
    public  static final int SEARCH_RESULT_CODE = 1993;
    private ItinerarySearchResultActivity instance;
    private TextView resultNub;
    private SearchParamsModel searchParamsModel;
    private Intent intent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.talvator_search_result_activity);
        resultNub = (TextView) findViewById(R.id.result_number);
        intent = getIntent();
        // Both exit paths call getHotCity on this model, so the extra is expected to be present.
        searchParamsModel = (SearchParamsModel) intent.getSerializableExtra("search_condition");
        addSingleFragment(R.id.list_layout, new ItinerarySearchResultFragment());
        commit();
    }

    public void setResultNub(int num) {
        // For example, a num of 12 shows "共12条结果".
        resultNub.setText("共" + num + "条结果");
    }

    public void back(View v) {
        // Reusing the launching intent sends its original extras back together with current_city.
        intent = getIntent();
        intent.putExtra("current_city", searchParamsModel.getHotCity());
        setResult(SEARCH_RESULT_CODE, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // the result has to be set before the activity finishes
        Intent intentBack = new Intent(this, ConditionFilterActivity.class);
        intentBack.putExtra("current_city", searchParamsModel.getHotCity());
        setResult(SEARCH_RESULT_CODE, intentBack);
        super.onBackPressed();
        finish();
    }
}

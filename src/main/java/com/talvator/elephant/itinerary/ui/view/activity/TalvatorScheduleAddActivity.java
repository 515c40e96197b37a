/*
 * Lets the user pick schedule places and returns them to CreateItineraryActivity as a JSON string.
 * The fragment's adapter reports each toggle through onItemClick. That method adds or removes the
 * item's tag in aroundScheduleResultModels, adjusts count, and posts a handler message that
 * rewrites the title. Submit, the back button and the back key all serialize the list under
 * "schedule_result_tag" with SCHEDULE_PLACE_RESULT_CODE and then finish, so leaving the screen
 * always returns the current selection.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.itinerary.AroundScheduleResultModel;
import com.talvator.elephant.itinerary.ui.view.adapter.ScheduleSearchResultAdapter;
import com.talvator.elephant.itinerary.ui.view.fragment.TalvatorScheduleAddFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加日程页面
 */
public class TalvatorScheduleAddActivity extends FragmentHelperActivity implements ScheduleSearchResultAdapter.OnItemClickListener {
    private TalvatorScheduleAddFragment mTalvatorScheduleAddFragment;
    private TextView titleView;
    /**
     * Number of selected items, used only for the title; onItemClick keeps it in step with the
     * list.
     */
    private int count = 0;
    public static final String AROUNDPLACE = "around_place";

    private List<AroundScheduleResultModel> aroundScheduleResultModels = null;

    /**
     * Rebuilds the title on each message. For example, a count of 3 gives the add-days title
     * formatted with "3", while a count of 0 or less gives the plain add title.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (count > 0) {
                titleView.setText(getString(R.string.talvator_itinerary_add_days_title, String.valueOf(count)));
            } else {
                titleView.setText(getString(R.string.talvator_itinerary_add_title));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_itinerary_add_point);
        int width = AppConstant.getWidth_px(this);
        float density = AppConstant.getDensity(this);

        aroundScheduleResultModels = new ArrayList<AroundScheduleResultModel>();
        titleView = (TextView) findViewById(R.id.title_text);
        // Cancel and submit each take half the screen width and a height of 50 dp. For example, a
        // screen 1080 px wide at density 3 gives 540 by 150 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / 2, (int) (50 * density));
        findViewById(R.id.cancel).setLayoutParams(layoutParams);
        findViewById(R.id.submit).setLayoutParams(layoutParams);
        mTalvatorScheduleAddFragment = new TalvatorScheduleAddFragment();
        addSingleFragment(R.id.content_fragment_id, mTalvatorScheduleAddFragment);
        commit();
    }

    /**
     * 取消
     *
     * @param view
     */
    public void cancel(View view) {
    }

    public void back(View view) {
        setResults();
    }


    /**
     * 提交
     *
     * @param view
     */
    public void submit(View view) {
        Intent intent = new Intent(TalvatorScheduleAddActivity.this, CreateItineraryActivity.class);
        intent.putExtra("schedule_result_tag", JsonConverter.serialize(aroundScheduleResultModels));
        setResult(CreateItineraryActivity.SCHEDULE_PLACE_RESULT_CODE, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event returns the result. Returning false without calling super
        // skips the default key handling for every key.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            setResults();
        }
        return false;
    }

    private void setResults(){
        Intent intent = new Intent(TalvatorScheduleAddActivity.this, CreateItineraryActivity.class);
        intent.putExtra("schedule_result_tag", JsonConverter.serialize(aroundScheduleResultModels));
        setResult(CreateItineraryActivity.SCHEDULE_PLACE_RESULT_CODE, intent);
        finish();
    }


    public List<AroundScheduleResultModel> getAroundScheduleResultModels() {
        return aroundScheduleResultModels;
    }

    @Override
    public void onItemClick(View v) {
        // The view's selected state sets the direction: selected appends its tag, and unselected
        // removes the first element equal to the tag.
        if (v.isSelected()) {
            count++;
            aroundScheduleResultModels.add((AroundScheduleResultModel) v.getTag());
        } else {
            count--;
            aroundScheduleResultModels.remove(v.getTag());
        }
        // The title update goes through the handler, so it runs on the handler's looper after this
        // click returns.
        Message.obtain(mHandler, 0).sendToTarget();
    }
}

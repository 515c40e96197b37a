package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.impl.RoadConditionImpl;
import com.talvator.elephant.itinerary.events.RoadConditionHandle;
import com.talvator.elephant.itinerary.receiver.ForceLoginoutReceiver;
import com.talvator.elephant.itinerary.ui.view.fragment.ConditionListFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.RoadConditionButtomFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.RoadConditionMapFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;

public class RoadConditionActivity extends FragmentHelperActivity implements RoadConditionButtomFragment.ConditionBottomClick,
        View.OnClickListener {

    private static RoadConditionButtomFragment buttomFragment;
    private RoadConditionMapFragment mapFragment;
    private ConditionListFragment conditionListFragment;
    private FrameLayout layout1;
    private FrameLayout layout2;
    private LocalBroadcastManager localBroadcastManager;
    private boolean isCommentVisibility = false;
    private View LayoutView;
    private Button commentCondition;
    private Button commentConstruct;
    private Button commentAccident;
    private View imgCloced;
    public static String titleText;
    private TextView title;
    private boolean isRegister = false;
    private View aminImgView;
    private Animation animation;
    private LinearLayout aminLayout;
    private RoadConditionHandle conditionHandle;
    private String roadBookId;
    private ForceLoginoutReceiver forceLoginoutReceiver;

    public String getRoadBookId() {
        return this.roadBookId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_road_condition);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        conditionHandle = RoadConditionHandle.getInstance(this);

        buttomFragment = new RoadConditionButtomFragment();
        conditionListFragment = new ConditionListFragment();
        layout1 = (FrameLayout) this.findViewById(R.id.talvator_road_condition_content);
        layout2 = (FrameLayout) this.findViewById(R.id.talvator_road_condition_content1);
        title = (TextView) this.findViewById(R.id.talvator_road_condition_map_title);
        LayoutView = this.findViewById(R.id.road_condition_comment_dialog);
        commentCondition = (Button) this.findViewById(R.id.condition_translucence_condion);
        commentConstruct = (Button) this.findViewById(R.id.condition_translucence_construct);
        commentAccident = (Button) this.findViewById(R.id.condition_translucence_accident);

        imgCloced = this.findViewById(R.id.condition_translucence_closed);
        imgCloced.setPadding(10, 10, 10, 10);

        commentCondition.setOnClickListener(this);
        commentAccident.setOnClickListener(this);
        commentConstruct.setOnClickListener(this);
        imgCloced.setOnClickListener(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            titleText = bundle.getString("activited_title");
            roadBookId = bundle.getString("activited_id");
            title.setText(titleText);
            addSingleFragment(R.id.talvator_road_condition_bottom, buttomFragment);
            this.commit();

            aminLayout = (LinearLayout) findViewById(R.id.talvator_road_condition_map_amin);
            aminImgView = findViewById(R.id.talvator_road_condition_map_amin_view);
            animation = AnimationUtils.loadAnimation(this, R.anim.talvator_load_progress_anim);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            aminImgView.startAnimation(animation);

            DownData downData = new DownData();
            downData.execute();

        }
    }

    private class DownData extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            int flag = conditionHandle.getData(roadBookId, roadBookId);
            if (flag != 2) {
                conditionHandle.dataHandle();
                if (flag == 0) {
                    conditionHandle.modles.clear();
                    conditionHandle.modles = null;
                }
            }

            return flag;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 1) {
                RoadConditionImpl roadCondition = new RoadConditionImpl(RoadConditionActivity.this);
                roadCondition.saveRoadCondition(conditionHandle.modles, roadBookId);
            }
            handler.sendEmptyMessage(1998);
            super.onPostExecute(result);
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1998) {
                animation.cancel();
                aminImgView.clearAnimation();
                aminLayout.setVisibility(View.GONE);
                try {
                    newFMaddFragment(R.id.talvator_road_condition_content1, conditionListFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    };

    @Override
    public void clickMap() {
        isCommentVisibility = false;
        LayoutView.setVisibility(View.GONE);
        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        if (mapFragment == null) {
            mapFragment = new RoadConditionMapFragment();
            newFMaddFragment(R.id.talvator_road_condition_content, mapFragment);
        } else {
            if (RoadConditionHandle.newMoldes != null) {
                mapFragment.addNewMark(RoadConditionHandle.newMoldes);
            }

            if (RoadConditionMapFragment.coordinateModel != null) {
                mapFragment.selectMark(RoadConditionMapFragment.clickKetId,
                        new LatLng(Double.parseDouble(RoadConditionMapFragment.coordinateModel.getLatitude()),
                                Double.parseDouble(RoadConditionMapFragment.coordinateModel.getLongitude())));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isCommentVisibility) {
            LayoutView.setVisibility(View.GONE);
            buttomFragment.setChecked(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isRegister) {
            IntentFilter logoutIntentFilter = new IntentFilter("LoginValidationException");
            forceLoginoutReceiver = new ForceLoginoutReceiver(this);
            localBroadcastManager.registerReceiver(forceLoginoutReceiver, logoutIntentFilter);
            isRegister = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isRegister) {
            localBroadcastManager.unregisterReceiver(forceLoginoutReceiver);
            isRegister = false;
        }
    }

    @Override
    protected void onDestroy() {
        RoadConditionHandle.getInstance(this).clearHandle();
        super.onDestroy();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return super.onCreatePanelView(featureId);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void clickList() {
        isCommentVisibility = false;
        LayoutView.setVisibility(View.GONE);
        if (conditionListFragment == null) {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            conditionListFragment = new ConditionListFragment();
            newFMaddFragment(R.id.talvator_road_condition_content1, conditionListFragment);
        } else {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
        }
    }

    public static void setButtomSelect() {
        buttomFragment.setChecked(R.id.road_condition_map);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.condition_translucence_closed) {
            LayoutView.setVisibility(View.GONE);
            buttomFragment.setChecked(0);
            return;
        }
        // The three report buttons: accident 0, construction 2, road condition 1.
        final int eventType = v.getId() == R.id.condition_translucence_accident ? 0
                : v.getId() == R.id.condition_translucence_construct ? 2 : 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = new RoadConditionImpl(RoadConditionActivity.this).addRoadEvent(roadBookId, eventType);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TalvatorToast.makeTalvatorToastBottom(RoadConditionActivity.this, sent ? "路况已上报" : "路况上报失败", Toast.LENGTH_SHORT);
                        if (sent) {
                            LayoutView.setVisibility(View.GONE);
                            buttomFragment.setChecked(0);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void clickComment() {
        LayoutView.setVisibility(View.VISIBLE);
        isCommentVisibility = true;
    }
}

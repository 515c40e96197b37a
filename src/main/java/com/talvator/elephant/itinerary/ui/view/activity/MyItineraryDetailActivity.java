/*
 * Shows one itinerary in a detail screen. onCreate reads the id, name, author flag and modify time
 * from the launching intent, adds the survey, journey and catalog fragments, and starts
 * AysGetData, which fills the shared itineraryViewModel from the server or from offline storage.
 * When the load succeeds, onPostExecute hands the model to all three fragments, builds the PopMenu
 * with a bundle carrying the model, and only then makes the menu button clickable. A chat
 * broadcast receiver marks new messages for this itinerary's group, and onActivityResult updates
 * the model and the menu bundle when the map, group and edit screens return. onDestroy unregisters
 * both receivers that onCreate registers.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.business.SingleRoadBookDetailsLab;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.business.impl.SingleRoadBookDetailsImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.GatherPointDTO;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryCatalogFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryJourneyFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.ItinerarySurveyFragment;
import com.talvator.elephant.itinerary.ui.view.share.PopMenu;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MyItineraryDetailActivity extends FragmentHelperActivity implements View.OnClickListener {
    /**
     * Extra keys shared with the launching screen and child screens; ITINERARY_MODEL also names
     * the entry in ActivityTransmitData, in the menu bundle and in the edit screen's result.
     */
    public static final String ITINERARY_ID = "itinerary_id";
    public static final String IS_AUTHOR = "is_author";
    public static final String ITINERARY_MODIFY_TIME = "itinerary_modifytime";
    public static final String ITINERARY_NAME = "itinerary_NAME";
    public static final String ITINERARY_MODEL = "itineraryViewModel";
    public static final String GROUP_CREATE = "group_crate";
    public static final String GROUP_ID = "group_id";
    /**
     * GATHER_RESULT_CODE is the request code for the map screen, CHAT_GROUP_CHANGE is matched
     * against the result code alone, and ITINERARY_EDIT_RESULT_CODE must match both the request
     * and the result code.
     */
    public static final int GATHER_RESULT_CODE = 0x000007C7;
    public static final int CHAT_GROUP_CHANGE = 0x000007C8;
    public static final int ITINERARY_EDIT_RESULT_CODE = 0x000007C9;
    private boolean isAuthor = false;
    /**
     * True from onCreate until the first onResume, so that first resume does not start a second
     * load on top of the one onCreate started.
     */
    private boolean isCreate = false;
    private MyItineraryDetailActivity instance;
    private String itineraryId = "";
    private String itineraryName = "";
    private TextView itineraryTitle;
    private View menu;
    /**
     * Written by AysGetData in doInBackground and read on the UI thread; it stays null until a
     * load succeeds, and several callers check for that.
     */
    private ItineraryViewModel itineraryViewModel;
    private ScrollView scrollView;
    private View catalogLayout;
    private Animation showAnimation;
    private Animation hideAnimation;
    private View surveyBtn;
    private ItinerarySurveyFragment surveyFragment;
    private ItineraryCatalogFragment catalogFragment;
    private ItineraryJourneyFragment journeyFragment;
    /**
     * Set from the network state just before each AysGetData run: true lets the task fetch from
     * the server, false limits it to offline storage.
     */
    private boolean isLoadMore;
    private CustomProgressDialog customProgressDialog;

    private SingleRoadBookDetailsLab roadBookDetailsLab;
    private OffLineItineraryLab offLineItineraryLab;
    private String modifyTime;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Stays null until the first successful load creates it in onPostExecute.
     */
    private PopMenu popMenu = null;
    /**
     * Starts with the intent values and gets the group flag and the current model added each time
     * the model changes, before being passed to popMenu.
     */
    private Bundle bundle = null;
    private View messageView;//消息提示小红点
    private boolean groupCreated = false;//是否创建群
    /**
     * Passed to PopMenu; it adds nothing to the default message handling.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public ItineraryJourneyFragment getJourneyFragment() {
        return journeyFragment;
    }

    /**
     * 注册群聊天消息消息接收广播
     */
    private void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the chat SDK's new-message action at priority 2, so on an ordered broadcast
        // this receiver can run before lower-priority receivers and stop them.
        intentFilter.addAction(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(2);
        // Registered on the activity context, not on localBroadcastManager; unRegister removes it
        // in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 取消注册群聊天消息接收广播
     */
    private void unRegister(){
        unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 消息id
            // abortBroadcast runs only for messages to this itinerary's group, so other groups and
            // single chats still reach lower-priority receivers.
            String msgid = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(msgid);
            // Only group messages addressed to the loaded itinerary's group are handled; before
            // the model loads, every message passes through untouched.
            if(itineraryViewModel != null && message.getChatType()== EMMessage.ChatType.GroupChat
                    && !TextUtils.isEmpty(itineraryViewModel.getGroupId())){
                if(itineraryViewModel.getGroupId().equals(message.getTo())){
                    abortBroadcast();
                    showMessage();
                    // Sets both the dot in the title bar and the new-message mark inside the pop
                    // menu.
                    popMenu.setNewMessageMark(true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Consumed by onResume so that the resume right after creation skips reloading.
        isCreate = true;
        setContentView(R.layout.activity_my_itinerary_detail);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        Intent intent = getIntent();
        // The name is shown as the title at once and replaced by the loaded schedule name in
        // onPostExecute.
        itineraryId = intent.getStringExtra(ITINERARY_ID);
        itineraryName = intent.getStringExtra(ITINERARY_NAME);
        isAuthor = intent.getBooleanExtra(IS_AUTHOR, false);
        modifyTime = intent.getStringExtra(ITINERARY_MODIFY_TIME);
        //加载离线行程数据
        roadBookDetailsLab = new SingleRoadBookDetailsImpl(this);
        offLineItineraryLab = new OffLineItineraryImpl(this);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        catalogLayout = findViewById(R.id.catalog_insid_layout);
        catalogLayout.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);

        itineraryTitle = (TextView) findViewById(R.id.itinerary_title);
        surveyBtn = findViewById(R.id.itinerary_survey_btn);
        messageView = findViewById(R.id.talvator_menu_new_massage_mark);
        surveyBtn.setOnClickListener(this);
        menu = findViewById(R.id.menu);
        menu.setOnClickListener(this);
        View view = findViewById(R.id.catalog_layout);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The catalog panel takes 60% of the screen width, e.g. 648 px on a 1080 px wide screen.
        params.width = (int) (AppConstant.getWidth_px(this) * 0.6);
        view.setLayoutParams(params);

        itineraryTitle.setText(itineraryName);

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.show_menu_anim);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.hide_menu_anim);
        LinearInterpolator interpolator = new LinearInterpolator();
        showAnimation.setInterpolator(interpolator);
        hideAnimation.setInterpolator(interpolator);
        surveyFragment = ItinerarySurveyFragment.getInstance(itineraryId);
        journeyFragment = ItineraryJourneyFragment.getInstance(true);
        addSingleFragment(R.id.survey_fragment, surveyFragment);
        addSingleFragment(R.id.itinerary_journey_fragment, journeyFragment);
        addSingleFragment(R.id.catalog_layout, catalogFragment = new ItineraryCatalogFragment());
        // All three fragments are added first and then committed together.
        commit();

        // Both branches start the same task; only isLoadMore differs.
        if (NetworkHelper.isNetworkConnected(this)) {
            isLoadMore = true;
            new AysGetData().execute();
        } else {
            isLoadMore = false;
            new AysGetData().execute();
        }
        // The dialog stays up until onPostExecute dismisses it, and the menu stays unclickable
        // until a model has loaded.
        customProgressDialog = CustomProgressDialog.createDialog(this);
        customProgressDialog.show();
        menu.setClickable(false);

        bundle = new Bundle();
        bundle.putString(ITINERARY_ID, itineraryId);
        bundle.putString(ITINERARY_NAME,itineraryName);
        bundle.putBoolean(IS_AUTHOR, isAuthor);
        bundle.putString(ITINERARY_MODIFY_TIME,modifyTime);
        registerReceiver();
        IntentFilter filter = new IntentFilter();
        // Local receiver for the "TripMapActivity" action; its onReceive does nothing.
        filter.addAction("TripMapActivity");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                instance.finish();
                break;
            case R.id.itinerary_survey_btn:
                // The survey button opens the catalog panel and hides itself; gongSuvey reverses
                // this.
                catalogLayout.setVisibility(View.VISIBLE);
                v.setVisibility(View.GONE);
                break;
            case R.id.all_itinerary_map_btn:
                // The model is passed through ActivityTransmitData rather than as an extra, and
                // the GATHER_RESULT_CODE request lets onActivityResult read back the chosen gather
                // point.
                ActivityTransmitData.getInstance().putData(ITINERARY_MODEL,itineraryViewModel);
                intent = new Intent(instance, TripMapActivity.class);
                intent.putExtra("itineraryId", itineraryId);
                intent.putExtra("itineraryTitle", itineraryName);
                intent.putExtra("isAuthor", isAuthor);
                intent.putExtra("is_on_companion", true);
                startActivityForResult(intent, GATHER_RESULT_CODE);
                break;
            case R.id.itinerary_cost_btn:
                intent = new Intent(instance, NewItineraryCostActivity.class);
                intent.putExtra("itinerary_id", itineraryId);
                startActivity(intent);
                break;
            case R.id.catalog_insid_layout:
                gongSuvey();
                break;
            case R.id.home:
                intent = new Intent(instance, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.menu:
                // Opening the menu clears the red dot; the chat receiver sets it again when a new
                // group message arrives.
                hideMessage();
                showUpWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 显示消息
     */
    private void showMessage() {
        if(messageView!= null){
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏消息
     */
    public void hideMessage() {
        if(messageView!= null){
            messageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the catalog panel and brings back the survey button; tapping the panel calls it.
     */
    public void gongSuvey() {
        catalogLayout.setVisibility(View.GONE);
        surveyBtn.setVisibility(View.VISIBLE);
    }

    private void showUpWindow() {
        // the menu only exists once the itinerary has been loaded
        if (popMenu == null) {
            return;
        }
        // The same call opens the menu when it is closed and closes it when it is open.
        if (!popMenu.isShowing()) {
            popMenu.showPopMenu(menu);
        } else {
            popMenu.dismissPopMenu();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chat receiver is removed from the activity context and the local receiver from
        // LocalBroadcastManager, matching how each was registered.
        unRegister();
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware menu key toggles the same pop menu as the menu button and is consumed
            // by returning true.
            case KeyEvent.KEYCODE_MENU:
                showUpWindow();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned point replaces the whole gather point list with a one-item list; nothing
        // happens when the point, the model or its remarks are null.
        if (requestCode == GATHER_RESULT_CODE && data != null) {
            GatherPointDTO gather = (GatherPointDTO) data.getSerializableExtra("gather");
            if (gather != null && itineraryViewModel != null
                    && itineraryViewModel.getRemarks() != null) {
                List<GatherPointDTO> gatherPointDTOList = new ArrayList<GatherPointDTO>();
                gatherPointDTOList.add(gather);
                itineraryViewModel.getRemarks().setGatherPointList(gatherPointDTOList);
            }
        }else if(resultCode == CHAT_GROUP_CHANGE && data != null){
            String groupId = data.getStringExtra(GROUP_ID);
            groupCreated = data.getBooleanExtra(GROUP_CREATE,false);
            itineraryViewModel.setGroupId(groupId);
            itineraryViewModel.setGroupCreate(groupCreated);
            // The group-created flag is stored under the GROUP_ID key, and the model is put again
            // so the menu sees the new group id.
            bundle.putBoolean(GROUP_ID, groupCreated);
            bundle.putSerializable(ITINERARY_MODEL, itineraryViewModel);
            popMenu.setItineraryBundle(bundle);
        }else if(requestCode == ITINERARY_EDIT_RESULT_CODE && resultCode == ITINERARY_EDIT_RESULT_CODE && data != null){
            // The edit screen returns the model as a JSON string; if deserializing gives null, the
            // field becomes null and the fragments and menu keep their previous data.
            String itineraryViewModelLittle = data.getStringExtra(ITINERARY_MODEL);
            itineraryViewModel = JsonConverter.deserialize(itineraryViewModelLittle,ItineraryViewModel.class);
            if(itineraryViewModel != null){
                journeyFragment.setData(itineraryViewModel);
                bundle.putBoolean(GROUP_ID, groupCreated);
                bundle.putSerializable(ITINERARY_MODEL, itineraryViewModel);
                popMenu.setItineraryBundle(bundle);
            }
        }
    }

    //根据当前网络连接状况判断是获取网络数据加载界面数据还是加载离线存储的行程数据
    private class AysGetData extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Online: when isItineraryModify reports a change for this id and modifyTime, the
            // itinerary is fetched from the server and the stored copy is overwritten only if one
            // already exists; otherwise the stored copy is read. Offline: only the stored copy is
            // read.
            if (isLoadMore) {
                // 首先判断离线存储的行程被编辑修改过没
                if (offLineItineraryLab.isItineraryModify(itineraryId, modifyTime)) {
                    itineraryViewModel = roadBookDetailsLab.getOtherRoadBookItineraryDetails(itineraryId);
                    //加载行程详情成功判断是否存储过，存储过要更新存储的数据
                    if (offLineItineraryLab.isItineraryExist(itineraryId)) {
                        offLineItineraryLab.updateOffItinerary(itineraryViewModel);
                    }
                } else {
                    //查询数据库存储的数据
                    itineraryViewModel = offLineItineraryLab
                            .queryOffItinerary(itineraryId);
                }
            } else {
                //查询数据库存储的数据
                itineraryViewModel = offLineItineraryLab
                        .queryOffItinerary(itineraryId);
            }
            // The result travels through the itineraryViewModel field, not through the return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            if(customProgressDialog != null){
                customProgressDialog.dismiss();
            }
            // With a null model, only the dialog is dismissed; the fragments, title and menu are
            // left alone and the menu stays unclickable.
            if (itineraryViewModel != null) {
                surveyFragment.initViewData(itineraryViewModel);
                journeyFragment.setData(itineraryViewModel);
                catalogFragment.setData(itineraryViewModel.getScheduleItems(), scrollView);
                // groupCreated becomes true when the group id is non-empty; otherwise it keeps its
                // earlier value.
                if(itineraryViewModel.getGroupId() != null && !"".equals(itineraryViewModel.getGroupId())){
                    groupCreated = true;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The title switches from the intent name to the loaded schedule name.
                        itineraryTitle.setText(itineraryViewModel.getScheduleName());
                    }
                });
                bundle.putBoolean(GROUP_ID, groupCreated);
                bundle.putSerializable(ITINERARY_MODEL, itineraryViewModel);
                // Each successful load builds a new PopMenu, replacing the one from an earlier
                // load.
                popMenu = new PopMenu(MyItineraryDetailActivity.this, mHandler, PopMenu.MY_ITINERARY_DETAIL_TAG);
                popMenu.setItineraryBundle(bundle);
                menu.setClickable(true);
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate is skipped; every later resume, such as returning from
        // another screen, reloads after a fresh network check.
        if (!isCreate) {
            if (NetworkHelper.isNetworkConnected(this)) {
                isLoadMore = true;
                new AysGetData().execute();
            } else {
                isLoadMore = false;
                new AysGetData().execute();
            }
            isCreate = false;
        }
        isCreate = false;
    }

    /**
     * Registered in onCreate for the "TripMapActivity" action and removed in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
}

/*
 * A companion screen for one itinerary. The itinerary id, whether the user is its author, the
 * chat-group state and the itinerary name arrive through the Intent. CompanionHandle does the
 * remote work and reports back to `handler` by message code. Authors can search for accounts,
 * remove a companion from the details dialog, and create or dissolve the chat group; other users
 * only see the grid. An accepted-invite broadcast for this itinerary reloads the list. On leaving,
 * a group change is returned to the caller as CHAT_GROUP_CHANGE with the group id and state.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.events.CompanionHandle;
import com.talvator.elephant.itinerary.model.AddCompanionModel;
import com.talvator.elephant.itinerary.model.CompanionInfoModel;
import com.talvator.elephant.itinerary.model.ModifyResultModel;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.enums.EMMessageType;
import com.talvator.elephant.itinerary.model.messagemodel.MessageModel;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.CompanionDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.CompanionListDialog;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.util.SystemUtil;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanionActivity extends Activity implements View.OnClickListener {
    /**
     * Holds this activity so inner listeners and the handler can use it as a Context.
     */
    private CompanionActivity instance;
    private CompanionHandle companionHandle;
    private GridAdapter adapter;
    /**
     * Maps an account to the grid index it had when its removal was requested.
     */
    private Map<String, Integer> removerMap;
    private String account;
    private String nickname;
    private TextView title;
    private CompanionListDialog infoDialog;
    private List<CompanionInfoModel> models;
    private Map<String, CompanionInfoModel> addMap;
    private String seqId = "";
    private View inviteLayout;
    private boolean isCreater;
    private EditText editText;
    private GridView gridView;
    private Button searchCompanion;
    private Button createGroup;
    private boolean isSearching = false;
    /**
     * How many companions fit before the grid needs a fixed height. It is computed when the
     * companion list arrives and stays 0 until then.
     */
    private int maxnumber;
    /**
     * -1 while no removal is pending. It holds the row being removed until the REMOVE_COMPANION
     * reply resets it, and grid taps are ignored meanwhile.
     */
    private int currentIndex = -1;
    private CustomProgressDialog customProgressDialog;
    private boolean groupCreated = false;
    private double hNumber;
    private View companionLayout;
    private String groupId;
    /**
     * Screen coordinates of companionLayout. Only location[1], its top edge, is used for the
     * height math.
     */
    private int[] location = new int[2];
    private String ititneraryName = "";
    /**
     * Set once the group has been created or dissolved here. Only then does leaving the screen
     * pass a result back.
     */
    private boolean backWithResult = false;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companion);
        instance = this;
        // `handler` is a field initializer, so it already exists when the constructor body
        // finishes and before onCreate uses it here.
        companionHandle = new CompanionHandle(instance, handler);
        removerMap = new HashMap<>();
        addMap = new HashMap<>();
        // Image options for round head portraits, sized at 30 times the screen density in pixels.
        options= DisplayOptionFatory.creatRoundHeadOptions((int) (30 * AppConstant.getDensity(this)));
        Intent intent = this.getIntent();
        seqId = intent.getStringExtra("itinerary_id");
        isCreater = intent.getBooleanExtra("is_author", false);
        this.groupCreated = intent.getBooleanExtra("group_crate", false);
        ititneraryName = intent.getStringExtra("itinerary_NAME");
        UserModel userModel = HttpCookieHandleImpl.getInstance(this).getUserInfo();
        if (userModel != null) {
            nickname = userModel.getNickName();
            account = userModel.getAccount();
        }
        title = (TextView) findViewById(R.id.title_text_view);
        inviteLayout = findViewById(R.id.invite_layout);
        editText = (EditText) findViewById(R.id.account_edit_text);
        searchCompanion = (Button) findViewById(R.id.invite_btn);
        createGroup = (Button) findViewById(R.id.create_group);
        searchCompanion.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.companion_info_grid_view);
        companionLayout = findViewById(R.id.companion_layout);
        models = new ArrayList<>();
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        // Non-authors get no invite row, no item click and no group button; only the title
        // changes.
        if (!isCreater) {
            inviteLayout.setVisibility(View.GONE);
            title.setText("查看同伴");
        } else {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Opening the details dialog is blocked while a removal is pending, so a
                    // second removal cannot start before the first reply.
                    if (currentIndex == -1) {
                        showInfoDialog(i);
                    }

                }
            });
            createGroup.setVisibility(View.VISIBLE);
            createGroup.setOnClickListener(this);
            // The button label follows the group state passed in by the caller.
            if (groupCreated) {
                createGroup.setText("解散聊天群");
            }
        }
        // Listens for new-message broadcasts at priority 10. The receiver reloads companions only
        // when an invite for this itinerary is accepted.
        IntentFilter myIntentFilter = new IntentFilter("talvator.android.ACTION_NEW_MESSAGE");
        myIntentFilter.setPriority(10);
        SystemUtil.registerAppReceiver(this, broadcastReceiver, myIntentFilter);
        customProgressDialog = CustomProgressDialog.createDialog(instance);
        companionHandle.getAllCompanion(seqId);
        // The fetch is requested regardless, but the progress dialog is shown only with a network
        // connection. The GET_ALL_COMPANION reply dismisses it.
        if (NetworkHelper.isNetworkConnected(this)) {
            customProgressDialog.show();
        }
    }

    private View.OnClickListener removeCompanion = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The index comes from the dialog, not from the last click. removerMap keeps it under
            // the account.
            int i = removeDialog.getCurrentIndex();
            companionHandle.removeCompanion(seqId, models.get(i).getAccount());
            removerMap.put(models.get(i).getAccount(), i);
            removeDialog.dismiss();
            currentIndex = i;
            customProgressDialog.setMessage("正在移除...");
            customProgressDialog.show();
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setLayoutParams() {
        // Up to maxnumber items the grid wraps its content. Beyond that it gets a fixed height,
        // from its top down to 50 dp above the screen bottom. With a 1920 px screen, top at 200
        // and density 3, that is 1920 − 200 − 150 = 1570 px.
        if (models.size() <= maxnumber) {
            gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppConstant.getHeight_px(instance) - location[1] - 50 * AppConstant.getDensity(this))));
        }
    }

    /**
     * The adapter is notified first, then the grid is resized, but only for authors, who have the
     * invite row above it.
     */
    private void setAdapterChange() {
        adapter.notifyDataSetChanged();
        if (isCreater) {
            setLayoutParams();
        }
    }

    private Handler handler = new Handler() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CompanionHandle.GET_ALL_COMPANION:
                    companionLayout.getLocationOnScreen(location);
                    hNumber = gridView.getNumColumns();
                    // Rows are taken as about 100 dp tall. Example: height 1920, top 200, density
                    // 3 gives (1920 − 350) / 100 / 3 = 5.23, rounded up to 6. With 4 columns,
                    // maxnumber = 4 × (6 − 1) = 20.
                    int height = (int) Math.ceil(((AppConstant.getHeight_px(instance) - (location[1] + 50 * AppConstant.getDensity(instance))) / 100.0f) / AppConstant.getDensity(instance));
                    //减一防止一排放不开
                    maxnumber = (int) (hNumber * (height - 1));
                    // The grid is cleared and redrawn first, so a null result leaves it empty
                    // instead of keeping the old companions.
                    models.clear();
                    setAdapterChange();
                    if (msg.obj != null) {
                        models.addAll((Collection<CompanionInfoModel>) msg.obj);
                        setAdapterChange();
                    }
                    customProgressDialog.dismiss();
                    break;
                case CompanionHandle.ADD_COMPANION:
                    // An add request only reports the text it got back; the grid is refreshed
                    // later through the invite broadcast.
                    Toast.makeText(instance, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case CompanionHandle.REMOVE_COMPANION:
                    ModifyResultModel resultModel = (ModifyResultModel) msg.obj;
                    // Success is judged only by the code text. The row is found in the current list
                    // by the returned id, which must match the account stored at removal.
                    if (resultModel != null && resultModel.getCode().equals("移除成功")) {
                        Toast.makeText(instance, "移除成功", Toast.LENGTH_SHORT).show();
                        // The list may have been fetched again since, so the row is matched by account.
                        for (int j = 0; j < models.size(); j++) {
                            if (resultModel.getId().equals(models.get(j).getAccount())) {
                                models.remove(j);
                                break;
                            }
                        }
                        setAdapterChange();
                    } else {
                        Toast.makeText(instance, "移除失败", Toast.LENGTH_SHORT).show();
                    }
                    customProgressDialog.dismiss();
                    currentIndex = -1;
                    break;
                case CompanionHandle.SEARCH_RRSULT:
                    // Clearing the flag lets the search button send a new request.
                    isSearching = false;
                    searchCompanion.setText("搜索同伴");
                    showSearchdialog((List<CompanionInfoModel>) msg.obj);
                    break;
                case CompanionHandle.CREATE_CHAT_GROUP:
                    String code = msg.obj.toString();
                    if (code.contains("创建成功")) {
                        createGroup.setText("解散聊天群");
                        groupCreated = true;
                        // The group id is the text after the first '-'. For example, "...-abc"
                        // yields "abc"; with no '-', indexOf gives -1 and the whole string is
                        // kept.
                        groupId = code.substring(code.indexOf("-") + 1);
                        backWithResult = true;
                    }
                    Toast.makeText(instance, code.contains("创建成功") ? "创建成功" : "创建失败", Toast.LENGTH_SHORT).show();
                    customProgressDialog.dismiss();
                    break;
                case CompanionHandle.DISSOLUTION_GROUP:
                    String code1 = msg.obj.toString();
                    // Success here needs an exact match, while the returned text is shown either
                    // way.
                    if (code1.equals("解散成功")) {
                        createGroup.setText("创建聊天群");
                        groupCreated = false;
                        groupId = "";
                        backWithResult = true;
                    }
                    Toast.makeText(instance, code1, Toast.LENGTH_SHORT).show();
                    customProgressDialog.dismiss();
                    break;
            }
        }
    };

    private void showSearchdialog(final List<CompanionInfoModel> resultModels) {
        // Only null counts as not found; an empty list still opens the dialog.
        if (resultModels == null) {
            Toast.makeText(instance, "未找到此用户", Toast.LENGTH_SHORT).show();
            return;
        }
        // Created once and reused, sized to two thirds of the screen width and 60% of its height.
        // The width uses integer division, so 1000 px gives 333 × 2 = 666.
        if (infoDialog == null) {
            infoDialog = new CompanionListDialog(instance);
            WindowManager.LayoutParams layoutParams = infoDialog.getWindow().getAttributes();
            layoutParams.width = AppConstant.getWidth_px(this) / 3 * 2;
            layoutParams.height = (int) (AppConstant.getHeight_px(this) * 0.6);
            infoDialog.getWindow().setAttributes(layoutParams);
        }
        try {
            infoDialog.show();
            infoDialog.setData(resultModels);
        } catch (Exception ex) {
        }

    }

    private CompanionDialog removeDialog;

    private void showInfoDialog(final int i) {
        // On first use the dialog is shown before its title and remove button are set. It is shown
        // again below on every call.
        if (removeDialog == null) {
            removeDialog = new CompanionDialog(instance);
            removeDialog.show();
            removeDialog.setTitle("详细信息");
            removeDialog.setSubmitButton("移除同伴", removeCompanion);

        }
        CompanionInfoModel model = models.get(i);
        removeDialog.show();
        removeDialog.setData(model.getIco(), model.getNickName(), model.getUserName());
        // The dialog keeps the index, and removeCompanion reads it back from there.
        removeDialog.setCurrentIndex(i);
    }


    /**
     * The adapter reads models directly, so every change to that list must be followed by
     * notifyDataSetChanged through setAdapterChange.
     */
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Recycled rows keep their Holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (view == null) {
                view = View.inflate(instance, R.layout.companion_info_item, null);
                holder = new Holder();
                holder.imageView = (ImageView) view.findViewById(R.id.head_portrait);
                holder.name = (TextView) view.findViewById(R.id.nick_name);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.name.setText(models.get(i).getNickName());
            ImageLoader.getInstance().displayImage(models.get(i).getIco(), holder.imageView,options);
            return view;
        }

        class Holder {
            ImageView imageView;
            TextView name;
        }
    }

    public void addCompanion(CompanionInfoModel model) {
        // Without a signed-in account nothing is sent.
        if (account != null) {
            companionHandle.addCompanion(seqId, ititneraryName, nickname, model.getAccount(), account);
        }
    }

    @Override
    public void onClick(View view) {
        // The group button toggles on groupCreated. The reply comes back as CREATE_CHAT_GROUP or
        // DISSOLUTION_GROUP and updates the label and flags there.
        if (view.getId() == R.id.create_group) {
            if (groupCreated) {
                customProgressDialog.setMessage("正在解散...");
                companionHandle.dissolutionChatGroup(seqId);
            } else {
                customProgressDialog.setMessage("正在创建...");
                companionHandle.createChatGroup(seqId);
            }
            customProgressDialog.show();
            return;
        }
        // Any other click is the search button. isSearching blocks repeat requests until
        // SEARCH_RRSULT clears it.
        if (!isSearching) {
            isSearching = true;
            companionHandle.searchCompanion(seqId, editText.getText().toString());
            searchCompanion.setText("正在搜索");
        }
    }

    @Override
    protected void onDestroy() {
        companionHandle.destroy();
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


    /**
     * Sets the same result as the back key before finishing.
     */
    public void back(View view) {
        if (backWithResult) {
            Intent intent = new Intent();
            intent.putExtra("group_id", groupId);
            intent.putExtra("group_crate", groupCreated);
            setResult(MyItineraryDetailActivity.CHAT_GROUP_CHANGE, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backWithResult) {
                Intent intent = new Intent();
                intent.putExtra("group_id", groupId);
                intent.putExtra("group_crate", groupCreated);
                setResult(MyItineraryDetailActivity.CHAT_GROUP_CHANGE, intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MessageModel messageModel = (MessageModel) intent.getSerializableExtra("values");
            // Only invite receipts are handled. The list is refetched when the invite was accepted
            // for this same itinerary.
            if (EMMessageType.invite_receipt.name().equals(messageModel.getMessageType())) {
                AddCompanionModel companionModel = JsonConverter.deserialize(messageModel.getMessageContent(), AddCompanionModel.class);
                if (companionModel != null && companionModel.isAgree()&&companionModel.getItineraryId().equals(seqId)) {
                    companionHandle.getAllCompanion(seqId);
                }
            }
        }
    };
}

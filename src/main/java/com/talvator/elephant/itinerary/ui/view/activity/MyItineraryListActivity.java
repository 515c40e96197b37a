/*
 * Lists the user's itineraries in two tabs, own and joined, by swapping MyItineraryFragment and
 * MyAttachItineraryFragment into one container and tracking the visible tab in currentPage. A pop
 * menu built from MenuItem entries offers creating an itinerary or opening the offline download
 * screen, which needs a network connection. The public methods judgeHaveData and
 * notificationNoItinerary let list data turn the offline entry and the empty-state views on or
 * off. When the offline screen returns, its id list is sent as a message to the handler of
 * whichever tab is current.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.ItineraryModel;
import com.talvator.elephant.itinerary.ui.view.adapter.ItineraryMenuAdapter;
import com.talvator.elephant.itinerary.ui.view.fragment.MyAttachItineraryFragment;
import com.talvator.elephant.itinerary.ui.view.fragment.MyItineraryFragment;
import com.talvator.elephant.itinerary.ui.view.share.SearchHelpPop;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;

import java.util.ArrayList;
import java.util.List;

public class MyItineraryListActivity extends FragmentHelperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String PAGE_INDEX = "page_index";
    public static final String OFFID = "offids";
    /**
     * Used as both the request code and the expected result code for the offline screen.
     */
    public static final int OFFREQUEST = 0x000003E8;
    private MyItineraryFragment itineraryFragment;
    private MyAttachItineraryFragment attachItineraryFragment;
    private MyItineraryListActivity instance;
    private View noNetworkLayout;
    private View myItinearyBtn;
    private View joinItineraryBtn;
    private TextView itineraryTitleView;
    /**
     * 0 is the own tab and 1 the joined tab; it is passed to the offline screen and chooses which
     * handler gets its result.
     */
    private int currentPage = 0;
    private View nodataView;
    private View myItineraryNoData;
    private View attachItineraryNoData;
    public View menu;
    private SearchHelpPop searchHelpPop;
    /**
     * Index 0 is "create" and index 1 is "offline"; judgeHaveData and onItemClick depend on this
     * order.
     */
    private List<MenuItem> menuItems = new ArrayList<MenuItem>();

    public View getNoNetworkLayout() {
        return noNetworkLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_itinerary_list);
        itineraryTitleView = (TextView) findViewById(R.id.talvator_itinerary_list_title);
        instance = this;
        nodataView = LayoutInflater.from(this).inflate(R.layout.default_no_data_list, null);
        myItinearyBtn = findViewById(R.id.my_itinerary_btn);
        myItinearyBtn.setOnClickListener(this);
        joinItineraryBtn = findViewById(R.id.join_itinerary_btn);
        joinItineraryBtn.setOnClickListener(this);
        menu = findViewById(R.id.talvator_itinerary_menu);
        menu.setOnClickListener(this);
        noNetworkLayout = findViewById(R.id.talvator_itinerary_list_activity_no_network_layout);
        findViewById(R.id.talvator_itinerary_list_activity_no_network_layout_close).setOnClickListener(this);
        myItineraryNoData = findViewById(R.id.my_itinerary_no_data);
        attachItineraryNoData = findViewById(R.id.attach_itinerary_no_data);
        myItinearyBtn.setSelected(true);
        itineraryFragment = new MyItineraryFragment();
        replaceFragment(R.id.list_layout, itineraryFragment);
        // Created up front but put in the container only when the joined tab is chosen, so
        // switching tabs reuses both fragment instances.
        attachItineraryFragment = MyAttachItineraryFragment.getInstance();

        //小提示
        searchHelpPop = new SearchHelpPop(this,menu);
        // The offline entry starts enabled until judgeHaveData says otherwise.
        menuItems.add(new MenuItem(getString(R.string.talvator_itinerary_create), true));
        menuItems.add(new MenuItem(getString(R.string.talvator_itinerary_offline), true));

        searchHelpPop.setAdapter(new ItineraryMenuAdapter(this, 0, menuItems));
        searchHelpPop.setOnItemClickListener(this);
    }

    /**
     * Shows at most one empty view: with empty or null data and isMyItineray true, only the
     * own-tab empty view shows; non-empty data hides both.
     */
    public void notificationNoItinerary(boolean isMyItineray, List<ItineraryModel> data) {
        if (data == null || data.size() == 0) {
            if (isMyItineray) {
                myItineraryNoData.setVisibility(View.VISIBLE);
                attachItineraryNoData.setVisibility(View.GONE);
            } else {
                myItineraryNoData.setVisibility(View.GONE);
                attachItineraryNoData.setVisibility(View.VISIBLE);
            }
        } else {
            myItineraryNoData.setVisibility(View.GONE);
            attachItineraryNoData.setVisibility(View.GONE);
        }
    }

    public void back(View view) {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.talvator_itinerary_menu:
                searchHelpPop.show(0, 0.5f);
                break;
            case R.id.talvator_itinerary_list_activity_no_network_layout_close:
                noNetworkLayout.setVisibility(View.GONE);
                break;
            case R.id.my_itinerary_btn:
                itineraryTitleView.setText("我的路书");
                myItinearyBtn.setSelected(true);
                joinItineraryBtn.setSelected(false);
                // Tapping the tab that is already showing only resets the title and selection,
                // without replacing the fragment.
                if (currentPage != 0) {
                    replaceFragment(R.id.list_layout, itineraryFragment);
                }
                currentPage = 0;
                break;
            case R.id.join_itinerary_btn:
                itineraryTitleView.setText("参与路书");
                myItinearyBtn.setSelected(false);
                joinItineraryBtn.setSelected(true);
                if (currentPage != 1) {
                    replaceFragment(R.id.list_layout, attachItineraryFragment);
                }
                currentPage = 1;
                break;
            case R.id.talvator_itinerary_download_offline_btn:
                // The offline screen opens only with a network connection; otherwise a bottom
                // toast reports that there is none.
                if (NetworkHelper.isNetworkConnected(this)) {
                    Intent intent = new Intent(this, ItineraryOfflineActivity.class);
                    intent.putExtra(PAGE_INDEX, currentPage);
                    startActivityForResult(intent, OFFREQUEST);
                } else {
                    TalvatorToast.makeTalvatorToastBottom(MyItineraryListActivity.this, getResources().getString(R.string.talvator_no_network), Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must equal OFFREQUEST; the id list goes out as message what 0, with the list
        // as obj, to the current tab's handler.
        if (requestCode == OFFREQUEST && resultCode == OFFREQUEST) {
            List<String> idList = data.getStringArrayListExtra(OFFID);
            Message msg = Message.obtain();
            msg.obj = idList;
            msg.what = 0;
            if (currentPage == 0) {
                itineraryFragment.myItineraryHander.sendMessage(msg);
            } else if (currentPage == 1) {
                attachItineraryFragment.myAttachItineraryHander.sendMessage(msg);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //判断是否有离线行程  无一不一定，有一定要把小提示里点击离线按钮打开
    public void judgeHaveData(List<ItineraryModel> data) {
        if (data == null || data.size() == 0) {
            menuItems.get(1).isEnabled = false;
        }else{
            menuItems.get(1).isEnabled = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 creates an itinerary and any other position opens the offline screen; the pop
        // menu is dismissed either way.
        if(position == 0){
            //创建行程
            Intent intent = new Intent(MyItineraryListActivity.this, CreateItineraryActivity.class);
            startActivity(intent);
        }else{
            //打开离线行程
            if (NetworkHelper.isNetworkConnected(this)) {
                Intent intent = new Intent(this, ItineraryOfflineActivity.class);
                intent.putExtra(PAGE_INDEX, currentPage);
                startActivityForResult(intent, OFFREQUEST);
            } else {
                TalvatorToast.makeTalvatorToastBottom(MyItineraryListActivity.this, getResources().getString(R.string.talvator_no_network), Toast.LENGTH_LONG);
            }
        }
        searchHelpPop.dismiss();
    }

    /**
     * Holder for one menu row; isEnabled is a public mutable field so judgeHaveData can change it
     * in place.
     */
    public class MenuItem {
        MenuItem(String subscription, boolean isEnabled) {
            this.subscription = subscription;
            this.isEnabled = isEnabled;
        }

        public boolean isEnabled;
        public String subscription; // 显示的文本
    }

}

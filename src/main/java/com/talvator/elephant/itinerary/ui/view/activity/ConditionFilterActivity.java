/*
 * Shows a keyword search box and a radio-button menu whose tabs load a filter fragment into the
 * filter area. The FROM_MARK extra sets the title and the search target; for ITINERARY_ACTIVITY
 * the price tab is also hidden. The CURRENT_CITY extra is written to preferences at creation. A
 * text watcher keeps the isable flag and the search button background in step with whether the box
 * has text. Clicking search while isable is set builds a KEY-category SearchParamsModel, starts
 * either the product list or the itinerary search results, and finishes this screen.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.ui.view.fragment.ConditionFilterFragment;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

/**
 * 搜索条件选择
 */
public class ConditionFilterActivity extends FragmentHelperActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {
    /**
     * Intent extra keys. SEARCH_CONDITION is also the key the search model is put under for the
     * result activity.
     */
    public static final String SEARCH_CONDITION = "search_condition";
    public static final String CURRENT_CITY = "current_city";
    public static final String FROM_MARK = "mark";

    /**
     * Search category codes. Only KEY is used here; it is set on the model for free-text searches.
     */
    public static final short KEY = 0;
    public static final short THEMES = 1;
    public static final short SEASONS = 2;
    public static final short DAYS = 3;
    public static final short PRICE = 4;

    /**
     * Filter kinds passed to ConditionFilterFragment.setFilterType, one per menu tab.
     */
    public static final int PRICE_TYPE = 2;
    public static final int DAY_TYPE = 3;
    public static final int SEASON_TYPE = 4;
    public static final int TOPIC_TYPE = 5;

    /**
     * Possible FROM_MARK values. Only PRODUCT_ACTIVITY and ITINERARY_ACTIVITY have cases in
     * initViewData and onClick; any other value keeps the layout title and makes the search button
     * do nothing.
     */
    public static final int SPECIAL_ACTIVITY = 0;
    public static final int PRODUCT_ACTIVITY = 1;
    public static final int ITINERARY_ACTIVITY = 2;
    public static final int CITY_SHIFT = 3;

    private RadioGroup mFilterMenu;// 菜单
    private RadioButton tagRB;// 选中条件
    private Button mSearchButton;// 搜索按钮
    private EditText mSearchCondition;// 搜索条件输入框
    private TextView mFilterTitle;// 标题

    /**
     * The initial 2 is always overwritten in initViewData, by the extra or by -1 when the extra is
     * absent.
     */
    private int mark = 2; // 请求页面标识

    private ConditionFilterFragment priceFilterFragment = null;// 价格筛选
    private ConditionFilterFragment dayFilterFragment = null;// 天数筛选
    private ConditionFilterFragment seasonFilterFragment = null;// 季节筛选
    private ConditionFilterFragment topicFilterFragemnt = null;// 主题筛选
    /**
     * Tracks which search button background is shown. onClick also uses it as the enabled check,
     * so it is true only while the input box has text.
     */
    private boolean isable = false;// 按钮是否可用

    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_main_condition_filter);
        mContext = this;

        // initView must run first, because initViewData writes to mFilterTitle, which initView
        // assigns.
        initView();
        initViewData();
        // getStringExtra returns null when the caller omits CURRENT_CITY, and that null is what
        // gets passed on.
        PreferenceUtils.getInstance(this).setFilterSelectedCity(getIntent().getStringExtra(CURRENT_CITY));
    }

    /**
     * 初始化视图数据
     */
    private void initViewData() {
        // A missing extra yields -1. That matches no case, so the default title is left in place.
        mark = mContext.getIntent().getIntExtra(FROM_MARK, -1);
        switch (mark) {
            case PRODUCT_ACTIVITY:
                mFilterTitle.setText("官方路书筛选");
                break;
            case ITINERARY_ACTIVITY:
                mFilterTitle.setText("用户路书筛选");
                // For user itineraries, the topic tab gets the bottom-style drawable and the price
                // tab is removed, so the price filter cannot be reached.
                findViewById(R.id.filter_topic).setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.filter_button_select_state_drawable_bottom));
                findViewById(R.id.filter_price).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mFilterMenu = (RadioGroup) findViewById(R.id.filter_menu);
        // The listener is attached before check(), so checking filter_day fires onCheckedChanged
        // and loads the day fragment as the initial content. That handler touches none of the
        // views assigned below, so the order is fine.
        mFilterMenu.setOnCheckedChangeListener(this);
        // 显示天数按钮
        mFilterMenu.check(R.id.filter_day);
        mSearchButton = (Button) findViewById(R.id.key_search_button);
        mSearchCondition = (EditText) findViewById(R.id.edittext);
        mFilterTitle = (TextView) findViewById(R.id.filter_title);

        mSearchButton.setOnClickListener(this);

        mSearchCondition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The background is swapped only on an empty/non-empty transition. The isable
                // guard stops the drawable from being reloaded on every keystroke.
                if (!TextUtils.isEmpty(editable)) {
                    if (!isable) {
                        // View.setBackground exists only from API 16. Older devices use the
                        // deprecated setBackgroundDrawable with the same drawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mSearchButton.setBackground(mContext.getResources().getDrawable(
                                    R.drawable.itinerary_search_button_background));
                            isable = true;
                        } else {
                            mSearchButton.setBackgroundDrawable(mContext.getResources().getDrawable(
                                    R.drawable.itinerary_search_button_background));
                            isable = true;
                        }
                    }
                } else {
                    if (isable) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mSearchButton.setBackground(mContext.getResources().getDrawable(
                                    R.drawable.itinerary_search_button_disable_background));
                            isable = false;
                        } else {
                            mSearchButton.setBackgroundDrawable(mContext.getResources().getDrawable(
                                    R.drawable.itinerary_search_button_disable_background));
                            isable = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * 返回
     * @param view
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 菜单栏点击事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab creates its fragment lazily once and reuses it on later selections. The filter
        // type is set again each time before replaceFragment swaps the fragment into
        // talvator_filter_area.
        switch (checkedId) {
            case R.id.filter_day:
                if (dayFilterFragment == null) {
                    dayFilterFragment = ConditionFilterFragment.newInstance();
                }
                dayFilterFragment.setFilterType(DAY_TYPE);
                replaceFragment(R.id.talvator_filter_area, dayFilterFragment);
                break;
            case R.id.filter_season:
                if (seasonFilterFragment == null) {
                    seasonFilterFragment = ConditionFilterFragment.newInstance();
                }
                seasonFilterFragment.setFilterType(SEASON_TYPE);
                replaceFragment(R.id.talvator_filter_area, seasonFilterFragment);
                break;
            case R.id.filter_topic:
                if (topicFilterFragemnt == null) {
                    topicFilterFragemnt = ConditionFilterFragment.newInstance();
                }
                topicFilterFragemnt.setFilterType(TOPIC_TYPE);
                replaceFragment(R.id.talvator_filter_area, topicFilterFragemnt);
                break;
            case R.id.filter_price:
                if (priceFilterFragment == null) {
                    priceFilterFragment = ConditionFilterFragment.newInstance();
                }
                priceFilterFragment.setFilterType(PRICE_TYPE);
                replaceFragment(R.id.talvator_filter_area, priceFilterFragment);
                break;
            default:
                break;
        }
    }

    /**
     * 返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly and returns true, so the event is consumed.
        // Other keys go to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.key_search_button) {
            // Clicks are ignored while the box is empty. The trimmed-or-not raw text becomes the
            // search key.
            if (isable) {
                SearchParamsModel searchParamsModel = new SearchParamsModel();
                searchParamsModel.setKey(mSearchCondition.getText().toString());
                searchParamsModel.setCategroy(KEY);
                Intent intent = null;
                // Product searches also carry the key_search and is_more flags for the product
                // list. Itinerary searches carry only the search condition.
                if (mark == PRODUCT_ACTIVITY) {
                    intent = new Intent(mContext, TourProductListActivity.class);
                    intent.putExtra(SEARCH_CONDITION, searchParamsModel);
                    intent.putExtra("key_search", true);
                    intent.putExtra("is_more", true);
                } else if (mark == ITINERARY_ACTIVITY) {
                    intent = new Intent(mContext, ItinerarySearchResultActivity.class);
                    intent.putExtra(SEARCH_CONDITION, searchParamsModel);
                }
                // intent stays null when mark is neither product nor itinerary. After launching,
                // this screen finishes so back from the results skips it.
                if (intent != null) {
                    startActivity(intent);
                    mContext.finish();
                }
            }
        }
    }
}

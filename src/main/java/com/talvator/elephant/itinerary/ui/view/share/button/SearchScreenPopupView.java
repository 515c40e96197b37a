/*
 * Filter popup that builds a fixed catalogue of options grouped by category, shows the category
 * tabs chosen by screenType, and lists the tapped tab's options with a check icon on the selected
 * one. Tapping an option marks it selected, keeps it as the single entry for its category in
 * selectModelList, and clears the other options of that category. Submit hands selectModelList to
 * the listener when it is non-empty and always sends message 26 to the handler. Call
 * setOnScreenResultListener after construction: it fills the first tab, and defaultSelected casts
 * that listener to AroundSourceFragment.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.ScreenModel;
import com.talvator.elephant.itinerary.ui.view.fragment.AroundSourceFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchScreenPopupView extends RelativeLayout implements View.OnClickListener {
    /**
     * Only 0, 1 and 2 produce tabs in setScreenValue; any other value leaves screen_type empty, so
     * setOnScreenResultListener then builds nothing.
     */
    private int screenType;
    public Context context;
    public LinearLayout screen_type;
    public LinearLayout screen_item;
    private Button submitBtn;

    /**
     * Besides receiving results, this object is cast to AroundSourceFragment in defaultSelected to
     * read its saved choices.
     */
    private OnScreenResultListener screenResult;

    /**
     * Every category's options in loadData order; the same ScreenModel instances are tagged onto
     * option rows and added to selectModelList, so a flag set through one reference is seen in
     * both lists.
     */
    private List<ScreenModel> screenModelList;              //所有筛选项目集合
    /**
     * Holds at most one model per category, because a tap replaces the entry whose category
     * matches.
     */
    private List<ScreenModel> selectModelList;              //被选中筛选项目集合
    /**
     * Receives message 26 on each submit.
     */
    private Handler mHandler;

    public static final String CLOSE_TAG="close_tag";                  //筛选框标示

    public interface OnScreenResultListener {
        void onCureentResult(List<ScreenModel> selectModelList);
    }

    public SearchScreenPopupView(Context context, int screenType, Handler mHandler) {
        super(context);
        this.context = context;
        this.mHandler = mHandler;
        this.screenType = screenType;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.talvator_search_screen, this);

        screen_type = (LinearLayout) this.findViewById(R.id.screen_type);
        screen_item = (LinearLayout) this.findViewById(R.id.screen_item);

        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);

        // Both lists must exist before loadData appends to screenModelList and before any tap adds
        // to selectModelList.
        screenModelList = new ArrayList<>();
        selectModelList = new ArrayList<>();

        loadData();
        // Only the tabs are built here; no options appear until setOnScreenResultListener or a tab
        // tap calls AddItem.
        setScreenValue();
    }

    public void setOnScreenResultListener(OnScreenResultListener resultListener) {
        // Assigned before defaultSelectAction runs, since defaultSelected returns false while
        // screenResult is null, and the saved choice would not be restored.
        this.screenResult = resultListener;
        if (screen_type != null && screen_type.getChildCount() > 0) {
            if (screen_type.getChildAt(0) instanceof TextView) {
                // Each name passed matches the first tab that setScreenValue adds for the same
                // screenType.
                if (screenType == 0) {
                    defaultSelectAction("级别");
                    AddItem("级别");
                } else if (screenType == 1) {
                    defaultSelectAction("酒店价格");
                    AddItem("酒店价格");
                } else if (screenType == 2) {
                    defaultSelectAction("菜系");
                    AddItem("菜系");
                }
                isSelectType(screen_type.getChildAt(0));
            }
        }
    }

    public void setScreenValue() {
        if (screenType == 0) {
            List<String> screentype = new ArrayList<>();
            screentype.add("级别");
            screentype.add("分类");
            // Clearing first keeps repeated calls from stacking duplicate tabs.
            screen_type.removeAllViews();
            for (final String item : screentype) {
                // Each tab is tagged with a fixed string per screenType; the tab's text, not the
                // tag, selects the options shown.
                screen_type.addView(createTextView(item, "景点"));
            }
        } else if (screenType == 1) {
            List<String> screentype = new ArrayList<>();
            screentype.add("酒店价格");
            screentype.add("品牌");
            screentype.add("星级");
            screen_type.removeAllViews();
            for (final String item : screentype) {
                screen_type.addView(createTextView(item, "酒店"));
            }
        } else if (screenType == 2) {
            List<String> screentype = new ArrayList<>();
            screentype.add("菜系");
            screentype.add("美食价格");
            screentype.add("团购");
            screen_type.removeAllViews();
            for (final String item : screentype) {
                screen_type.addView(createTextView(item, "美食"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_btn) {
            // With nothing tapped, the listener is not called at all. When something was tapped,
            // screenResult must already be set.
            if (selectModelList.size() != 0) {
                screenResult.onCureentResult(selectModelList);
            }
            // Sent whether or not anything was selected, so the handler gets one message 26 per
            // submit tap.
            Message.obtain(mHandler, 26).sendToTarget();
        }
    }

    private TextView createTextView(final String item, String type) {
        // Tabs are 40 dp tall, converted to pixels through px2dip.
        LinearLayout.LayoutParams lltext = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px2dip(context, 40));
        TextView textView = new TextView(context);
        textView.setText(item);
        textView.setTag(type);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.black_font));
        textView.setLayoutParams(lltext);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the stored default before rebuilding, so switching categories
                // re-applies the fragment's saved choice unless an option was tapped there.
                defaultSelectAction(((TextView) v).getText().toString());
                AddItem(((TextView) v).getText().toString());
                // Tab highlighting comes last, after the option list for that tab is rebuilt.
                isSelectType(v);
            }
        });
        return textView;
    }

    /**
     * If an option matches the fragment's saved choice and no option of its category was tapped,
     * it becomes selected and the others in its category are cleared. If nothing matches, "不限"
     * stays selected from setDefaultSelect.
     */
    private void defaultSelectAction(String type) {
        //判断是否默认被选择 若果是则被选中
        for (ScreenModel item : screenModelList) {
            if (item.getScreentype().equals(type)) {
                if (defaultSelected(item) && typeIsExist(selectModelList, item) == -1) {
                    // This clears the other options of the category, including the index-0
                    // default, before the matched option is flagged.
                    this.clearSeleteState(screenModelList,item);
                    item.setIsSelected(true);
                }
            }
        }
    }

    /**
     * Multiplies the value by the display density and adds 0.5 before truncating, so it rounds to
     * the nearest pixel. For example, 40 at density 2.0 gives 80.5, which becomes 80, and 44 at
     * density 1.5 gives 66.5, which becomes 66.
     */
    public static int px2dip(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Appends eight categories to screenModelList. The first option of each becomes its default
     * selection.
     */
    private void loadData() {
        String[] cuisine = {"不限", "江浙菜", "粤菜", "川菜", "湘菜", "北京菜", "鲁菜", "东北菜", "云贵菜"
                , "湖北菜", "江西菜", "山西菜", "西餐", "日本", "韩国", "火锅", "小吃快餐", "农家菜", "海鲜", "烧烤", "自助餐", "面包甜点"};
        setDefaultSelect(cuisine, "菜系");

        String[] foodprice = {"不限", "0-50", "51-100", "101-200", "200元以上"};
        setDefaultSelect(foodprice, "美食价格");

        String[] group = {"不限", "否", "是"};
        setDefaultSelect(group, "团购");

        String[] brand = {"不限", "如家", "汉庭", "莫泰", "7天", "锦江之星", "香格里拉", "洲际", "华美达", "华侨城", "速8"};
        setDefaultSelect(brand, "品牌");

        String[] hotelprice = {"不限", "200以下", "201-500", "501-800", "801-1000", "1000以上"};
        setDefaultSelect(hotelprice, "酒店价格");

        String[] star = {"不限", "一星级", "二星级", "三星级", "四星级", "五星级"};
        setDefaultSelect(star, "星级");

        String[] level = {"不限", "1A", "2A", "3A", "4A", "5A"};
        setDefaultSelect(level, "级别");

        String[] classes = {"不限", "人文风景", "自然风光", "娱乐休闲", "户外露营"};
        setDefaultSelect(classes, "分类");
    }

    /**
     * Option ids are the array indices as strings ("0", "1", …), and only index 0 starts selected.
     * An empty array adds nothing, and calling this twice for one category would add duplicate
     * options.
     */
    private void setDefaultSelect(String[] array, String type) {
        for (int i = 0; i < array.length; i++) {
            if (i == 0) {
                ScreenModel model = new ScreenModel(array[i], String.valueOf(i), type, true);
                screenModelList.add(model);
            } else {
                ScreenModel model = new ScreenModel(array[i], String.valueOf(i), type, false);
                screenModelList.add(model);
            }
        }
    }

    /**
     * Rebuilds screen_item with one row per option of the given category. Each row is a
     * RelativeLayout tagged with its ScreenModel and holding a check icon plus a vertical block
     * with the label and a grey divider. An unknown category leaves the list empty.
     */
    private void AddItem(String screentyle) {
        if (screenModelList != null) {
            screen_item.removeAllViews();
            for (ScreenModel item : screenModelList) {
                if (item.getScreentype().equals(screentyle)) {
                    // Each row is 44 dp tall. The label inside is 40 dp and the divider is 4 dp.
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px2dip(context, 44));
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setLayoutParams(ll);

                    LinearLayout.LayoutParams Rlltext = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, px2dip(context, 44));
                    RelativeLayout raleLayout = new RelativeLayout(context);
                    raleLayout.setLayoutParams(Rlltext);
                    raleLayout.setClickable(false);
                    LinearLayout.LayoutParams lltext = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px2dip(context, 40));
                    // 10 dp on the left and 40 dp on the right, in a row whose check icon is 20 dp
                    // wide with a 5 dp right margin.
                    lltext.setMargins(px2dip(context, 10), 0, px2dip(context, 40), 0);
                    TextView textView = new TextView(context);
                    textView.setText(item.getName());
                    textView.setTag(item);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextColor(getResources().getColor(R.color.black_font));
                    textView.setLayoutParams(lltext);
                    // The label, divider and row block are not clickable, so the row's own
                    // listener handles the tap.
                    textView.setClickable(false);
                    linearLayout.addView(textView);

                    LinearLayout.LayoutParams llline = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px2dip(context, 4));
                    TextView underlineText = new TextView(context);
                    underlineText.setBackgroundDrawable(getResources().getDrawable(R.drawable.talvator_underline_screen_grey_1px));
                    underlineText.setLayoutParams(llline);
                    underlineText.setClickable(false);
                    linearLayout.addView(underlineText);

                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(px2dip(context, 20), px2dip(context, 20));
                    rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rl.setMargins(0, 0, px2dip(context, 5), 0);
                    ImageView image = new ImageView(context);
                    image.setLayoutParams(rl);
                    image.setImageDrawable(getResources().getDrawable(R.drawable.check));
                    // The icon shows the model's selection flag at build time, so a restored
                    // default appears already checked.
                    if (item.getIsSelected()) {
                        image.setVisibility(View.VISIBLE);
                    } else {
                        image.setVisibility(View.GONE);
                    }
                    // The icon is the row's only ImageView child, which is what isSelectItem looks
                    // for.
                    raleLayout.addView(image);
                    raleLayout.setTag(item);
                    raleLayout.addView(linearLayout);
                    raleLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                // This is the very instance held in screenModelList, so setting
                                // its flag updates that list directly.
                                ScreenModel screenModel = (ScreenModel) v.getTag();
                                screenModel.setIsSelected(true);

                                // If the category already has an entry, it is replaced in place.
                                // For example, tapping one cuisine and then another leaves one
                                // cuisine entry, at the index where the first was added.
                                int flag = typeIsExist(selectModelList, screenModel);
                                if (flag != -1) {
                                    selectModelList.set(flag, screenModel);
                                } else {
                                    selectModelList.add(screenModel);
                                }

                                // Looks up the entry with the same category and name, and stores
                                // the same instance back at that index.
                                flag = modelIsExist(screenModelList, screenModel);
                                if (flag != -1) {
                                    screenModelList.set(flag, screenModel);
                                }
                                //把相同类别下操作过的模型项目保留 其它的清空
                                clearSeleteState(screenModelList, screenModel);
                                clearSeleteState(selectModelList, screenModel);
                                // Updates the check icons on the existing rows instead of
                                // rebuilding the list.
                                isSelectItem(v);
                            }
                        }
                    });
                    screen_item.addView(raleLayout);
                }
            }
        }
    }

    /**
     * Returns the index of the first model whose category equals the given one. It returns -1 for
     * a null model, an empty list, or no match.
     */
    private int typeIsExist(List<ScreenModel> models, ScreenModel screenModel) {
        int temp = -1;
        if (screenModel != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getScreentype().equals(screenModel.getScreentype())) {
                    temp = i;
                    break;
                }
            }
        }
        return temp;
    }

    /**
     * Like typeIsExist, but requires both category and name to match.
     */
    private int modelIsExist(List<ScreenModel> models, ScreenModel screenModel) {
        int temp = -1;
        if (screenModel != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getScreentype().equals(screenModel.getScreentype())
                        && models.get(i).getName().equals(screenModel.getName())) {
                    temp = i;
                    break;
                }
            }
        }
        return temp;
    }

    //清除同类别下其它项目选中状态
    private void clearSeleteState(List<ScreenModel> models, ScreenModel screenModel) {
        // The model passed in, matched by name, is skipped, so callers set its own flag
        // separately.
        for (ScreenModel item : models) {
            if (item.getScreentype().equals(screenModel.getScreentype())
                    && !item.getName().equals(screenModel.getName())) {
                item.setIsSelected(false);
            }
        }
    }

    //设置子项目选中样式
    public void isSelectType(View view) {
        // Resets every tab to the background colour, then paints the given view white. A null view
        // changes nothing.
        if (view != null && screen_type != null) {
            for (int i = 0; i < screen_type.getChildCount(); i++) {
                screen_type.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.background));
            }
            view.setBackgroundColor(getResources().getColor(R.color.white_font));
        }
    }

    //设置item子项目选中样式
    public void isSelectItem(View view) {
        if (view != null && screen_item != null) {
            for (int i = 0; i < screen_item.getChildCount(); i++) {
                // The cast relies on AddItem adding only RelativeLayout rows to screen_item.
                RelativeLayout relativeLayout = (RelativeLayout) screen_item.getChildAt(i);
                for (int l = 0; l < relativeLayout.getChildCount(); l++) {
                    if (relativeLayout.getChildAt(l) instanceof ImageView) {
                        relativeLayout.getChildAt(l).setVisibility(View.GONE);
                    }
                }
            }
            // Hides every row's check icon first, then shows only the tapped row's, matching the
            // single-selection state in the models.
            RelativeLayout relative = (RelativeLayout) view;
            for (int l = 0; l < relative.getChildCount(); l++) {
                if (relative.getChildAt(l) instanceof ImageView) {
                    relative.getChildAt(l).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //结果是否默认被选中
    private Boolean defaultSelected(ScreenModel model) {
        // True only when the fragment's selectedScreen holds an entry with the same category and
        // name. A null listener or a null list gives false.
        Boolean temp = false;
        if (this.screenResult != null) {
            List<ScreenModel> modelList = ((AroundSourceFragment) this.screenResult).selectedScreen;
            if (modelList != null) {
                for (int i = 0; i < modelList.size(); i++) {
                    if (modelList.get(i).getScreentype().equals(model.getScreentype()) && modelList.get(i).getName().equals(model.getName())) {
                        temp = true;
                        break;
                    }
                }
            }
        }
        return temp;
    }

}

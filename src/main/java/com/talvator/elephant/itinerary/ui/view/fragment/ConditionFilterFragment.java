/*
 * Lets the user pick one value from a grid of filter choices and returns it to MainActivity as
 * search parameters. The choices depend on filterType, which must be set through setFilterType
 * before the view is created. Price, day and season lists come from string-array resources, and
 * topics come from the road-book business layer behind a leading "no limit" entry. A single-thread
 * pool builds the choice models and marks the one saved in preferences as checked, then a Handler
 * appends them to the adapter's list. A click saves the choice, turns it into a SearchParamsModel
 * and finishes the activity with that result.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryRoadBookLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryRoadBookImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.ui.view.activity.ConditionFilterActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ConditionFilterFragment extends Fragment implements AdapterView.OnItemClickListener {

    private Context mContext;
    /**
     * Selects which list of choices is built and how a click is converted; matched against the
     * ConditionFilterActivity type constants.
     */
    private int            filterType;
    private View           mView;
    private float          mDensity;
    private ItineraryRoadBookLab roadBookLab;

    private CustomProgressDialog customProgressDialog;
    private SimpleConditionFilterAdpter adpter;
    private SearchParamsModel searchParamsModel;
    /**
     * Backing list shared with the adapter; filled only by the handler and read by position on
     * click.
     */
    private ArrayList<SelectViewModel> models = new ArrayList<>();
    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment; each message carries a finished list of choices, and the progress
     * dialog is dismissed before the list is shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (customProgressDialog != null) {
                customProgressDialog.dismiss();
            }
            models.addAll((ArrayList<SelectViewModel>)msg.obj);
            adpter.notifyDataSetChanged();
        }
    };

    public static ConditionFilterFragment newInstance() {
        return new ConditionFilterFragment();
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        this.mDensity = AppConstant.getDensity(this.mContext);
        this.roadBookLab = new ItineraryRoadBookImpl(this.mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view may have only one parent, so the cached grid is removed from its previous
        // container before reuse; its list is not loaded again.
        if (this.mView != null) {
            ViewGroup parent = (ViewGroup) this.mView.getParent();
            if (parent != null) {
                parent.removeView(this.mView);
            }
            return this.mView;
        }

        GridView view = (GridView) inflater.inflate(R.layout.simple_condition_filter, null);
        this.mView = view;
        view.setOnItemClickListener(this);
        adpter = new SimpleConditionFilterAdpter(this.mContext, 0, models);
        view.setAdapter(adpter);
        // Created before gainFilterList so that it can be shown while the worker runs.
        customProgressDialog = CustomProgressDialog.createDialog(mContext);
        this.gainFilterList();
        return mView;
    }

    private void gainFilterList() {
        if(customProgressDialog != null){
            customProgressDialog.show();
        }
        // The resource lookup and, for topics, the business-layer call run on a pooled worker
        // thread; only the handler touches the adapter.
        ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
            @Override
            public void run() {
                List<SelectViewModel> tempList = new ArrayList<>();
                Message message = Message.obtain();
                String[] temps = null;
                switch (filterType) {
                    case ConditionFilterActivity.PRICE_TYPE:
                        temps = mContext.getResources().getStringArray(R.array.filter_price);
                        assebleData(tempList, temps);
                        message.what = 2;
                        break;
                    case ConditionFilterActivity.DAY_TYPE:
                        temps = mContext.getResources().getStringArray(R.array.filter_day);
                        assebleData(tempList, temps);
                        message.what = 2;
                        break;
                    case ConditionFilterActivity.SEASON_TYPE:
                        temps = mContext.getResources().getStringArray(R.array.filter_season);
                        assebleData(tempList, temps);
                        message.what = 4;
                        break;
                    case ConditionFilterActivity.TOPIC_TYPE:
                        // first entry is the "no limit" option, followed by the topics
                        List<String > topicList = roadBookLab.getTopics();
                        // One slot more than the topics, for the leading entry; with three topics
                        // the array has four entries and topic i-1 lands at index i.
                        temps = new String[topicList.size() + 1];
                        temps[0] = "不限";
                        int j = topicList.size();
                        for(int i = 1; i <= j; i++){
                            temps[i] = topicList.get(i - 1);
                        }
                        assebleData(tempList, temps);
                        message.what = 5;
                        break;
                }
                // A filterType outside the four cases sends an empty list.
                message.obj = tempList;
                handler.sendMessage(message);
            }
        });
    }

    private void assebleData(List<SelectViewModel> modes, String[] temps) {
        // Stays -1 when no entry matches the saved selection.
        int selected = -1;
        int index = 0;
        String selectedStr = getSelectedItem();
        for (String string : temps) {
            SelectViewModel selectViewModel = new SelectViewModel();
            selectViewModel.setItem(string);
            // Case-insensitive match against the choice saved by onItemClick, so a reopened filter
            // highlights the previous pick.
            if(!TextUtils.isEmpty(selectedStr) && string.equalsIgnoreCase(selectedStr)){
                selected = index;
            }
            modes.add(selectViewModel);
            index++;
        }

        // A match at index 0 and no match both end with the first entry checked; temps must hold
        // at least one entry, or get(0) throws.
        if(selected > 0){
            modes.get(selected).setCheck(true);
        }else{
            modes.get(0).setCheck(true);
        }

    }

    private String getSelectedItem(){
      return PreferenceUtils.getInstance(mContext).getFilterSelectedItem();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        models.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Saved so that assebleData can mark this choice as checked the next time the list is
        // built.
        PreferenceUtils.getInstance(mContext).setFilterSelectedItem(models.get(position).getItem());
        ((TextView)view).setTextColor(mContext.getResources().getColor(R.color.white_font));
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("filter_back_with_result", makeSearchParamsModel(position));
        // The result carries the SearchParamsModel under the "filter_back_with_result" key;
        // finishing the activity delivers it to the caller.
        getActivity().setResult(MainActivity.FILTER_CODE, intent);
        getActivity().finish();
    }

    private SearchParamsModel makeSearchParamsModel(int position) {
        // Created once and reused, so values set by an earlier click stay in it.
        if(this.searchParamsModel == null){
            this.searchParamsModel = new SearchParamsModel();
        }

        String value;
        // position 0 is the "no limit" entry
        if(position == 0){
            return searchParamsModel;
        }
        switch (filterType) {
            case ConditionFilterActivity.PRICE_TYPE:
                value = adpter.getItem(position).getItem();
                int minPrice;
                int maxPrice;
                // Middle entries are ranges: for an entry of the form "100-500元" the "元" suffix is
                // removed and the halves parsed, giving min 100 and max 500; any other form makes
                // parseInt throw NumberFormatException.
                if (position > 0  && position < adpter.getCount() - 1) {
                    String[] strings = value.replace("元", "").split("-");
                    minPrice = Integer.parseInt(strings[0]);
                    maxPrice = Integer.parseInt(strings[1]);
                    this.searchParamsModel.setMinPrice(minPrice);
                    this.searchParamsModel.setMaxPrice(maxPrice);
                } else if (position == adpter.getCount() - 1) {
                    value = value.replace("以上", "");
                    minPrice = Integer.parseInt(value);
                    maxPrice = -1;
                    this.searchParamsModel.setMinPrice(minPrice);
                    this.searchParamsModel.setMaxPrice(maxPrice);
                }
                searchParamsModel.setCategroy(ConditionFilterActivity.PRICE);
                break;
            case ConditionFilterActivity.DAY_TYPE:
                value = adpter.getItem(position).getItem();
                int startDay;
                int endDay;
                if (position > 0 && position < adpter.getCount() - 1) {
                    // The last character is dropped before splitting, so an entry of the form
                    // "3-5天" gives begin day 3 and end day 5.
                    String[] strings = value.substring(0, value.length() - 1).split("-");
                    startDay = Integer.parseInt(strings[0]);
                    endDay = Integer.parseInt(strings[1]);
                    searchParamsModel.setBeginDay(startDay);
                    searchParamsModel.setEndDay(endDay);
                } else if (position == adpter.getCount() - 1) {
                    value = value.replace("天以上", "");
                    startDay = Integer.parseInt(value);
                    endDay = -1;
                    searchParamsModel.setBeginDay(startDay);
                    searchParamsModel.setEndDay(endDay);
                }

                searchParamsModel.setCategroy(ConditionFilterActivity.DAYS);
                break;
            case ConditionFilterActivity.SEASON_TYPE:
                // Season and topic entries are passed on as their text, without parsing.
                searchParamsModel.setSeason(models.get(position).getItem());
                searchParamsModel.setCategroy(ConditionFilterActivity.SEASONS);
                break;
            case ConditionFilterActivity.TOPIC_TYPE:
                searchParamsModel.setTag(models.get(position).getItem());
                searchParamsModel.setCategroy(ConditionFilterActivity.THEMES);
                break;
        }
        return searchParamsModel;
    }


    protected class SimpleConditionFilterAdpter extends ArrayAdapter<SelectViewModel> {


        public SimpleConditionFilterAdpter(Context context, int resource, ArrayList<SelectViewModel> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Rows are recycled; both colours are set again below, so a reused view keeps nothing
            // from its previous item.
            if (convertView == null) {
               textView = (TextView)LayoutInflater.from(mContext).inflate(R.layout.filter_select_item, null);
            } else {
                textView = (TextView)convertView;
            }

            // Reads the public field directly; the checked entry is drawn green with white text,
            // the rest white with black text.
            if(getItem(position).isCheck) {
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.green));
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                textView.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            textView.setText(getItem(position).getItem());
            return textView;
        }
    }


    /**
     * Holds one choice's text and whether it is the highlighted one; only assebleData sets the
     * flag.
     */
    protected class SelectViewModel{
        public String item;
        public boolean isCheck;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}

/*
 * Builds one row per trip day, from 1 to dayNum, each with a day label and a checkbox, and lets
 * the caller read back which days are ticked. All rows are inflated up front in the constructor,
 * and getView hands back the same view for a position every time. Checkbox states therefore
 * persist while scrolling, and getCheckedDay can read them straight from the views.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;

import java.util.ArrayList;
import java.util.List;

public class RoadLineAdpater extends BaseAdapter {
    private Context context;
    private List<View> views;
    private List<Integer> checkedDay;

    public RoadLineAdpater(Context context, int dayNum, List<Integer> checkedDay) {
        this.context = context;
        this.checkedDay = checkedDay;
        views = new ArrayList<View>();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 1; i <= dayNum; i++) {
            View v = inflater.inflate(R.layout.talvator_trip_map_plan_item, null);
            TextView dayText = (TextView) v.findViewById(R.id.talvator_trip_map_day);
            // Days below 10 get a leading zero, so day 3 becomes 第03天 and day 12 becomes 第12天.
            if (i < 10) {
                dayText.setText("第0" + i + "天");
            } else {
                dayText.setText("第" + i + "天");
            }
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.talvator_trip_map_check);
            // Day numbers in checkedDay are 1-based, and a null list leaves every box unchecked.
            checkBox.setChecked(checkedDay != null && checkedDay.contains(i));
            views.add(v);
        }

    }

    @Override
    public int getCount() {
        return views.size();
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
        // The view passed in is not used, so each position keeps its own prebuilt view and
        // checkbox state.
        return views.get(i);
    }

    public List<Integer> getCheckedDay() {
        List<Integer> newDayLsit = new ArrayList<Integer>();
        for (int i = 0; i < views.size(); i++) {
            CheckBox checkBox = (CheckBox) views.get(i).findViewById(R.id.talvator_trip_map_check);
            if (checkBox.isChecked()) {
                // Position i is day i + 1, matching the 1-based numbering used in the constructor.
                newDayLsit.add(i + 1);
            }
        }
        return newDayLsit;
    }

}

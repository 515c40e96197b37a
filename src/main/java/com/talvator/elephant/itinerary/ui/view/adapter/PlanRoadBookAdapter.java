/*
 * Binds a list of string maps into rows of a given layout, copying the value under each key in
 * from into the TextView whose id sits at the same index in to. It hands taps on three row
 * controls to listeners the host supplies. One key, chosen through setChange, is drawn as an
 * activation button instead of text; its look and enabled state depend on the row's activation
 * value and on whether the row's start date is today or later. Rows themselves are disabled, so
 * the child controls carry all interaction.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PlanRoadBookAdapter extends BaseAdapter {

    private List<Map<String, String>> list;
    private Context context;
    private int resourse;
    private LayoutInflater mInflater;
    /**
     * from and to are read in parallel by index, so from must be at least as long as to, and each
     * id in to must name a TextView in the layout.
     */
    private String[] from;
    private int[] to;
    /**
     * Every getView call appends the returned view unless it is already held, so a recycled row
     * view appears only once.
     */
    List<View> views = new ArrayList<View>();
    /**
     * View id of the activation control in each row. addOnClickEvent looks it up on every getView,
     * so it must be set before the list is first drawn and must exist in the layout.
     */
    private int onClickButton;
    /**
     * The from key whose column is drawn as the activation button. showData matches it against the
     * from entries with ==, so it must be the same String instance that appears in from.
     */
    private String change;
    /**
     * Background resource for the activation button when the row's value is activated.
     */
    private int drawbleId;


    private ActivitedListener activitedListener;
    private DateTimeListener dateTimeListener;
    private  GotoRoadBookListener gotoRoadBookListener;
    public List<View> getViews() {
        return views;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

    public void setGotoRoadBookListener(GotoRoadBookListener gotoRoadBookListener) {
        this.gotoRoadBookListener = gotoRoadBookListener;
    }

    public int getOnClickButton() {
        return onClickButton;
    }

    public void setOnClickButton(int onClickButton) {
        this.onClickButton = onClickButton;
    }

    public void setActivitedListener(ActivitedListener activitedListener) {
        this.activitedListener = activitedListener;
    }

    public void setDateTimeListener(DateTimeListener dateTimeListener) {
        this.dateTimeListener = dateTimeListener;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false here and in areAllItemsEnabled makes rows unselectable as list items, so
        // taps reach only the child views wired in getView.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public PlanRoadBookAdapter(Context context, List<Map<String, String>> list, int resourse, String[] from, int[] to) {
        this.context = context;
        this.list = list;
        this.resourse = resourse;
        this.from = from;
        this.to = to;
        this.mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHelper viewHelper;
        // A fresh row inflates the layout once and caches its to-views, in order, in a ViewHelper
        // tag. A recycled row takes that list back from the tag.
        if (view == null) {
            viewHelper = new ViewHelper();
            view = mInflater.inflate(resourse, null);
            ArrayList<TextView> listTemp = new ArrayList<TextView>();
            for (int i=0; i < to.length;i++){
                listTemp.add((TextView) view.findViewById(to[i]));
            }
            viewHelper.setCollections(listTemp);
            view.setTag(viewHelper);
        } else {
            viewHelper = (ViewHelper) view.getTag();
        }
        // Binding and listener wiring run on every call, new or recycled, because the listeners
        // capture position and a recycled row now shows a different item.
        showData(position,viewHelper);
        addOnClickEvent(view,position);
        addDateChangeEvent(view,position);
        addGotoRoadBookEvent(view,position);
         if (!this.getViews().contains(view)) {
             this.getViews().add(view);
         }
        return view;
    }
    private void addOnClickEvent(View view, final int position) {
        // A tap before setActivitedListener has been called throws NullPointerException.
        final TextView activiting = (TextView) view.findViewById(getOnClickButton());
        activiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activitedListener.onClick(activiting, position);
            }
        });
    }
    private void addDateChangeEvent(View view,final  int position) {
        // The tap on the edit control passes the departTime TextView, not the control itself, so
        // the listener can write the chosen date into it.
        final View changeDate = view.findViewById(R.id.road_book_list_edit_start_time);
        final TextView startDate = (TextView) view.findViewById(R.id.departTime);
        changeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateTimeListener.onClick(startDate,position);
            }
        });
    }

    private void addGotoRoadBookEvent(View view, final int position) {
        final TextView roadBook = (TextView) view.findViewById(R.id.roadBook);
        roadBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoRoadBookListener.onClick(roadBook, position);

            }
        });
    }

    private void showData(final int position, ViewHelper viewHelper) {
        Map<String, String> temp = list.get(position);
        // Button state for the change column works like this. A value of activated gives the
        // drawbleId background, the text 已激活 and a disabled button, whatever the date. Any other
        // value gives a blue, enabled 激活 button when the start date is today or later. An earlier
        // or unparsable date gives a gray, disabled one.
        final boolean flag = showActivitedOrNot(temp);
        context.getResources().getDrawable(getDrawbleId());
        for (int i = 0; i < to.length; i++) {
            if (from[i] == change) {
                TextView t = viewHelper.getCollections().get(i);
                if (flag) {
                    if (temp.get(from[i]).equals("activated")) {
                        t.setBackgroundResource(this.getDrawbleId());
                        t.setText("已激活");
                        t.setEnabled(false);
                    } else {
                        t.setBackgroundResource(R.drawable.button_lace_blue);
                        t.setText("激活");
                        t.setEnabled(true);
                    }

                } else {
                    if (temp.get(from[i]).equals("activated")) {
                        t.setBackgroundResource(this.getDrawbleId());
                        t.setText("已激活");
                        t.setEnabled(false);
                    } else {
                        t.setBackgroundResource(R.drawable.button_lace_gray);
                        t.setText("激活");
                        t.setEnabled(false);
                    }
                }
            } else {
                TextView t = viewHelper.getCollections().get(i);
                t.setText(temp.get(from[i]));
                // The roadBook link is clickable only when the row's IsActivate value is
                // activated.
                if (to[i] == R.id.roadBook) {
                    t.setEnabled(isActivite(temp));
                }
            }
        }
    }

    private boolean isActivite(Map<String, String> temp) {

        // Every row map needs an IsActivate entry, because a missing one makes equals throw
        // NullPointerException.
        return temp.get("IsActivate").equals("activated");
    }


    private boolean showActivitedOrNot(Map<String, String> temp) {
        boolean flag = false;
        if (temp != null) { // 服务起点出发日期
            flag = isGTCurrentTime(temp.get("StartDateString"));
        }
        return flag;
    }

    /**
     * Now is formatted with the same yyyy-MM-dd pattern and parsed back, which drops the time of
     * day, so the test compares calendar days only. A start date equal to today gives a difference
     * of 0 and returns true, while yesterday gives a negative difference and returns false. A null
     * date becomes the empty string, fails to parse, and leaves false.
     */
    private boolean isGTCurrentTime(String date) {
        if (date == null) {
            date = "";
        }
        boolean flag = false;
        if (date != null) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String currentTimeString = df.format(new Date());
            try {
                Date roadBookTime = df.parse(date);
                Date currentTime = df.parse(currentTimeString);

                if ((roadBookTime.getTime() - currentTime.getTime()) >= 0) {
                    flag = true;
                } else {
                    flag = false;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return flag;
    }

    /**
     * Holds the row's TextViews in the order of to, so index i in collections matches from[i] in
     * showData.
     */
    class ViewHelper {
        ArrayList<TextView> collections;

        public ArrayList<TextView> getCollections() {
            return collections;
        }

        public void setCollections(ArrayList<TextView> collections) {
            this.collections = collections;
        }

    }

    /**
     * Each listener receives the tapped row control and the adapter position of its row.
     */
    public interface ActivitedListener{
        public void onClick(View view, int position);

    }
    public interface DateTimeListener{
        public void onClick(View view, int position);
    }
    public interface  GotoRoadBookListener{
        public void onClick(View view, int position);
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public int getDrawbleId() {
        return drawbleId;
    }

    public void setDrawbleId(int drawbleId) {
        this.drawbleId = drawbleId;
    }
}

/*
 * Builds an itinerary list of day headings, each followed by that day's places, and on demand
 * fetches the travel distance and duration from the user's current position to one tapped place.
 * The constructor maps list positions to place indexes or to negative day numbers, then builds
 * every row view up front. getView just hands those views back, so each place's distance TextView
 * stays registered in disTextMap for later updates. A tap on a row's count view clears the last
 * shown distance, records the tapped index in currentIndex and starts an asynchronous request,
 * whose result is written only if that index is still current.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.events.TripMapDataHandle;
import com.talvator.elephant.itinerary.model.direction.DirectionModel;
import com.talvator.elephant.itinerary.model.direction.SingleDirectionModle;
import com.talvator.elephant.itinerary.ui.view.activity.TripMapActivity;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripPlaceListAdpater extends BaseAdapter {
    private List<String> placeNames;
    private List<LatLng> pointlist;
    private Context context;
    private LayoutInflater inflater;
    private List<TextView> preDisInfoViews;
    /**
     * Distance TextView of each place row, keyed by place index and filled while the row views are
     * built.
     */
    private Map<Integer, TextView> disTextMap;
    private TripMapDataHandle tripMapDataHandle;
    private TripMapActivity mapActivity;
    /**
     * One entry per list row: a value of 0 or more is an index into placeNames and pointlist, and
     * a negative value -n marks the heading of day n.
     */
    private int[] indexArr;

    private ArrayList<View> views;

    private HashMap<Integer, Integer> disMap;
    /**
     * Last distance TextView given text, so clearDis can blank it before another place is
     * measured.
     */
    private TextView preDisText;
    /**
     * Place index whose distance is wanted now; -1 until the first tap.
     */
    private int currentIndex = -1;

    public TripPlaceListAdpater(Context context,List<String> placeNames,List<LatLng> pointlist,List<Integer> dayPlaceNumList){
        this.context = context;
        this.placeNames = placeNames;
        this.pointlist = pointlist;
        // The context must be a TripMapActivity, because the location and the UI thread come from
        // it; any other context fails this cast.
        this.mapActivity = (TripMapActivity) context;
        this.tripMapDataHandle = new TripMapDataHandle();
        preDisInfoViews = new ArrayList<TextView>();
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One row per place plus one heading row per day.
        indexArr = new int[placeNames.size() + dayPlaceNumList.size()];
        // Created before initView, because each place row registers its TextView here while it is
        // built.
        disTextMap = new HashMap<Integer, TextView>();
        initializeDate(dayPlaceNumList);
        initView();
    }

    /**
     * The code expects the day counts to add up to placeNames.size(); with a smaller sum the loop
     * asks dayPlaceNumList for a day past its end. Example with counts [2, 1] and three places:
     * indexArr becomes [-1, 0, 1, -2, 2] and disMap becomes {0=1, 1=2, 2=4}.
     */
    private void initializeDate(List<Integer> dayPlaceNumList){
        int currentDayNum = 0;
        int currentDay = 0;
        disMap = new HashMap<Integer, Integer>();
        int len = indexArr.length;
        for(int i = 0 ; i < len ;i ++){
            // currentDayNum + currentDay is the row where the next heading falls: the places of
            // the days seen so far plus the headings already placed. A day with a count of 0 gets
            // a heading and no places, since the next row is at once a heading again.
            if(i >= (currentDayNum + currentDay)){
                indexArr[i] = -currentDay-1 ;
                currentDayNum += dayPlaceNumList.get(currentDay);
                currentDay ++;
            }else{
                // Subtracting the headings placed so far turns the row position into a place
                // index.
                indexArr[i] = i - currentDay;
                disMap.put(indexArr[i],i);
            }
        }
    }

    private void initView(){
        views = new ArrayList<View>();
        int len = indexArr.length;
        for(int i = 0 ; i < len; i++){
            int index = indexArr[i];
            if( index < 0 ){
                View view = inflater.inflate(R.layout.talvator_trip_place_list_item_text_view, null);
                TextView textView = (TextView)view.findViewById(R.id.talvator_place_list_item_day);
                view.findViewById(R.id.divider_view).setBackgroundColor(context.getResources().getColor(R.color.white));
                // The negative marker gives back the day number, starting from 1.
                textView.setText("第" + Math.abs(index) + "天");
                views.add(view);
            }else{
                views.add(new PlaceListItemView(placeNames.get(index),index));
            }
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        return views.get(position);
    }

    /**
     * Does nothing when no place is chosen or no location is known.
     */
    public void getSingleDis(LatLng you,final int index){
        if(index == -1 || you == null){
            return;
        }
        tripMapDataHandle.getSingleDistance(you, pointlist.get(index), new RequstCallBack<DirectionModel>() {
            @Override
            public void success(final DirectionModel result) {
                // The callback may run off the main thread, so the view is changed through
                // runOnUiThread. Only the first element of the result is read.
                mapActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SingleDirectionModle directionModle = result.getElements().get(0);
                        TextView textView = disTextMap.get(index);
                        if(textView != null){
                            // A reply for a place that is no longer current is dropped, so a slow
                            // earlier request cannot overwrite a newer selection.
                            if(index == currentIndex){
                                textView.setText(directionModle.getDistance()+"/"+ directionModle.getDuration());
                                preDisText = textView;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Place row that inflates its layout into itself and uses the adapter's context and inflater.
     */
    private class  PlaceListItemView extends LinearLayout implements View.OnClickListener{

        /**
         * Builds an empty row without inflating a layout or registering anything.
         */
        public PlaceListItemView(Context context){
            super(context);
        }

        public PlaceListItemView(String placeName ,int index){
            super(context);
            init(placeName,index);
        }


        private void init(final String placeName, final int index){
            inflater.inflate(R.layout.talvator_trip_place_list_item,this);
            TextView placeNameView = (TextView)findViewById(R.id.talvator_trip_place_name);
            TextView milTextView = (TextView)findViewById(R.id.place_list_item_count);
            // The tag carries the place index to onClick, since one listener serves every row.
            milTextView.setTag(index);
            TextView disInfoTextView = (TextView)findViewById(R.id.talvator_trip_place_info);
            disTextMap.put(index,disInfoTextView);
            placeNameView.setText(placeName);
            milTextView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Without a network connection only a toast is shown, and the current selection is
            // left as it is.
            if(NetworkHelper.isNetworkConnected(context)){
                clearDis();
                currentIndex = (Integer)view.getTag();
                TextView textView = disTextMap.get(currentIndex);
                LatLng you = mapActivity.getLocationLatLng();
                // With no known location no placeholder is shown; getSingleDis then returns at
                // once, so the row stays blank.
                if(you != null){
                    textView.setText("正在计算中...");
                    preDisText = textView;
                }
                getSingleDis(you,currentIndex);
            }else{
                TalvatorToast.makeTalvatorToastBottom(context, "暂无网络", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Clears only the most recently written distance; other rows keep whatever text they have.
     */
    public void clearDis(){
        if(preDisText != null){
            preDisText.setText("");
        }
    }
}

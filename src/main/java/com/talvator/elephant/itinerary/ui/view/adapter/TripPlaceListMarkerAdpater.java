/*
 * Builds a compact itinerary list of day headings and place names for the map screen and reacts to
 * taps on it. It uses the same position mapping as the distance list: non-negative entries in
 * indexArr point into placeNames and pointlist, and negative ones mark a day heading. Tapping a
 * place hides the list and moves the map to that point. Tapping a heading toggles that day's route
 * on the map, with at most one day checked at a time. Each heading keeps its check state in its
 * view tag, 0 for unchecked and 1 for checked, and preCheckedday and preCheckedDayIcon track the
 * checked one.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.events.TripMapDataHandle;
import com.talvator.elephant.itinerary.ui.view.activity.TripMapActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TripPlaceListMarkerAdpater extends BaseAdapter implements AdapterView.OnItemClickListener{
	private List<String> placeNames;
	private List<LatLng> pointlist;
	private Context context;
	private LayoutInflater inflater;
	private List<TextView> preDisInfoViews;
	private TripMapDataHandle tripMapDataHandle;
	private TripMapActivity mapActivity;
	private int[] indexArr;
	private boolean isCkeckMap = true;
	/**
	 * Row position of the checked heading, or -1 when no day is checked.
	 */
	private int preCheckedday = -1;

	private ArrayList<View> views;

	private HashMap<Integer, Integer> disMap;
	private LatLng prePoint;
	/**
	 * Icon of the checked heading, reset when another day is checked.
	 */
	private ImageView preCheckedDayIcon;
	private int currentIndex = -1;

	public TripPlaceListMarkerAdpater(Context context,List<String> placeNames,List<LatLng> pointlist,List<Integer> dayPlaceNumList){
		this.context = context;
		this.placeNames = placeNames;
		this.pointlist = pointlist;
		this.mapActivity = (TripMapActivity) context;
		this.tripMapDataHandle = new TripMapDataHandle();
		preDisInfoViews = new ArrayList<TextView>();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		indexArr = new int[placeNames.size() + dayPlaceNumList.size()];
		initializeDate(dayPlaceNumList);
		initView();
	}

	/**
	 * The day counts must add up to placeNames.size(). Example with counts [1, 2] and three
	 * places: indexArr becomes [-1, 0, -2, 1, 2].
	 */
	private void initializeDate(List<Integer> dayPlaceNumList){
		int currentDayNum = 0;
		int currentDay = 0;
		disMap = new HashMap<Integer, Integer>();
		int len = indexArr.length;
		for(int i = 0 ; i < len ;i ++){
			if(i >= (currentDayNum + currentDay)){
				indexArr[i] = -currentDay-1 ;
				currentDayNum += dayPlaceNumList.get(currentDay);
				currentDay ++;
			}else{
				indexArr[i] = i - currentDay;
				disMap.put(indexArr[i],i);
			}
		}
	}

	private void initView(){
		views = new ArrayList<View>();
		new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (40 * AppConstant.getDensity(context))
		);
		int len = indexArr.length;
		for(int i = 0 ; i < len; i++){
			int index = indexArr[i];
			if( index < 0 ){
				android.view.View view = inflater.inflate(R.layout.talvator_trip_place_list_item_text_view, null);
				TextView textView = (TextView)view.findViewById(R.id.talvator_place_list_item_day);
				view.findViewById(R.id.talvator_place_list_item_day_icon).setVisibility(android.view.View.VISIBLE);
				textView.setText("第" + Math.abs(index) + "天");
				view.findViewById(R.id.divider_view).setBackgroundColor(context.getResources().getColor(R.color.white));
				// Headings start unchecked; onItemClick reads this tag to decide whether a tap
				// checks or unchecks the day.
				view.setTag(0);
				views.add(view);
			}else  {
				// Place rows reuse the heading layout with centred text and carry no tag;
				// onItemClick reads the tag only for headings.
				android.view.View view = inflater.inflate(R.layout.talvator_trip_place_list_item_text_view, null);
				TextView textView = (TextView)view.findViewById(R.id.talvator_place_list_item_day);
				textView.setGravity(Gravity.CENTER);
				textView.setText(placeNames.get(index));
				views.add(view);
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

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// The position indexes indexArr directly, because rows map one to one onto its entries.
		int index = indexArr[position];
		if(index >= 0 ){
			mapActivity.setListLayoutGone();
			mapActivity.upDateMap(pointlist.get(index));
		}else{
			Integer tag = (Integer) view.getTag();
			ImageView icon = (ImageView)view.findViewById(R.id.talvator_place_list_item_day_icon);
			if(tag == 0){
				icon .setImageResource(R.drawable.checked);
				// The absolute value is the day number, starting from 1.
				mapActivity.zoomDayLine(Math.abs(index));
				view.setTag(1);
				// The previous heading is reset through the stored icon and its view, so only one
				// day stays checked.
				if(preCheckedday != -1){
					android.view.View preCheckedView = views.get(preCheckedday);
					preCheckedDayIcon.setImageResource(R.drawable.un_ckeck);
					preCheckedView.setTag(0);
				}
				preCheckedday = position;
				preCheckedDayIcon = icon;
			}else{
				// Tapping the checked heading again unchecks it and clears the route from the map.
				mapActivity.clearDayLine();
				icon .setImageResource(R.drawable.un_ckeck);
				view.setTag(0);
				preCheckedday = -1;
			}
		}
	}
}

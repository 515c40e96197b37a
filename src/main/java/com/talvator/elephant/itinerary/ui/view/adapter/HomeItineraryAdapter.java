/*
 * Lists itinerary briefs with a title, a date-only start time and a highlighted background for the
 * selected entry. setSelectItem writes a status flag into the briefs, and getView reads that flag
 * to choose a blue or transparent background. Row views are kept in a map keyed by position
 * instead of using the recycled view that ListView offers.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.ItineraryBrief;

import java.util.HashMap;
import java.util.List;

public class HomeItineraryAdapter extends BaseAdapter {

	private List<ItineraryBrief> itineraryBriefs;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Holds one inflated row per position for the adapter's lifetime. Entries are never removed,
	 * so the map grows with every distinct position shown.
	 */
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public HomeItineraryAdapter(Context mcontext, List<ItineraryBrief> list) {
		this.itineraryBriefs = list;
		context = mcontext;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are not reached for it.
		return itineraryBriefs != null ? itineraryBriefs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return itineraryBriefs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public TextView title;
		public TextView date;
		public RelativeLayout content_layout;
	}
	
	/**
	 * Sets status to true only on the item at position and to false on every other item, so a
	 * position outside the list leaves none selected. Nothing is redrawn here; the backgrounds
	 * change when getView next binds each row.
	 */
	public void setSelectItem(int position){
		if(this.itineraryBriefs!=null&& this.itineraryBriefs.size()>0){
			for(int i=0;i<this.itineraryBriefs.size();i++){
				itineraryBriefs.get(i).setStatus(false);
				if(i==position){
					itineraryBriefs.get(i).setStatus(true);
				}
			}
		}
	}

	@Override
	public View getView(int position, View v, ViewGroup par) {
		// 自定义视图
		ItineraryBrief brief = itineraryBriefs.get(position);
		ViewHolder holder;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.talvator_activity_home_listitem, null);
			holder.title = (TextView) v.findViewById(R.id.title_textView);
			holder.date = (TextView) v.findViewById(R.id.date_textView);
			holder.content_layout = (RelativeLayout) v.findViewById(R.id.content_layout);
			
			v.setTag(holder);
			lmap.put(position, v);
		} else {
			v = lmap.get(position);
			holder = (ViewHolder) v.getTag();
		}
		// Title and date are bound on every call, so a cached view shows the item now at its position.
		holder.title.setText(brief.getItemName());
		// Keeps the text before the first space of the start time, so a date-and-time value shows
		// only its date. If there is no space, the whole value is kept. The fixed suffix is then
		// appended.
		holder.date.setText(brief.getStartTime().split(" ")[0].toString() + "  出发");
		if(brief.getStatus()){
			holder.content_layout.setBackgroundColor(context.getResources().getColor(R.color.blue));
		}else{
			holder.content_layout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		return v;
	}
}

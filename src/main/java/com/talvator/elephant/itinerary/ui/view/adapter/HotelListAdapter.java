/*
 * Lists search results, showing each entry's number, name, star text, address and distance.
 * getView stores the current item in the searchResultModel field and then calls setView, which
 * reads that field, so the two steps must run in that order. Row views are cached per position in
 * viewHashMap, and the recycled view from ListView is not used.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.SearchResultModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelListAdapter extends ArrayAdapter<SearchResultModel>{
	
	/**
	 * Maps each position to the row first inflated for it. A cached row is rebound to the current
	 * item on every getView call.
	 */
	private Map<Integer, View>   viewHashMap     = null;
	private Context              context         = null;
	private SearchResultModel    searchResultModel = null;
	
	public HotelListAdapter(Context context, int resource, List<SearchResultModel> objects) {
		// The resource argument is not used; rows are inflated from talvator_search_result_listitem.
		super(context, 0, objects);
		
		this.context    = context;
		this.viewHashMap = new HashMap<Integer, View>();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		searchResultModel = getItem(position);

		View itemView = viewHashMap.get(position);		
		
		final ViewHolder viewHolder;
        if (itemView == null) {
        	// The context must be an Activity, because the cast is needed to reach its layout
        	// inflater; any other Context throws ClassCastException here.
        	itemView = ((Activity)context).getLayoutInflater().inflate(R.layout.talvator_search_result_listitem, null);
        	viewHolder   = new ViewHolder();
        	
        	initView(itemView,viewHolder);
            itemView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) itemView.getTag();
        }
        
        setView(viewHolder);
        
        // Only a row inflated in this call is missing from the map, so each position is stored
        // once and later calls return that same view.
        if(!viewHashMap.containsKey(position)) {
            viewHashMap.put(position, itemView);
        }
                
        return itemView;
	}
	
	
	private void initView(View view, ViewHolder viewHolder) {
		viewHolder.serialNumber   = (TextView)view.findViewById(R.id.number);
		viewHolder.hotelName      = (TextView)view.findViewById(R.id.search_title);       
		viewHolder.hotelPhoneFlag = (ImageView)view.findViewById(R.id.search_phone);
		viewHolder.searchMapButton = (Button)view.findViewById(R.id.search_map);
		viewHolder.hotelAddress   = (TextView)view.findViewById(R.id.search_address);
		viewHolder.hotelDistance  = (TextView)view.findViewById(R.id.search_distance);
		viewHolder.hotelStar     = (TextView)view.findViewById(R.id.search_start);
	}
	
	/**
	 * Binds from the searchResultModel field rather than from a parameter, so it shows whichever
	 * item getView loaded last.
	 */
	private void setView(ViewHolder pViewHolder) {
		pViewHolder.serialNumber.setText(searchResultModel.getId());
		pViewHolder.hotelName.setText(searchResultModel.getName());
		pViewHolder.hotelStar.setText(searchResultModel.getStart());
        pViewHolder.hotelAddress.setText(searchResultModel.getAddress());
        pViewHolder.hotelDistance.setText(searchResultModel.getDistanceToString());
	}
	
	private static class ViewHolder {
		TextView   serialNumber      = null;
		
		TextView   hotelName         = null;
		ImageView  hotelPhoneFlag    = null;
		Button     searchMapButton    = null;
		TextView   hotelAddress        = null;
		TextView   hotelDistance       = null;
		TextView   hotelStar       = null;
	}
}

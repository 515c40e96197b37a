/*
 * Shows CityViewModel search results in talvator_fragment_child_cities_item rows and forwards taps
 * on two row buttons to one OnItineraryEditClickListener. getView fills in the city and an
 * optional address and installs new click handlers on every call. As a result, a recycled row
 * always reports its current item and position.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.CityViewModel;
import com.talvator.elephant.itinerary.ui.view.util.ViewHolder;

import java.util.List;

public class ItinerarySearchResultAdatper extends ArrayAdapter<CityViewModel>{

	private Context context;
	private LayoutInflater mInflater = null;
	private OnItineraryEditClickListener listener = null;
	
	public ItinerarySearchResultAdatper(Context context, int resource,
			List<CityViewModel> results) {
		// The resource argument is ignored. Rows always come from
		// talvator_fragment_child_cities_item, which getView inflates itself.
		super(context, 0, results);
		this.context = context;
		mInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 设置点击后的监听器
	 * @param listener
	 */
	public void setOnItineraryEditClickListener(OnItineraryEditClickListener listener){
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//那些显示的内容
		final CityViewModel cityViewModel = getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.talvator_fragment_child_cities_item, null);
		}
		//1，显示那些基本信息(城市和地址)
		TextView nameText = ViewHolder.get(convertView, R.id.talvator_child_city_tv);
		nameText.setText(cityViewModel.getCity());
		// 2,显示地址
		TextView addressText = ViewHolder.get(convertView,
				R.id.talvator_child_address_tv);
		// TextUtils.isEmpty is true for both null and zero length, and the line is then hidden.
		// Visibility is set in both branches because recycled rows keep the earlier state.
		if (!TextUtils.isEmpty(cityViewModel.getAddress())) {
			addressText.setVisibility(View.VISIBLE);
			// The string resource takes the address as its format argument.
			addressText.setText(context.getString(R.string.talvator_address_text,cityViewModel.getAddress()));
		} else {
			addressText.setVisibility(View.GONE);
		}
		//3,编辑的按钮,一直显示
		View editLayout = ViewHolder.get(convertView, R.id.talvator_child_city_edit_layout);
		editLayout.setVisibility(View.VISIBLE);
		//添加行程
		View addItineraryBtn = ViewHolder.get(convertView, R.id.talvator_child_city_add_itinerary);
		// Both buttons call the same onEditClick with the clicked view, whose tag now holds this
		// row's city, so a receiver tells the buttons apart by that view. The listener must be set
		// before a tap, or the call hits null.
		addItineraryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(cityViewModel);
				listener.onEditClick(v,position);
			}
		});
		//附近的游玩
		View aroundBtn = ViewHolder.get(convertView, R.id.talvator_child_city_around);
		aroundBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(cityViewModel);
				listener.onEditClick(v,position);
			}
		});

		return convertView;
	}
	
	/**
	 * 当编辑按钮点击的时候，传递信息的监听器
	 */
	public interface OnItineraryEditClickListener{
		/**
		 * groupPositon is the adapter position of the tapped row.
		 */
		public void onEditClick(View view,int groupPositon);
	}
	

}

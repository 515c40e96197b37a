/*
 * Edits an ordered list of itinerary stops. Each row shows a 1-based index, the place name, the
 * distance from the previous stop (hidden for the first), a day count with minus and plus buttons,
 * and a delete button. Minus and plus write the new count to both the text and the model, then
 * call onDaysChangeClick. Tapping the day text or delete passes the row to the listener.
 * setOnItemClickListener must be called before any tap, because every handler calls the listener
 * directly.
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
import com.talvator.elephant.itinerary.model.itinerary.AroundScheduleResultModel;
import com.talvator.elephant.itinerary.ui.view.util.ViewHolder;

import java.util.List;

public class CreateItineraryIndexAdapter extends
		ArrayAdapter<AroundScheduleResultModel> {

	private LayoutInflater mInflater;
	private Context context;
	private OnEditItemClickListener onItemClickListener;


	public void setOnItemClickListener(OnEditItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public CreateItineraryIndexAdapter(Context context, int resource,
			List<AroundScheduleResultModel> scheduleResultModels) {
		// The resource argument is not used; getView inflates its own layout, so 0 is passed.
		super(context, 0, scheduleResultModels);
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AroundScheduleResultModel scheduleResultModel = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.create_itinerary_index_item_layout, null);
		}
		
		TextView indexView = ViewHolder.get(convertView, R.id.itinerary_index_text);
		TextView itineraryNameText = ViewHolder.get(convertView, R.id.itinerary_name_text);
		final View minusButton = ViewHolder.get(convertView, R.id.itinerary_day_minus_button);
		final TextView daysText = ViewHolder.get(convertView, R.id.itinerary_days_text);
		final View plusButton = ViewHolder.get(convertView, R.id.itinerary_day_plus_button);
		View deleteButton = ViewHolder.get(convertView, R.id.itinerary_delete_button);

		TextView distance = ViewHolder.get(convertView, R.id.distance);
		View distance_container = ViewHolder.get(convertView, R.id.distance_container);

		// The first stop has no previous stop, so its distance row is hidden.
		if(position == 0 ) {
			distance_container.setVisibility(View.GONE);
		} else{
			distance_container.setVisibility(View.VISIBLE);
			distance.setText(scheduleResultModel.getDistance());
		}

		indexView.setText(String.valueOf(position + 1));
		itineraryNameText.setText(scheduleResultModel.getPlace());
		// For example, 3 days show as "3天"; minusDay and plusDay rely on this one-character
		// suffix.
		daysText.setText(String.format("%s天", scheduleResultModel.getDays()));
		// Selected marks the minus button as being at the minimum of one day.
		minusButton.setSelected(scheduleResultModel.getDays() <= 1);
		minusButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Attaches the row's model so minusDay and plusDay can write the new count back to
				// it.
				view.setTag(scheduleResultModel);
				minusDay(view, daysText);
				onItemClickListener.onDaysChangeClick();
			}
		});
		
		plusButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				view.setTag(scheduleResultModel);
				plusDay(view, minusButton, daysText);
				onItemClickListener.onDaysChangeClick();
			}
		});

		daysText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setTag(scheduleResultModel);
				onItemClickListener.onDaysClick(view,minusButton,position);
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				view.setTag(scheduleResultModel);
				onItemClickListener.onDeleteClick(view, position);
			}
		});
		return convertView;
	}

	/**
	 * Reads the count from the text by dropping its last character, so "3天" gives 3 and then
	 * becomes "2天" with setDays(2). At 1 or below, or for empty text, which gives 0, the count is
	 * left as it is and the button is disabled.
	 */
	private void minusDay(View view,  TextView daysText){
		String daysStr = daysText.getText().toString().trim();
		int daysInt= 0;
		if(!TextUtils.isEmpty(daysStr)){
			daysInt = Integer.parseInt(daysStr.substring(0, daysStr.length() - 1).trim());
		}
		if(daysInt > 1){
			daysText.setText(String.format("%s天", --daysInt));
			AroundScheduleResultModel model = (AroundScheduleResultModel)view.getTag();
			model.setDays(daysInt);
		} else {
			view.setSelected(true);
			// The next bind calls setOnClickListener, which makes the view clickable again; the
			// selected state set in getView still marks the minimum.
			view.setClickable(false);
		}
	}
	
	/**
	 * There is no upper bound: "3天" becomes "4天" and setDays(4), and the minus button is
	 * re-enabled.
	 */
	private  void  plusDay(View view, View minusView, TextView daysText){
		String daysStr = daysText.getText().toString().trim();
		int daysInt= 0;
		if(!TextUtils.isEmpty(daysStr)){
			daysInt = Integer.parseInt(daysStr.substring(0, daysStr.length() - 1).trim());
		}
		
			daysText.setText(String.format("%s天", ++daysInt));
			AroundScheduleResultModel model = (AroundScheduleResultModel)view.getTag();
			model.setDays(daysInt);
			minusView.setSelected(false);
			minusView.setClickable(true);
	}
	
	/**
	 * onDaysClick receives the day text as its first argument, despite the parameter name,
	 * together with the minus button and the position.
	 */
	public interface OnEditItemClickListener {

		void onDeleteClick(View deleteButtonView, int position);

		void onDaysChangeClick();

		void onDaysClick(View deleteButtonView, View minusButtonView,int position);

	}
}

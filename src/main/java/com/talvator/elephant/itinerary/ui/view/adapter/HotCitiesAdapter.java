/*
 * Shows hot city names as checkbox rows whose checked state and text color follow each model's
 * isChecked flag, using the usual convertView and tag holder recycling.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.SwitchCityFragment;

import java.util.List;

/**
 * 热门城市
 *
 */
public class HotCitiesAdapter extends ArrayAdapter<SwitchCityFragment.HotCityModel> {

	private LayoutInflater mInflater = null;
	private List<SwitchCityFragment.HotCityModel> hotCities = null;
	private Context context;

	public HotCitiesAdapter(
			Context context,
			int resource,
			List<SwitchCityFragment.HotCityModel> hotCities) {
		super(context, resource, hotCities);
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.hotCities = hotCities;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The resource passed to the constructor goes to ArrayAdapter, but rows here always use
		// talvator_hotcities_item.
		final SwitchCityFragment.HotCityModel cityModel = getItem(position);

		ViewHolder mHolder;
		// A fresh row gets a holder stored as its tag, and a recycled row reuses that holder, so
		// the checkbox is looked up only once per row.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.talvator_hotcities_item, null);
			mHolder.name = (CheckBox) convertView.findViewById(R.id.talvator_hotcity_name_tv);
			convertView.setTag(mHolder);
		}
		else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.name.setChecked(cityModel.isChecked());
		// The color follows the state just set from the model, and both branches set it, so a
		// recycled row never keeps the previous city's color. A checked box gets white text and an
		// unchecked box gets black.
		if (mHolder.name.isChecked()) {
			mHolder.name.setTextColor(context.getResources().getColor(R.color.white_font));
		}
		else {
			mHolder.name.setTextColor(context.getResources().getColor(R.color.black));
		}
		mHolder.name.setText(cityModel.getName());

		return convertView;
	}

	/**
	 * Keeps the row's checkbox so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		CheckBox name;
	}

}

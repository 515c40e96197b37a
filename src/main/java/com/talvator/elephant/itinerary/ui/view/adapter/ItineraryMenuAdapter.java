/*
 * Supplies rows for a menu of MyItineraryListActivity.MenuItem entries and reports its own size
 * through SizeAdpater. getView inflates itinerary_menu_item rows, getHeight calls getView for
 * every item to measure it, and isEnabled reads each item's own flag.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryListActivity;
import com.talvator.elephant.itinerary.ui.view.share.SizeAdpater;

import java.util.List;

public class ItineraryMenuAdapter extends ArrayAdapter<MyItineraryListActivity.MenuItem> implements
		SizeAdpater {
	private Context context;

	public ItineraryMenuAdapter(Context context, int resource,
			List<MyItineraryListActivity.MenuItem> objects) {
		super(context, resource, objects);
		this.context = context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Lookups run once per inflated row, and recycled rows reuse the tagged Holder.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.itinerary_menu_item, null);
			holder = new Holder();

			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.discription = (TextView) convertView
					.findViewById(R.id.description);
			holder.underLine = convertView.findViewById(R.id.underline);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Row 0 gets the create icon and a visible underline, and every other row gets the down
		// icon with the underline hidden. Both branches set both values, because recycled views
		// keep the previous row's state.
		if (position == 0) {
			holder.imageView.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.create_itinerary));
			holder.underLine.setVisibility(View.VISIBLE);
		} else {
			holder.imageView.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.itinerary_down));
			holder.underLine.setVisibility(View.GONE);
		}

		String subscriptString;
		subscriptString = getItem(position).subscription;
		holder.discription.setText(subscriptString);

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Items whose isEnabled is false cannot be clicked or selected in the list.
		return getItem(position).isEnabled;
	}

	class Holder {
		ImageView imageView;
		TextView discription;
		View underLine;
	}

	@Override
	public int getHeight() {
		int height=0;
		// Inflates a throwaway row for each item with no parent, measures it with both specs 0
		// (UNSPECIFIED), and sums the natural heights: three rows of 120 px give 360.
		for (int i=0;i<getCount();i++) {
			View view = getView(i, null, null);
			view.measure(0,0);
			height+=view.getMeasuredHeight();
		}
		return height;
	}

	@Override
	public int getWidth() {
		// Forty percent of the screen width, truncated: 1080 px gives 432.
		return (int) (AppConstant.getWidth_px(context) * 0.4);
	}

	@Override
	public boolean focusable() {
		return true;
	}

	@Override
	public int getDivierHeight() {
		return 0;
	}

}

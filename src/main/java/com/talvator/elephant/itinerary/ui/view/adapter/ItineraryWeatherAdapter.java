/*
 * Backs a ViewPager of weather fragments, one per location, and FragmentStatePagerAdapter takes
 * care of saving and removing fragment state. Each page title comes from the location list at the
 * same index and is styled with a colour span and a size span.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;

import java.util.List;

/**
 * 行程天气预报的adapter
 * */
public class ItineraryWeatherAdapter extends FragmentStatePagerAdapter {
	/**
	 * Pages come straight from this list, and mLocationInfors, when given, needs an entry for
	 * every fragment index.
	 */
	private List<Fragment> mFragments = null;
	private List<LocationInfor> mLocationInfors = null;
	private Context context;

	public ItineraryWeatherAdapter(FragmentManager fm,
			List<Fragment> fragments, List<LocationInfor> locationInforList,
			Activity activity) {
		super(fm);
		this.mFragments = fragments;
		this.mLocationInfors = locationInforList;
		// Stored to resolve the title colour resource.
		context = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	public int getCount() {
		return mFragments.size();
	}

	/**
	 * 改变顶部Indicator的标题(所在地名)
	 * */
	@Override
	public CharSequence getPageTitle(int position) {
		CharSequence charSequence;
		// With no location list every page gets a blank title.
		if (mLocationInfors == null) {
			charSequence = "";
		} else {
			String title = mLocationInfors.get(position).getLocationName();
			// For example, a four-character title gets both spans over indices 1 to 4.
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
					title);
			charSequence = spannableStringBuilder;
			// 改变字体的颜色
			ForegroundColorSpan fcs = new ForegroundColorSpan(context
					.getResources().getColor(R.color.black_font));
			// Color and size are applied from index 1, so the first character keeps the default
			// style. Spans are only set on a non-empty title, because a start of 1 beyond the
			// length makes setSpan throw.
			if (spannableStringBuilder.length() > 0) {
			spannableStringBuilder.setSpan(fcs, 1, spannableStringBuilder.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 改变字体的大小
			spannableStringBuilder.setSpan(new RelativeSizeSpan(1.2f), 1,
					spannableStringBuilder.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}
		return charSequence;

	}

}

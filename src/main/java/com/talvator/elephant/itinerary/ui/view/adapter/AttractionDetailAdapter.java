/*
 * Backs a ViewPager with a fixed list of views built elsewhere and a parallel list of page titles.
 * instantiateItem attaches the view for a position to the pager and returns that same view as the
 * page key, which isViewFromObject checks by identity, and destroyItem detaches it again.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the attraction detail screen: one prepared view per page, titled for the tab strip.
 */
public class AttractionDetailAdapter extends PagerAdapter {
    private List<View> views;
    private List<String> titles;

    /**
     * Both lists are kept by reference and read by index, so titles needs an entry for every view.
     */
    public AttractionDetailAdapter(List<View> views, List<String> titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

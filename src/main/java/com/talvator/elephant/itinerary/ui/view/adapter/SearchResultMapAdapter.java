/*
 * Backs a ViewPager with one SearchResultItemView per search result, built on demand from the
 * result, the type value and its position. Each page view doubles as its own key for
 * isViewFromObject and is removed from the container in destroyItem.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.ui.view.share.button.SearchResultItemView;

import java.util.List;

/**
 * The info pages under the search result map, one SearchResultItemView per result.
 * The context must be the SearchResultActivity (the page views call back into it).
 */
public class SearchResultMapAdapter extends PagerAdapter {
    private Context context;
    private List<SearchResultModel> models;
    /**
     * Passed unchanged to every page view; the adapter does not read it otherwise.
     */
    private int type;

    public SearchResultMapAdapter(Context context, List<SearchResultModel> models, int type) {
        this.context = context;
        this.models = models;
        this.type = type;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is rebuilt from the model each time the pager instantiates it, not cached
        // between visits.
        View view = new SearchResultItemView(context, models.get(position), type, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

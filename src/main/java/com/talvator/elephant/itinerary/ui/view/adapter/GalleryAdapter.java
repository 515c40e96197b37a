/*
 * Supplies a Gallery with one page per image URL, each a new PopUpWindowView given the URL and the
 * default_pic drawable. Positions double as item ids, and getItem returns the URL itself.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.share.button.PopUpWindowView;

import java.util.List;

/**
 * One zoomable picture (PopUpWindowView) per image URL for the picture gallery.
 */
public class GalleryAdapter extends BaseAdapter {
    private Context context;
    private List<String> images;

    public GalleryAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call and convertView is not reused, so scrolling back to a
        // position builds its page again.
        View page = new PopUpWindowView(context, images.get(position),
                context.getResources().getDrawable(R.drawable.default_pic));
        // A Gallery lays out only children with its own layout params.
        page.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }
}

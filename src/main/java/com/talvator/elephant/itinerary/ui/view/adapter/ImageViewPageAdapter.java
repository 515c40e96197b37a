/*
 * Backs a ViewPager with one freshly created ImageView per URI, into which Universal Image Loader
 * loads the image asynchronously with the options from DisplayOptionFatory. The ImageView is both
 * the page view and the page key, so isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

import java.util.List;

/**
 * One image per page, loaded from its URI.
 */
public class ImageViewPageAdapter extends PagerAdapter {
    private Context context;
    private List<String> uris;

    public ImageViewPageAdapter(Context context, List<String> uris) {
        this.context = context;
        this.uris = uris;
    }

    @Override
    public int getCount() {
        return uris.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The view fills the page and is added before the load starts; FIT_CENTER scales the image
        // to fit inside it while keeping its aspect ratio.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader.getInstance().displayImage(uris.get(position), imageView, DisplayOptionFatory.creatOptions());
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

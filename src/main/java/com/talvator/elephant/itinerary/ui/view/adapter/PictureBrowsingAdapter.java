package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.model.PictureMetaModel;
import com.talvator.elephant.itinerary.ui.view.widget.MyImageView;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

import java.util.List;

/**
 * Album pictures, one per page: the local file when there is one, otherwise the server copy. The
 * page views are made when the pager asks for them, so the adapter may be built on any thread.
 * The viewPager argument is not needed for that.
 */
public class PictureBrowsingAdapter extends PagerAdapter {
    private List<PictureMetaModel> pictures;
    private Context context;

    public PictureBrowsingAdapter(List<PictureMetaModel> pictures, ViewPager viewPager, Context context) {
        this.pictures = pictures;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PictureMetaModel picture = pictures.get(position);
        MyImageView imageView = new MyImageView(context);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String uri = TextUtils.isEmpty(picture.getFilePath())
                ? picture.getPictureServerUrl() : "file://" + picture.getFilePath();
        ImageLoader.getInstance().displayImage(uri, imageView, DisplayOptionFatory.creatOptions());
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

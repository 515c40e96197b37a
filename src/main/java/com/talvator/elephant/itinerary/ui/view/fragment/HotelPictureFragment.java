/*
 * Shows a hotel's pictures as a three-column grid of square cells, and opens a full-screen browser
 * at whichever picture is tapped. getInstance stores the image models in the arguments, onCreate
 * reads them back, and onCreateView inflates the layout once and keeps it for later calls. setView
 * builds the grid. It is reached through lazyLoad, but only while isInit and the inherited
 * isVisible flag are both true. setView turns the models into a URL list, which the adapter and
 * the click handler both use, and images are fetched through the shared ImageLoader with the
 * options built in setOptions.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.HotelImageViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.WeiBoPicBrowsingActivity;
import com.talvator.elephant.itinerary.ui.view.share.LazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店图片
 *
 */
public class HotelPictureFragment extends LazyFragment {

    /**
     * Argument key under which getInstance stores the image models and onCreate reads them back.
     */
    private static final String IMAGE_LIST = "image_list";
    private static final String TAG = "HotelPictureFragment";
    private Context context = null;
    private List<HotelImageViewModel> hotelImageList = null;
    /**
     * URLs are copied from hotelImageList in the same order, so a grid position is also the index
     * of its URL here and in the browser.
     */
    private List<String> hotelImageUrlList = null;
    private GridView gridViewPic = null;
    private GridViewPicAdapter gridViewPicAdapter = null;
    /**
     * Built in setOptions before the adapter is created, so every image load started from getView
     * has options to use.
     */
    private DisplayImageOptions dio = null;
    private ViewGroup.LayoutParams picLayoutParams;
    private View view = null;
    private boolean isInit = true;
    private TextView hotelNoPicture = null;

    /**
     * 创建实例
     *
     * @param hieList 图片数据
     * @return
     */
    public static HotelPictureFragment getInstance(
            List<HotelImageViewModel> hieList) {
        HotelPictureFragment instance = new HotelPictureFragment();
        Bundle bundle = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        bundle.putParcelableArrayList(IMAGE_LIST, (ArrayList<HotelImageViewModel>) hieList);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void lazyLoad() {
        // isInit is set in onCreateView, after the layout and its widgets exist, so setView never
        // runs before gridViewPic and hotelNoPicture are found.
        if (isInit && isVisible) {
            setView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getActivity();
        hotelImageUrlList = new ArrayList<String>();
        // The list is the one given to getInstance; setView calls size() on it, so it must not be
        // null.
        hotelImageList = getArguments().getParcelableArrayList(IMAGE_LIST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the cached view keeps the built grid when the view is created again. It must
        // first be removed from its old parent, because Android refuses to add a view that already
        // has a parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.talvator_hotelpicture_view, container,
                    false);
            initView();
            isInit = true;
        }
        return view;
    }

    private void initView() {
        gridViewPic = (GridView) view.findViewById(R.id.talvator_hotel_pictures);
        hotelNoPicture = (TextView) view.findViewById(R.id.talvator_hotel_no_picture);
    }

    private int getCellWidth() {
        return getCellSize();
    }

    // 计算图片显示的大小

    private int getCellSize() {
        // 获取手机屏幕大小
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);
        int W = mDisplayMetrics.widthPixels;
        // Each cell is a third of the screen width less 3 px. For example, at 1080 px each cell is
        // 1080/3 - 3 = 357 px, so three cells take 1071 px.
        return W / 3 - 3;
    }

    private void setView() {
        // With no models only the no-picture text is made visible, and no adapter or click
        // listener is set.
        if (hotelImageList.size() == 0) {
            hotelNoPicture.setVisibility(View.VISIBLE);
        } else {
            setOptions();
            getImageUrlList();
            // Cells are square, since getCellWidth and getCellheight both return getCellSize;
            // getView later replaces picLayoutParams with each image view's own params.
            picLayoutParams = new AbsListView.LayoutParams(getCellWidth(),
                    getCellheight());
            // getView is overridden and inflates talvator_picture_view itself, so the layout
            // resource passed to ArrayAdapter is not what the cells display.
            gridViewPicAdapter = new GridViewPicAdapter(context,
                    R.layout.talvator_hotelcomments_view, hotelImageUrlList);
            gridViewPic.setAdapter(gridViewPicAdapter);
            gridViewPicAdapter.setNotifyOnChange(true);
            //为GridView设置监听器
            gridViewPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // 当点击时，启动图片浏览页面
                    Intent intent = new Intent(context,
                            WeiBoPicBrowsingActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole URL list goes to the browser along with the tapped position, so it
                    // can page through every picture starting from the chosen one.
                    bundle.putStringArrayList("image",
                            (ArrayList<String>) hotelImageUrlList);
                    // 把当前图片的位置传递过去
                    intent.putExtra("postionimg", position);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        }
    }

    private int getCellheight() {
        return getCellSize();
    }

    // 获取图片地址
    private void getImageUrlList() {
        // Clearing first keeps URLs from being appended a second time if setView runs again.
        hotelImageUrlList.clear();
        for (HotelImageViewModel hivm : hotelImageList) {
            hotelImageUrlList.add(hivm.getImageUrl());
        }
    }

    private void setOptions() {
        // The same placeholder drawable covers loading, an empty URI and a failure. Bitmaps are
        // cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead of 4) and
        // downsampled by powers of two. Each load waits 500 ms before starting.
        dio = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.default_pic)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.default_pic)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.default_pic)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                // 保留Exif信息
                .considerExifParams(true)
                // 设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片以如何的编码方式显示
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                // 设置图片下载前的延迟
                .delayBeforeLoading(500)
                .build();
    }

    private class GridViewPicAdapter extends ArrayAdapter {

        private List<String> pictureUrls = null;
        private ImageSize imageSize = null;

        public GridViewPicAdapter(Context context, int resource,
                                  List<String> objects) {
            super(context, resource, objects);
            imageSize = new ImageSize(getCellWidth(), getCellheight());
            pictureUrls = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled cell already carries its ViewHolder in its tag, so inflating and
            // findViewById happen only for new cells.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.talvator_picture_view, null);
                viewHolder = new ViewHolder();
                viewHolder.hotelImageView = (ImageView) convertView
                        .findViewById(R.id.talvator_picture_view);
                // The image view itself is sized to the cell, so every picture fills a square of
                // getCellSize pixels whatever its source size.
                picLayoutParams = viewHolder.hotelImageView.getLayoutParams();
                picLayoutParams.height = getCellheight();
                picLayoutParams.width = getCellWidth();
                viewHolder.hotelImageView.setLayoutParams(picLayoutParams);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            setImageView(viewHolder.hotelImageView, position);
            return convertView;
        }

        private void setImageView(ImageView imageView, int position) {
            // Wrapping the view in ImageViewAware lets ImageLoader track the request per view, so
            // a recycled cell ends up showing the URL of its latest position.
            ImageLoader.getInstance().displayImage(pictureUrls.get(position),
                    new ImageViewAware(imageView, true), dio);
        }
    }

    /**
     * Keeps the cell's image view, so getView does not search the layout again each time the cell
     * is reused.
     */
    public static class ViewHolder {
        public ImageView hotelImageView;
    }

}

/*
 * Shows the images passed in the "image" extra in a swipeable PicGallery, starting at the index in
 * the "postionimg" extra. A title such as "n of total" is set in onCreate and kept current by
 * onItemSelected on each swipe. A gesture listener given to the gallery toggles zoom on a double
 * tap and closes the screen on a single tap.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.adapter.GalleryAdapter;
import com.talvator.elephant.itinerary.ui.view.share.button.PopUpWindowView;
import com.talvator.elephant.itinerary.ui.view.widget.MyImageView;
import com.talvator.elephant.itinerary.ui.view.widget.PicGallery;

import java.util.ArrayList;
import java.util.List;

public class WeiBoPicBrowsingActivity extends FragmentHelperActivity implements AdapterView.OnItemSelectedListener {
    /**
     * IMAGE_TAG must hold a serializable ArrayList of image strings. IMAGE_POSITION_TAG holds the
     * zero-based start index and defaults to 0 when absent.
     */
    public final static String IMAGE_TAG = "image";
    public final static String IMAGE_POSITION_TAG = "postionimg";
    public GalleryAdapter weiBoPicBrowsingAdapter;
    private TextView titleView;//显示第几张图片
    private PicGallery viewPager;//可以滚动的图片画廊
    private Context context;
    private List<String> images;
    private int postionimg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_weibo_picture_browsing);
        titleView = (TextView)findViewById(R.id.picture_title_text);
        viewPager = (PicGallery)findViewById(R.id.weibo_PicBrowsing);
        viewPager.setOnItemSelectedListener(this);
        viewPager.setVerticalFadingEdgeEnabled(false);
        viewPager.setHorizontalFadingEdgeEnabled(false);
        viewPager.setDetector(new GestureDetector(this,new MySimpleGesture()));
        context = this;
        // The extra must be present, because a null list throws NullPointerException at
        // images.size() below.
        images = (ArrayList)getIntent().getSerializableExtra(IMAGE_TAG);
        postionimg = getIntent().getIntExtra(IMAGE_POSITION_TAG, 0);
        createAdpater();
        setNumber(postionimg, images.size());
    }
    /**
     * A double tap zooms the selected image out to its minimum if it is enlarged beyond that, and
     * otherwise zooms it in to its maximum. Only a PopUpWindowView is zoomed, but the tap is
     * consumed either way.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            View view =  viewPager.getSelectedView();
            if( view instanceof PopUpWindowView){
                MyImageView imageView = ((PopUpWindowView)view).getImageViewShow();
                if ( imageView.getScale()>imageView.getMiniZoom()){
                    imageView.zoomTo(imageView.getMiniZoom());
                }else{
                    imageView.zoomTo(imageView.getMaxZoom());
                }
            }
            return true;
        }

        /**
         * onSingleTapConfirmed fires only once a tap can no longer become a double tap, so a
         * double tap never closes the screen.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            finish();
            return true;
        }

    }
    /**
     * The format string gets a one-based index: position 0 of 5 images passes 1 and 5.
     */
    private void setNumber(int postion,int size){
        titleView.setText(getString(R.string.talvator_picture_number ,postion+1,size));
    }
    private void createAdpater(){
        weiBoPicBrowsingAdapter = new GalleryAdapter(context,images);
        viewPager.setAdapter(weiBoPicBrowsingAdapter);
        viewPager.setSelection(postionimg);
    }
    @Override
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Fires whenever the gallery settles on a new image, and rewrites the counter for that
     * position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        setNumber(position, images.size());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

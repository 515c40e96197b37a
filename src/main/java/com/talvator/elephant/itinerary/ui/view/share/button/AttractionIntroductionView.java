/*
 * Shows an attraction's photo carousel and its HTML introduction inside a RelativeLayout inflated
 * from its own layout. The one-argument constructor finds the child views, sizes every photo to
 * the screen width by three fifths of that width, and builds the shared image-loading options.
 * setAttractionIntroductionView then takes a model and, in order, hides the photo area when there
 * are no image URLs, builds one indicator dot per image, renders the introduction and attaches a
 * pager adapter. The adapter inflates a page per position on demand and starts an asynchronous
 * image load into it, while the page-change listener lights the dot that matches the selected
 * page.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingListener;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingProgressListener;
import com.talvator.elephant.itinerary.model.AttractionDetailViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.AttractionDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttractionIntroductionView extends RelativeLayout {
    private static final String TAG = "AttractionIntroductionView";
    private TextView introducTextView;
    private ViewPager attractionViewPager;
    /**
     * Holds one indicator dot per image, index-aligned with pager positions; setSlidePointStatus
     * rebuilds it and the page-change listener reads it.
     */
    private View[] imgtip;
    private LinearLayout slideImageViewGroup = null;
    private AttractionDetailViewModel attractionDetailViewModel = null;
    private FragmentManager fm = null;
    private List<View> viewList = null;
    private Handler handler = null;
    private Context context;
    /**
     * Number of image URLs in the current model; it must be set before the dots and the adapter
     * are built, since both are sized from it.
     */
    private int countImage = 0;
    private int selectItems = 0;
    private FrameLayout pictureContainer = null;
    private Bitmap bitmap = null;
    private List<String> imageUrls = null;
    private DisplayImageOptions dio = null;
    /**
     * Screen width in pixels as reported by AppConstant; every photo dimension is derived from it.
     */
    private int size;
    private ImageSize imageSize = null;
    /**
     * A single params object shared by every page's ImageView, so all pages get the same width and
     * three-fifths height.
     */
    private LayoutParams imageViewLayoutParams= null;

    /**
     * The context must be an AttractionDetailActivity, because it is cast to fetch that activity's
     * picture handler; any other context throws ClassCastException. Until a model arrives, the
     * introduction shows centered placeholder text.
     */
    public AttractionIntroductionView(Context context) {
        super(context);
        this.context = context;
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.talvator_attraction_introduction, this);
        introducTextView = (TextView) findViewById(R.id.attraction_introduction);
        attractionViewPager = (ViewPager) findViewById(R.id.talvator_pictureslide);
        slideImageViewGroup = (LinearLayout) findViewById(R.id.talvator_slideimage_viewgroup);
        pictureContainer = (FrameLayout) findViewById(R.id.talvator_attraction_picture_container);
        size = AppConstant.getWidth_px(context);
        // Photos fill the screen width and are three fifths as tall; for example, a 1080 px wide
        // screen gives 1080 by 648 (integer division).
        imageViewLayoutParams = new RelativeLayout.LayoutParams(size, size * 3 / 5);
        introducTextView.setGravity(Gravity.CENTER);
        introducTextView.setText("暂无景点介绍信息");
        viewList = new ArrayList<View>();
        handler = ((AttractionDetailActivity) context).getPictureHandler();
        // The decode target matches the on-screen size, so the loader can subsample large images
        // instead of decoding them at full size.
        imageSize = new ImageSize(size, size * 3 / 5);
        setDisplayImageOption();
    }

    /**
     * Unlike the one-argument constructor, these two only call super and do not inflate the layout
     * or look up any child view.
     */
    public AttractionIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttractionIntroductionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Falls back to the screen width while the pager has not been laid out yet and still reports a
     * width of 0.
     */
    private int getViewpagerWidth() {
        int result = attractionViewPager.getWidth();
        if (result == 0) {
            result = AppConstant.getWidth_px(context);
        }
        return result;
    }

    /**
     * Before layout, falls back to 200 scaled by display density and truncated; for example,
     * density 3.0 gives 600 px.
     */
    private int getViewpagerHeight() {
        int result = attractionViewPager.getHeight();
        if (result == 0) {
            result = new Float(AppConstant.getDensity(context) * 200).intValue();
        }
        return result;
    }

    /**
     * Options shared by every page load: the default picture stands in while loading, for an empty
     * URI and on failure. Results are cached in memory and on disk, and EXIF orientation is
     * applied. RGB_565 with power-of-two subsampling keeps bitmaps at two bytes per pixel.
     */
    private void setDisplayImageOption() {
        dio = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic).showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    private void setViewPagerBackground() {
    }

    /**
     * A model must have been set first. String.valueOf turns a null introduction into the text
     * "null" rather than throwing. The text is parsed as HTML and left-aligned, replacing the
     * centered placeholder.
     */
    public void setIntroduction() {
        if (introducTextView != null) {
            String introduction = String.valueOf(attractionDetailViewModel.getIntroduces());
            introducTextView.setGravity(Gravity.LEFT);
            introducTextView.setText(Html.fromHtml(introduction));
        }
    }

    /**
     * Order matters here: countImage is set from the URL list before the dots are built, and the
     * dots exist before the pager listener can index them.
     */
    public void setAttractionIntroductionView(AttractionDetailViewModel attractionDetailViewModel) {
        this.attractionDetailViewModel = attractionDetailViewModel;
        imageUrls = attractionDetailViewModel.getImgs();
        countImage = imageUrls.size();
        setViewPagerStatus();
        setSlidePointStatus();
        setIntroduction();
        setViewPager();
    }

    /**
     * With no images, the whole photo container leaves the layout, although the pager still
     * receives an adapter with zero pages.
     */
    private void setViewPagerStatus() {
        if (countImage == 0) {
            pictureContainer.setVisibility(View.GONE);
        }
    }

    public void setViewPager() {
        setSlideViewPager();
    }

    /**
     * Loads asynchronously through the singleton ImageLoader at the precomputed size. Only the
     * completion callback adds work beyond the base listeners: it puts the decoded bitmap into
     * this page's ImageView. The other overrides just defer to the base classes, which receive the
     * page's progress bar.
     */
    private void getPictureFromWeb(final ImageView imageView, final ProgressBar progressBar, final int position) {
        ImageLoader.getInstance().loadImage(imageUrls.get(position),imageSize,dio,new TalvatorImageLoadingListener(progressBar){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
            }
        }, new TalvatorImageLoadingProgressListener(progressBar) {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                super.onProgressUpdate(imageUri, view, current, total);

            }
        });
    }


    /**
     * Builds a fresh page view for one position with no parent, so the pager can add it. The
     * page's image load starts immediately.
     */
    private View getPicture(final int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.talvator_picture_attraction_view, null);
        final ImageView attractionImageView = (ImageView) convertView.findViewById(R.id.talvator_attraction_picture_view);
        attractionImageView.setLayoutParams(imageViewLayoutParams);
        final ProgressBar attractionProgressBar = (ProgressBar) convertView.findViewById(R.id.talvator_attraction_picture_progress);
        attractionImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        getPictureFromWeb(attractionImageView, attractionProgressBar, position);
        return convertView;
    }

    /**
     * Creates countImage dots, the first lit and the rest dimmed, each with 10 px side margins.
     * For example, three images give one lit dot followed by two dimmed ones; zero images give an
     * empty array.
     */
    private void setSlidePointStatus() {
        ImageView imageView = null;
        imgtip = new ImageView[countImage];
        for (int i = 0; i < countImage; i++) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgtip[i] = imageView;
            if (i == 0) {
                imgtip[i].setBackgroundResource(R.drawable.roundwithe);
            } else {
                imgtip[i].setBackgroundResource(R.drawable.roundback);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            slideImageViewGroup.addView(imageView, layoutParams);
        }

    }

    /**
     * Re-reads the image list from the model and resets countImage, so the adapter's page count
     * matches the list's current size.
     */
    private void setSlideViewPager() {
        List<String> images = attractionDetailViewModel.getImgs();
        countImage = images.size();
        AttractionPictureSlideAdapter apsa = new AttractionPictureSlideAdapter(countImage);
        attractionViewPager.setAdapter(apsa);
        attractionViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions run from 0 to countImage-1, so the remainder equals the position; for
                // example, page 2 of 3 lights dot 2, and every other dot is dimmed.
                selectItems = position % imgtip.length;
                for (int j = 0; j < imgtip.length; j++) {
                    if (j == selectItems) {
                        imgtip[j].setBackgroundResource(R.drawable.roundwithe);
                    } else {
                        imgtip[j].setBackgroundResource(R.drawable.roundback);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        apsa.notifyDataSetChanged();
    }

    /**
     * A pager adapter over a fixed number of pages that builds each page at most once and keeps it
     * in viewMap. A page scrolled away and back is re-added without reloading its image.
     */
    private class AttractionPictureSlideAdapter extends PagerAdapter {
        private List<View> pictureViews = null;
        /**
         * The only constructor overwrites this default.
         */
        private int countNum = 3;
        private Map<Integer, View> viewMap = null;

        private AttractionPictureSlideAdapter(int countNum) {
            super();
            this.countNum = countNum;
            viewMap = new HashMap<Integer, View>();
        }

        @Override
        public int getCount() {
            return countNum;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns each page view as its own key, so an identity comparison is
            // enough.
            return view == object;
        }

        /**
         * Detaches the page from the pager but leaves it in viewMap for later reuse.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Uses the cached view when one exists, otherwise builds and caches it. Either way the
         * view is added to the container, since destroyItem detached it earlier.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            View attractionPictureSildeView = viewMap.get(position);
            if (attractionPictureSildeView == null) {
                attractionPictureSildeView = getPicture(position);
                viewMap.put(position, attractionPictureSildeView);
            }
            ((ViewPager) container).addView(attractionPictureSildeView);
            return attractionPictureSildeView;
        }
    }
}

/*
 * Shows one image whose URL comes from the app's manifest meta-data, with a back-navigation
 * fragment placed in the bottom container. onCreate builds the display options, adds the fragment
 * and hands the URL to the shared ImageLoader, which loads the image into the view asynchronously.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.Utils;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;

public class TalvatorDownloadTwoMarkActivity extends FragmentHelperActivity {

    private ImageView imageView;

    private DisplayImageOptions dio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_download_two_mark);
        imageView = (ImageView) this.findViewById(R.id.talvator_show_two_code);
        StorageUtils.getCacheDirectory(this);
        // The same twomark drawable is shown while loading, for a null or empty URL and on
        // failure, so the view always has an image; RGB_565 uses 2 bytes per pixel, and
        // power-of-two sampling shrinks large images.
        dio = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.twomark)
                .showImageForEmptyUri(R.drawable.twomark)
                .showImageOnFail(R.drawable.twomark)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();

        String metaValue = Utils.getMetaValue(this,
                "com.talvator.elephant.itinerary.two.mark.url");

        newFMaddFragment(R.id.buttom, new BackNagivagateFragment());
        ImageLoader.getInstance().displayImage(metaValue, imageView, dio);
    }


    /**
     * Closes the activity; it takes a View so that it can serve as a click handler.
     */
    public void back(View view) {
        this.finish();
    }
}

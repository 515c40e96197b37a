/*
 * Builds universal image loader DisplayImageOptions from a fresh builder on each call, one set for
 * pictures and one for avatars sharing a private base builder. Every set caches in memory and on
 * disk, applies EXIF orientation and decodes to RGB_565.
 */
package com.talvator.elephant.itinerary.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.talvator.elephant.itinerary.R;

/**
 * Image display options for the universal image loader.
 */
public class DisplayOptionFatory {

    /**
     * Pictures: default_pic while loading and on failure, cached in memory and on disk.
     */
    public static DisplayImageOptions creatOptions() {
        // Only picture options set IN_SAMPLE_POWER_OF_2, which downsamples by powers of two while
        // decoding; avatar options keep the loader's default scale type.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    /**
     * Avatars: default_head_portrait while loading and on failure.
     */
    public static DisplayImageOptions creatHeadOptions() {
        return headBuilder().build();
    }

    /**
     * Avatars with corners rounded by radiusPx pixels.
     */
    public static DisplayImageOptions creatRoundHeadOptions(int radiusPx) {
        // The rounded displayer is added on top of the shared avatar settings; only this variant
        // rounds corners.
        return headBuilder().displayer(new RoundedBitmapDisplayer(radiusPx)).build();
    }

    /**
     * Returns an unbuilt builder so each caller can add settings before build.
     */
    private static DisplayImageOptions.Builder headBuilder() {
        // RGB_565 stores 2 bytes per pixel without alpha, half the memory of ARGB_8888.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head_portrait)
                .showImageForEmptyUri(R.drawable.default_head_portrait)
                .showImageOnFail(R.drawable.default_head_portrait)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}

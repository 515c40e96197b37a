package com.talvator.elephant.itinerary.util;

import android.content.Context;

/**
 * px 与 dp 换算
 */
public class DensityUtil {

    /**
     * px to dp, rounded: 300 px at density 2.0 is 150 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}

package com.talvator.elephant.itinerary.util;

import android.content.Context;

/**
 * Image helper bound to a context.
 */
public class TalvatorImageUtil {
    private Context context;

    public TalvatorImageUtil(Context context) {
        this.context = context;
    }
}

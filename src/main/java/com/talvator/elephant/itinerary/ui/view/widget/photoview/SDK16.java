/*
 * Posts a runnable through View.postOnAnimation so it runs on the next animation frame, a call
 * that needs API level 16.
 */
package com.talvator.elephant.itinerary.ui.view.widget.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }

}

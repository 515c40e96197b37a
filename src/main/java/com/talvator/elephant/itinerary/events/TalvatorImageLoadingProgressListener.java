/*
 * Reports image download progress from Universal Image Loader as a whole percentage on whichever
 * bar the listener was built with; each constructor sets one bar and leaves the other null, so
 * onProgressUpdate skips it.
 */
package com.talvator.elephant.itinerary.events;

import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.talvator.elephant.itinerary.ui.view.widget.RoundProgressBar;

public class TalvatorImageLoadingProgressListener implements ImageLoadingProgressListener {
    private ProgressBar progressBar = null;
    private RoundProgressBar  roundProgressBar=null;
    public TalvatorImageLoadingProgressListener(ProgressBar progressBar){
        this.progressBar = progressBar;
    }
    public TalvatorImageLoadingProgressListener(RoundProgressBar roundProgressBar){
        this.roundProgressBar = roundProgressBar;
    }
    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // current/total is scaled to 0–100 in float and rounded, e.g. 512 of 2048 bytes gives 25;
        // a total of 0 makes the division yield infinity or NaN, which Math.round turns into
        // Integer.MAX_VALUE or 0.
        if(progressBar!=null){
            progressBar.setProgress(Math.round(100.0f * current / total));
        }
        if(roundProgressBar!=null){
            roundProgressBar.setProgress(Math.round(100.0f * current / total));
        }
    }
}

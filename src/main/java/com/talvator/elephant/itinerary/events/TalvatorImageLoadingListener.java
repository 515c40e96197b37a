/*
 * Drives a ProgressBar from Universal Image Loader's loading callbacks: reset and shown when
 * loading starts, hidden when it fails, completes or is cancelled. A null bar turns every callback
 * into a no-op, so the listener also works without a bar.
 */
package com.talvator.elephant.itinerary.events;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the progress bar while an image loads and hides it when loading ends in any way. Paired
 * with TalvatorImageLoadingProgressListener, which moves the same bar.
 */
public class TalvatorImageLoadingListener implements ImageLoadingListener {
    private ProgressBar progressBar = null;

    public TalvatorImageLoadingListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (progressBar != null) {
            // Reset before showing, so a bar reused for a new image does not start at the last
            // image's progress.
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        hide();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        hide();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        hide();
    }

    /**
     * Shared end of the three terminal callbacks; GONE also releases the bar's layout space.
     */
    private void hide() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}

package com.talvator.elephant.itinerary.model.complex;

import android.graphics.Bitmap;
import com.talvator.elephant.itinerary.model.params.DownLoadImgModle;

/**
 * A downloaded image with the views it goes to.
 */
public class ImgViewMasege extends DownLoadImgModle {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

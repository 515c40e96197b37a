/*
 * Declares callbacks that receive a loaded Bitmap with its URL, alone or together with an
 * ImageView or Button.
 */
package com.talvator.elephant.itinerary.util;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;

/**
 * 图片回调接口
 */
public interface ImageCallBack {
    public void imageLoad(ImageView imageView, Bitmap bitmap, String url);
    public void imageLoad(Bitmap bitmap, String url);
    public void imageLoad(Button button, Bitmap bitmap,String url);
}

/*
 * Supplies images for HTML text by loading each source synchronously and scaling it to the full
 * screen width, keeping its aspect ratio.
 */
package com.talvator.elephant.itinerary.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

public class NetImageGetter implements Html.ImageGetter {
    private Context context;

    public NetImageGetter(Context c) {
        this.context = c;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        // 获取到图片后设置到对应的textview上面
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(source, DisplayOptionFatory.creatOptions());
        if (null != bitmap) {
            drawable = new BitmapDrawable(bitmap);
        }
        if (drawable != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // 宽度取屏幕宽度
            int winWidth = AppConstant.getWidth_px(context);
            // Height scales by the same factor as width; e.g. a 540×300 image on a 1080-pixel-wide
            // screen gets scale 2.0 and bounds 1080×600.
            float scale = (winWidth * 1.0f) / width;
            // 重定高度，与宽度等比例缩放
            height = (int) (height * scale);
            drawable.setBounds(0, 0, winWidth, height);
        }

        return drawable;
    }

}

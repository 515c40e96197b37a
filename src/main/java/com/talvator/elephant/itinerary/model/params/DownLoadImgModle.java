/*
 * Bundles the inputs for one image load: a URI string, the ImageView to fill, an isCircal flag, a
 * width and height, and an aminView. Unlike the request models it extends nothing and has no
 * @Expose fields.
 */
package com.talvator.elephant.itinerary.model.params;

import android.view.View;
import android.widget.ImageView;

public class DownLoadImgModle {

    private String imgUri;

    private ImageView imageView;

    private boolean isCircal;

    /**
     * Width and height start at 100 each, so a caller that sets neither gets a 100 by 100 size.
     */
    private int width = 100;

    private int height = 100;

    private View aminView;

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public boolean isCircal() {
        return isCircal;
    }

    public void setCircal(boolean isCircal) {
        this.isCircal = isCircal;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public View getAminView() {
        return aminView;
    }

    public void setAminView(View aminView) {
        this.aminView = aminView;
    }
}

/*
 * Positions its drawable itself through a MATRIX scale type: updateMatrix scales the drawable to
 * fit inside the view, multiplies by the current zoom and centres the result. The matrix is
 * rebuilt whenever the zoom, the drawable or the view size changes, and setImageDrawable resets
 * the zoom to 1 before rebuilding.
 */
package com.talvator.elephant.itinerary.ui.view.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fits its image in the view and can zoom it about the centre. Scale 1 is the fitted
 * size.
 */
public class MyImageView extends ImageView {
    private static final float MIN_ZOOM = 1.0f;
    private static final float MAX_ZOOM = 3.0f;
    private final Matrix imageMatrix = new Matrix();
    /**
     * Kept between MIN_ZOOM and MAX_ZOOM by zoomTo and reset to MIN_ZOOM for each new drawable.
     */
    private float scale = MIN_ZOOM;

    public MyImageView(Context context) {
        this(context, null);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is what makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
    }

    public float getScale() {
        return scale;
    }

    public float getMiniZoom() {
        return MIN_ZOOM;
    }

    public float getMaxZoom() {
        return MAX_ZOOM;
    }

    public void zoomTo(float scale) {
        // Clamped, e.g. 5 becomes 3 and 0.5 becomes 1.
        this.scale = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        scale = MIN_ZOOM;
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Skips until the view is laid out and the drawable has a real size; the last matrix stays
        // in place, and onSizeChanged runs this again once sizes exist.
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Fit scale times zoom: a 1000x500 view and a 2000x500 drawable give min(0.5, 1) = 0.5,
        // and at zoom 2 the drawable is drawn at 1.0.
        float fit = Math.min(width / dw, height / dh) * scale;
        imageMatrix.setScale(fit, fit);
        // Centres the scaled image; in the example above (1000 - 2000) / 2 = -500, so the image
        // overflows equally on both sides.
        imageMatrix.postTranslate((width - dw * fit) / 2, (height - dh * fit) / 2);
        setImageMatrix(imageMatrix);
    }
}

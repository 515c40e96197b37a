/*
 * Draws a fixed orange bookmark tag: a 200 by 80 pixel block whose left edge has a V notch
 * reaching in to x=20 at mid-height, filled with a new Paint on every draw.
 */
package com.talvator.elephant.itinerary.ui.view.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class BookMark extends View {

    public BookMark(Context context) {
        super(context);
    }

    public BookMark(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookMark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.rgb(235, 133, 59));

        // Coordinates are raw pixels, scaled neither by density nor by the view's size.
        Path path = new Path();
        path.moveTo(20, 40);
        path.lineTo(0, 80);
        path.lineTo(200, 80);
        path.lineTo(200, 0);
        path.lineTo(0, 0);
        path.close();

        canvas.drawPath(path, paint);
    }
}

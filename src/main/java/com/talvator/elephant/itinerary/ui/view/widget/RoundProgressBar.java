/*
 * Draws itself with no child views: onDraw strokes a full background ring, then an arc from the
 * top whose sweep is progress over max, then optional centred percent text. setProgress clamps
 * into 0..max and posts an invalidate, so it may be called from any thread; attributes are read
 * once in the constructor and fixed after.
 */
package com.talvator.elephant.itinerary.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talvator.elephant.itinerary.R;

/**
 * Circular progress: a ring whose arc grows with the progress, and the percentage in the middle.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int roundColor;
    private final int roundProgressColor;
    private final float roundWidth;
    private final int textColor;
    private final float textSize;
    private final int max;
    private final boolean textIsDisplayable;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFDDDDDD);
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFF3399FF);
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 3 * density);
        textColor = a.getColor(R.styleable.RoundProgressBar_textColor, 0xFF3399FF);
        textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 12 * density);
        max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        a.recycle();
    }

    public synchronized void setProgress(int progress) {
        // Clamped into range, e.g. with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the smaller side, so in a 200x100 view the centre is at (50, 50) and the ring sits
        // at the left.
        float center = Math.min(getWidth(), getHeight()) / 2f;
        // Inset by half the stroke so the ring stays inside the view: centre 50 and width 6 give
        // radius 47.
        float radius = center - roundWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(center, center, radius, paint);
        paint.setColor(roundProgressColor);
        oval.set(center - radius, center - radius, center + radius, center + radius);
        // Starts at twelve o'clock (-90 degrees) and sweeps clockwise; progress 25 of 100 sweeps
        // 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        if (textIsDisplayable) {
            // Integer division truncates: progress 1 of 3 shows "33%".
            String text = (100 * progress / max) + "%";
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // The baseline sits half a text size below centre, which centres the text only
            // approximately.
            canvas.drawText(text, center - paint.measureText(text) / 2, center + textSize / 2, paint);
        }
    }
}

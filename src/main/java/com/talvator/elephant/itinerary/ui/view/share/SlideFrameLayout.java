package com.talvator.elephant.itinerary.ui.view.share;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * FrameLayout whose content can be slid sideways with a finger; sliding it more than a third of the
 * width in the set direction calls OnSlideListener.onSlideFinish (the activity then finishes).
 */
public class SlideFrameLayout extends FrameLayout {

    public enum SlideDirection {
        LEFT, RIGHT
    }

    public interface OnSlideListener {
        void onSlideFinish();
    }

    private final int touchSlop;
    private SlideDirection direction = SlideDirection.RIGHT;
    private OnSlideListener onSlideListener;
    private float downX;
    private float downY;
    private boolean sliding;

    public SlideFrameLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDirection(SlideDirection direction) {
        this.direction = direction;
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /** Distance moved in the slide direction. */
    private float slideDistance(MotionEvent ev) {
        float dx = ev.getX() - downX;
        return direction == SlideDirection.RIGHT ? dx : -dx;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = slideDistance(ev);
                sliding = distance > touchSlop && distance > Math.abs(ev.getY() - downY);
                break;
            default:
                break;
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        View content = getChildAt(0);
        float distance = Math.max(0, slideDistance(ev));
        float translation = direction == SlideDirection.RIGHT ? distance : -distance;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
                sliding = false;
                if (distance > getWidth() / 3f) {
                    content.setTranslationX(direction == SlideDirection.RIGHT ? getWidth() : -getWidth());
                    if (onSlideListener != null) {
                        onSlideListener.onSlideFinish();
                    }
                } else {
                    content.animate().translationX(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                content.animate().translationX(0);
                return true;
            default:
                return true;
        }
    }
}

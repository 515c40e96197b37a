/*
 * Places children in a grid of fixed-size cells, filling each row left to right before starting
 * the next. onMeasure sizes every child to exactly one cell and the group to whole rows, and
 * onLayout derives the same column count from the final width. Both passes must therefore use the
 * same cell size, which is why the setters request a new layout.
 */
package com.talvator.elephant.itinerary.ui.view.custom.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (thumbnails) out in a grid of equal cells, as many per row as the width holds.
 */
public class WeiBoViewGroup extends ViewGroup {
    private int mCellWidth = 100;
    private int mCellHeight = 100;

    public WeiBoViewGroup(Context context) {
        super(context);
    }

    public WeiBoViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmCellWidth(int cellWidth) {
        mCellWidth = cellWidth;
        requestLayout();
    }

    public void setmCellHeight(int cellHeight) {
        mCellHeight = cellHeight;
        requestLayout();
    }

    private int columns(int width) {
        // At least one column even when the width is smaller than a cell or zero, so the divisions
        // below never divide by zero; for example a width of 250 with 100-pixel cells gives 2
        // columns.
        return Math.max(1, width / mCellWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellWidthSpec, cellHeightSpec);
        }
        int columns = columns(width);
        // Rounds up, so 5 children in 2 columns need 3 rows.
        int rows = (count + columns - 1) / columns;
        setMeasuredDimension(width, resolveSize(rows * mCellHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % columns) * mCellWidth;
            int top = (i / columns) * mCellHeight;
            child.layout(left, top, left + mCellWidth, top + mCellHeight);
        }
    }
}

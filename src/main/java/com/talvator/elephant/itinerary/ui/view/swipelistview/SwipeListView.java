package com.talvator.elephant.itinerary.ui.view.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talvator.elephant.itinerary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView whose rows open by a swipe to the left: the row's front view slides left and shows what
 * lies behind it on the right. A tap on that uncovered strip calls onClickBackView. Swipe modes:
 * 0 none, 1 both, 3 left (only left swipes open a row).
 */
public class SwipeListView extends ListView {
    public static final int SWIPE_MODE_DEFAULT = -1;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_LEFT = 3;
    public static final int SWIPE_ACTION_REVEAL = 0;

    private final List<Boolean> opened = new ArrayList<Boolean>();
    private final int touchSlop;
    /** How far an opened front view is moved left. */
    private final int openOffset;
    private final int frontViewId;
    private int swipeMode;
    private SwipeListViewListener swipeListViewListener;

    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View frontView;
    private boolean swiping;
    private boolean scrolling;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
        swipeMode = a.getInt(R.styleable.SwipeListView_swipeMode, SWIPE_MODE_LEFT);
        // Built in code by SwipePullToRefreshListView, so the message rows' front view is the default.
        frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, R.id.message_item_detail);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        openOffset = (int) (80 * getResources().getDisplayMetrics().density);
    }

    public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
        this.swipeListViewListener = swipeListViewListener;
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    /** One entry per row: whether the row is open. */
    public List<Boolean> getOpened() {
        return opened;
    }

    public void closeOpenedItems() {
        int first = getFirstVisiblePosition();
        for (int position = 0; position < opened.size(); position++) {
            if (opened.get(position)) {
                opened.set(position, false);
                View front = frontViewAt(position - first);
                if (front != null) {
                    front.animate().translationX(0);
                }
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        resetOpened();
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    resetOpened();
                    if (swipeListViewListener != null) {
                        swipeListViewListener.onListChanged();
                    }
                }
            });
        }
    }

    private void resetOpened() {
        opened.clear();
        ListAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            opened.add(false);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View front = frontViewAt(i);
            if (front != null) {
                front.setTranslationX(0);
            }
        }
    }

    private View frontViewAt(int childIndex) {
        View row = getChildAt(childIndex);
        return row == null ? null : row.findViewById(frontViewId);
    }

    private boolean isOpened(int position) {
        return position >= 0 && position < opened.size() && opened.get(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev) || super.onTouchEvent(ev);
    }

    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                scrolling = false;
                downPosition = pointToPosition((int) downX, (int) downY);
                frontView = downPosition == INVALID_POSITION ? null : frontViewAt(downPosition - getFirstVisiblePosition());
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!swiping && !scrolling && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    scrolling = true;
                    closeOpenedItems();
                }
                if (!swiping && !scrolling && frontView != null && Math.abs(dx) > touchSlop
                        && (swipeMode == SWIPE_MODE_LEFT || swipeMode == SWIPE_MODE_BOTH)) {
                    swiping = true;
                    if (swipeListViewListener != null) {
                        if (isOpened(downPosition)) {
                            swipeListViewListener.onStartClose(downPosition, false);
                        } else {
                            swipeListViewListener.onStartOpen(downPosition, SWIPE_ACTION_REVEAL, false);
                        }
                    }
                }
                if (swiping) {
                    float start = isOpened(downPosition) ? -openOffset : 0;
                    float x = Math.max(-openOffset, Math.min(0, start + dx));
                    frontView.setTranslationX(x);
                    if (swipeListViewListener != null) {
                        swipeListViewListener.onMove(downPosition, x);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    boolean open = frontView.getTranslationX() < -openOffset / 2f;
                    frontView.animate().translationX(open ? -openOffset : 0);
                    if (downPosition < opened.size()) {
                        opened.set(downPosition, open);
                    }
                    if (swipeListViewListener != null) {
                        if (open) {
                            swipeListViewListener.onOpened(downPosition, false);
                        } else {
                            swipeListViewListener.onClosed(downPosition, false);
                        }
                    }
                    return true;
                }
                if (!scrolling && isOpened(downPosition) && downX > getWidth() - openOffset
                        && swipeListViewListener != null) {
                    swipeListViewListener.onClickBackView(downPosition);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    frontView.animate().translationX(isOpened(downPosition) ? -openOffset : 0);
                }
                return false;
            default:
                return false;
        }
    }
}

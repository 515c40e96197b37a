/*
 * Adds drag-and-drop reordering to a ListView by drawing a snapshot of the lifted row over the
 * list and tracking where it hovers. When no handle id is set a drag starts from a long press;
 * otherwise it starts from a touch down on the handle view inside a row. startDrag copies the row
 * into mFloatBitmap, and a non-null bitmap is the one flag that a drag is under way. While
 * dragging, each move updates the hovered position, reports it to the DragListener, scrolls near
 * the edges and redraws; release ends the drag and reports both positions to the DropListener with
 * header rows subtracted.
 */
package com.talvator.elephant.itinerary.ui.view.drag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talvator.elephant.itinerary.R;

/**
 * ListView whose rows can be dragged to a new place: a long press on a row (or a touch on its drag
 * handle, attribute drag_handle_id) lifts it, and on release the DropListener gets the old and new
 * position. Dragging near the top or bottom edge scrolls the list at the DragScrollProfile's speed.
 */
public class DragSortListView extends ListView {

    /**
     * Called once on release with the start and final positions, header rows excluded; the list
     * itself reorders no data.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    /**
     * Called each time the hovered position changes, with the previous and new positions, header
     * rows excluded.
     */
    public interface DragListener {
        void drag(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    /**
     * w is how far into the top or bottom quarter the finger is, reaching 1 at the very edge, and
     * t is the milliseconds since the last move; the result is read as pixels per millisecond.
     */
    public interface DragScrollProfile {
        float getSpeed(float w, long t);
    }

    private DropListener mDropListener;
    private DragListener mDragListener;
    private RemoveListener mRemoveListener;
    private DragScrollProfile mScrollProfile;
    private boolean mDragEnabled;
    /**
     * Zero means there is no handle, and drags then start by a long press anywhere on a row.
     */
    private final int mDragHandleId;
    private final Paint mFloatPaint = new Paint();
    private final GestureDetector mLongPressDetector;

    /**
     * Non-null exactly while a drag is in progress, holding the lifted row's pixels.
     */
    private Bitmap mFloatBitmap;
    private int mFrom;
    private int mTo;
    private int mFloatY;
    /**
     * Distance from the row's top to the touch point, so the snapshot stays under the finger where
     * it was grabbed.
     */
    private int mGrabOffset;
    private long mLastMoveTime;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView);
        mDragEnabled = a.getBoolean(R.styleable.DragSortListView_drag_enabled, true);
        mDragHandleId = a.getResourceId(R.styleable.DragSortListView_drag_handle_id, 0);
        // float_alpha is a fraction, 0.7 by default, scaled to 0..255: 0.7 gives 178 after
        // truncation.
        mFloatPaint.setAlpha((int) (255 * a.getFloat(R.styleable.DragSortListView_float_alpha, 0.7f)));
        a.recycle();
        mLongPressDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }
        });
    }

    public void setDropListener(DropListener dropListener) {
        mDropListener = dropListener;
    }

    public void setDragListener(DragListener dragListener) {
        mDragListener = dragListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        mRemoveListener = removeListener;
    }

    public void setDragScrollProfile(DragScrollProfile scrollProfile) {
        mScrollProfile = scrollProfile;
    }

    public void setDragEnabled(boolean dragEnabled) {
        mDragEnabled = dragEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mFloatBitmap != null) {
            // A long press started the drag while a row held the gesture; the event that is
            // intercepted here is not delivered to onTouchEvent, so an end of gesture is handled now.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                onTouchEvent(ev);
            }
            // While dragging, every event is taken from the rows, so the rest of the gesture
            // reaches this list's onTouchEvent.
            return true;
        }
        // A touch down on a handle starts the drag at once, and returning true takes the gesture
        // away from the row.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mDragHandleId != 0
                && onDragHandle((int) ev.getX(), (int) ev.getY())) {
            return startDrag((int) ev.getX(), (int) ev.getY());
        }
        // Events are fed to the long-press detector here as well, since rows may consume them
        // before onTouchEvent sees them.
        if (mDragHandleId == 0) {
            mLongPressDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFloatBitmap == null) {
            if (mDragHandleId == 0) {
                mLongPressDetector.onTouchEvent(ev);
            }
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mFloatY = y;
                // The hovered position is sampled at the horizontal middle, so the finger's x does
                // not matter; positions over headers, footers or gaps are ignored and mTo keeps
                // its last data row.
                int position = pointToPosition(getWidth() / 2, y);
                if (position != INVALID_POSITION && position != mTo && isDataPosition(position)) {
                    if (mDragListener != null) {
                        mDragListener.drag(mTo - getHeaderViewsCount(), position - getHeaderViewsCount());
                    }
                    mTo = position;
                }
                scrollNearEdge(y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // stopDrag runs first, clearing the snapshot, while mFrom and mTo keep their
                // values for the listener call.
                stopDrag();
                if (mDropListener != null) {
                    mDropListener.drop(mFrom - getHeaderViewsCount(), mTo - getHeaderViewsCount());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Tests whether the point falls on the handle view of the row beneath it, converting the
     * handle's rectangle from its parent's coordinates into the list's.
     */
    private boolean onDragHandle(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(mDragHandleId);
        if (handle == null) {
            return false;
        }
        Rect rect = new Rect();
        handle.getHitRect(rect);
        offsetDescendantRectToMyCoords((View) handle.getParent(), rect);
        return rect.contains(x, y);
    }

    /**
     * True for adapter rows only: with 1 header, 10 data rows and 1 footer, getCount is 12 and
     * positions 1 to 10 qualify.
     */
    private boolean isDataPosition(int position) {
        return position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount();
    }

    private boolean startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        // Refuses a second drag while one is active, and any point outside a data row.
        if (!mDragEnabled || mFloatBitmap != null || position == INVALID_POSITION || !isDataPosition(position)) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        // At least 1 by 1 because createBitmap rejects a zero size, as for a row not yet laid out.
        mFloatBitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(mFloatBitmap));
        mGrabOffset = y - row.getTop();
        mFloatY = y;
        mFrom = position;
        mTo = position;
        // Starts the clock for scrollNearEdge, whose first elapsed time is measured from the lift.
        mLastMoveTime = SystemClock.uptimeMillis();
        invalidate();
        return true;
    }

    private void stopDrag() {
        mFloatBitmap = null;
        invalidate();
    }

    /**
     * Scrolls when y lies in the top or bottom quarter. Example: height 800 gives edge 200; y 50
     * gives w 0.75, and with a speed of 0.5 over 16 ms the list scrolls 8 pixels toward its start.
     * Each step is capped at half the edge band, 100 pixels here.
     */
    private void scrollNearEdge(int y) {
        long now = SystemClock.uptimeMillis();
        long elapsed = now - mLastMoveTime;
        mLastMoveTime = now;
        float edge = getHeight() / 4f;
        float w = y < edge ? (edge - y) / edge : y > getHeight() - edge ? (y - getHeight() + edge) / edge : 0;
        if (w <= 0 || mScrollProfile == null) {
            return;
        }
        int distance = (int) Math.min(mScrollProfile.getSpeed(w, elapsed) * elapsed, edge / 2);
        scrollListBy(y < edge ? -distance : distance);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFloatBitmap != null) {
            // Drawn after the children so the snapshot sits over them, its top at the finger minus
            // the grab offset.
            canvas.drawBitmap(mFloatBitmap, 0, mFloatY - mGrabOffset, mFloatPaint);
        }
    }
}

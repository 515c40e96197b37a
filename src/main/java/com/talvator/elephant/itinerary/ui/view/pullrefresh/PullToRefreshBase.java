/*
 * Keeps a header bar, the content view and a footer bar in a vertical LinearLayout, with each
 * bar's open height stored only in its LayoutParams.height. The header and footer start at 0 so
 * they are hidden, and the content, with weight 1, shrinks as a bar grows. onInterceptTouchEvent
 * takes a gesture from the children once it passes the touch slop in a usable direction.
 * onTouchEvent then resizes a bar by the drag divided by 2.5, and on release either starts a
 * refresh or load or closes the bar. Each LoadingLayout's State decides its icon and hint text,
 * and pull, release and the complete methods move it between states.
 */
package com.talvator.elephant.itinerary.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;

/**
 * A vertical container: a refresh header, the refreshable view and a load footer. Pulling the view
 * down at its top (or up at its bottom) opens the header (footer); releasing it once it is fully
 * open calls onPullDownToRefresh (onPullUpToRefresh). The caller ends a refresh or load with
 * onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The finger travels this many times farther than the header opens. */
    private static final float OFFSET_RADIO = 2.5f;

    /**
     * The header and footer hold their own State; their LayoutParams.height is how far each bar is
     * open, where 0 means hidden.
     */
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private OnRefreshListener<T> mRefreshListener;
    /**
     * By default pulling down to refresh is on and pulling up to load is off.
     */
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mHasMoreData = true;
    /**
     * Set once interception decides to take the gesture, and cleared on ACTION_DOWN and when the
     * gesture ends.
     */
    private boolean mIsHandledTouchEvent = false;
    /**
     * In interception this moves only on down and when the slop is first passed; in onTouchEvent
     * it moves on every move, so each delta counts only the step since the last event.
     */
    private float mLastMotionY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context);
        // Bars added with height 0 take no room until a pull or a refresh sets their height.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Called from the constructor, before the subclass's own fields are initialized. */
    protected abstract T createRefreshableView(Context context);

    /**
     * Checked together with a downward move (deltaY > 0); returning true lets that move open the
     * header.
     */
    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /** false shows "no more data" in the footer and stops further loading. */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        // While a load is running the footer keeps its spinner; onPullUpRefreshComplete reads
        // mHasMoreData afterwards and picks RESET or NO_MORE_DATA then.
        if (mFooterLayout.getState() != ILoadingLayout.State.REFRESHING) {
            mFooterLayout.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
        }
    }

    protected boolean hasMoreData() {
        return mHasMoreData;
    }

    public void onPullDownRefreshComplete() {
        // This acts only while the header is refreshing, so an extra call, or a call with no
        // refresh running, changes nothing.
        if (mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING) {
            mHeaderLayout.setState(ILoadingLayout.State.RESET);
            setBarHeight(mHeaderLayout, 0);
        }
    }

    public void onPullUpRefreshComplete() {
        if (mFooterLayout.getState() == ILoadingLayout.State.REFRESHING) {
            mFooterLayout.setState(mHasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
            setBarHeight(mFooterLayout, 0);
        }
    }

    /** Opens the header and calls onPullDownToRefresh after delayMillis, as if the user had pulled. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // The runnable runs later on the UI thread; if the header is already refreshing by then,
        // startRefreshing returns without calling the listener.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    protected void notifyPullUpToRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void startRefreshing() {
        // This guard keeps a second trigger, such as a release followed by doPullRefreshing, from
        // calling onPullDownToRefresh twice.
        if (mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING) {
            return;
        }
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        // The header stays open at its full content height until onPullDownRefreshComplete closes
        // it.
        setBarHeight(mHeaderLayout, mHeaderLayout.getContentSize());
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * Reached only from release in RELEASE_TO_REFRESH, a state pull never sets on a footer that is
     * refreshing or showing NO_MORE_DATA, so no load starts while one is running or after
     * setHasMoreData(false).
     */
    private void startLoading() {
        mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        setBarHeight(mFooterLayout, mFooterLayout.getContentSize());
        notifyPullUpToRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both directions off the container never intercepts, and the children get every
        // touch.
        if (!mPullRefreshEnabled && !mPullLoadEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsHandledTouchEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                // Example: with a slop of 16 px, a 20 px downward move while the view is ready for
                // pull down takes the gesture, and mLastMotionY is reset there so the bar starts
                // opening from 0.
                if (!mIsHandledTouchEvent && Math.abs(deltaY) > mTouchSlop) {
                    mLastMotionY = event.getY();
                    // If the move does not qualify, the flag stays false and later moves are
                    // checked again, each one measured from the point where the slop was last
                    // passed.
                    mIsHandledTouchEvent = (mPullRefreshEnabled && deltaY > 0 && isReadyForPullDown())
                            || (mPullLoadEnabled && deltaY < 0 && isReadyForPullUp());
                }
                break;
            default:
                // Up, cancel and other actions end the gesture, so the next one is decided afresh.
                mIsHandledTouchEvent = false;
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                // Returning false on down means this view gets a gesture only after
                // onInterceptTouchEvent has taken it from a child.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Example: a 50 px downward finger move gives a delta of 20, so the header grows
                // by 20 px.
                float deltaY = (event.getY() - mLastMotionY) / OFFSET_RADIO;
                mLastMotionY = event.getY();
                // An open header takes priority, so moving back up shrinks the header instead of
                // opening the footer; pull stops the height at 0.
                if (barHeight(mHeaderLayout) > 0 || (mPullRefreshEnabled && deltaY > 0 && isReadyForPullDown())) {
                    pull(mHeaderLayout, deltaY);
                } else if (barHeight(mFooterLayout) > 0 || (mPullLoadEnabled && deltaY < 0 && isReadyForPullUp())) {
                    // The sign is flipped because the footer opens when the finger moves up, which
                    // gives a negative delta.
                    pull(mFooterLayout, -deltaY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsHandledTouchEvent = false;
                // Both bars are released: a closed bar in RESET only has its height set to 0
                // again, and a footer in NO_MORE_DATA closes but keeps its state.
                release(mHeaderLayout);
                release(mFooterLayout);
                return true;
            default:
                return false;
        }
    }

    private void pull(LoadingLayout bar, float delta) {
        // The height is clamped at 0: a header at 30 px moved by -50 ends at 0.
        int height = Math.max(0, barHeight(bar) + Math.round(delta));
        setBarHeight(bar, height);
        ILoadingLayout.State state = bar.getState();
        // A bar that is refreshing or showing NO_MORE_DATA still changes height, but its label
        // does not change.
        if (state != ILoadingLayout.State.REFRESHING && state != ILoadingLayout.State.NO_MORE_DATA) {
            // Example: at density 2 the content size is 120 px, so 121 px gives RELEASE_TO_REFRESH
            // and 120 px gives PULL_TO_REFRESH.
            bar.setState(height > bar.getContentSize()
                    ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
        }
    }

    private void release(LoadingLayout bar) {
        ILoadingLayout.State state = bar.getState();
        // Only a bar dragged past its full content height starts a refresh or load when released.
        if (state == ILoadingLayout.State.RELEASE_TO_REFRESH) {
            if (bar == mHeaderLayout) {
                startRefreshing();
            } else {
                startLoading();
            }
        } else if (state == ILoadingLayout.State.REFRESHING) {
            // A bar that is already refreshing snaps back to its full content height wherever it
            // was dragged.
            setBarHeight(bar, bar.getContentSize());
        } else {
            if (state == ILoadingLayout.State.PULL_TO_REFRESH) {
                bar.setState(ILoadingLayout.State.RESET);
            }
            setBarHeight(bar, 0);
        }
    }

    private static int barHeight(View bar) {
        return bar.getLayoutParams().height;
    }

    private static void setBarHeight(View bar, int height) {
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        // Layout is requested only when the height actually changes.
        if (lp.height != height) {
            lp.height = height;
            bar.setLayoutParams(lp);
        }
    }

    /**
     * Header or footer row: an arrow or a spinner next to a hint that follows the state.
     */
    static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        private final boolean mHeader;
        private final ImageView mArrowView;
        private final ProgressBar mProgressBar;
        private final TextView mHintView;
        /**
         * Full open height, 60 dp: this is both the release threshold and the height kept while
         * refreshing.
         */
        private final int mContentSize;
        /**
         * The state is NONE only until the constructor calls setState(RESET).
         */
        private State mState = State.NONE;

        LoadingLayout(Context context, boolean header) {
            super(context);
            mHeader = header;
            setGravity(Gravity.CENTER);
            float density = getResources().getDisplayMetrics().density;
            mContentSize = (int) (60 * density);
            int iconSize = (int) (24 * density);
            mArrowView = new ImageView(context);
            mArrowView.setImageResource(header ? R.drawable.xsearch_msg_pull_arrow_down : R.drawable.xsearch_msg_pull_arrow_up);
            addView(mArrowView, iconSize, iconSize);
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(mProgressBar, iconSize, iconSize);
            mHintView = new TextView(context);
            mHintView.setPadding((int) (8 * density), 0, 0, 0);
            addView(mHintView);
            setState(State.RESET);
        }

        @Override
        public void setState(State state) {
            mState = state;
            mProgressBar.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
            mArrowView.setVisibility(state == State.REFRESHING || state == State.NO_MORE_DATA ? GONE : VISIBLE);
            // In RELEASE_TO_REFRESH the arrow turns 180 degrees, so the header's down arrow points
            // up and the footer's up arrow points down.
            mArrowView.setRotation(state == State.RELEASE_TO_REFRESH ? 180 : 0);
            int hint;
            switch (state) {
                case RELEASE_TO_REFRESH:
                    hint = mHeader ? R.string.pull_to_refresh_header_hint_ready : R.string.pull_to_refresh_footer_hint_ready;
                    break;
                case REFRESHING:
                    // Both bars show the header's loading text while refreshing.
                    hint = R.string.pull_to_refresh_header_hint_loading;
                    break;
                case NO_MORE_DATA:
                    hint = R.string.pull_to_refresh_no_more_data;
                    break;
                default:
                    hint = mHeader ? R.string.pull_to_refresh_header_hint_normal : R.string.pull_to_refresh_header_hint_normal2;
                    break;
            }
            mHintView.setText(hint);
        }

        @Override
        public State getState() {
            return mState;
        }

        @Override
        public void onPull(float scale) {
        }

        @Override
        public int getContentSize() {
            return mContentSize;
        }
    }
}

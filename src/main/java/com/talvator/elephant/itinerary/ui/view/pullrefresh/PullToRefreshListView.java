package com.talvator.elephant.itinerary.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. With scroll loading on, a footer row at the end of the list
 * calls onPullUpToRefresh when the list comes to rest on its last row (even if pull-up is off).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    private LoadingLayout mLoadMoreFooter;
    private boolean mScrollLoadEnabled;
    private AbsListView.OnScrollListener mScrollListener;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = createListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    protected ListView createListView(Context context) {
        return new ListView(context);
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        if (mScrollLoadEnabled == scrollLoadEnabled) {
            return;
        }
        mScrollLoadEnabled = scrollLoadEnabled;
        if (scrollLoadEnabled) {
            if (mLoadMoreFooter == null) {
                mLoadMoreFooter = new LoadingLayout(getContext(), false);
                mLoadMoreFooter.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, mLoadMoreFooter.getContentSize()));
                mLoadMoreFooter.setState(hasMoreData() ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
            }
            getRefreshableView().addFooterView(mLoadMoreFooter, null, false);
        } else if (mLoadMoreFooter != null) {
            getRefreshableView().removeFooterView(mLoadMoreFooter);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        super.setHasMoreData(hasMoreData);
        if (mLoadMoreFooter != null) {
            mLoadMoreFooter.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        if (mLoadMoreFooter != null) {
            mLoadMoreFooter.setState(hasMoreData() ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        int childCount = listView.getChildCount();
        if (childCount == 0) {
            return true;
        }
        return listView.getLastVisiblePosition() >= listView.getCount() - 1
                && listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollLoadEnabled && hasMoreData()
                && mLoadMoreFooter.getState() != ILoadingLayout.State.REFRESHING
                && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && isReadyForPullUp()) {
            mLoadMoreFooter.setState(ILoadingLayout.State.REFRESHING);
            notifyPullUpToRefresh();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

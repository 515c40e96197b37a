/*
 * Overrides the createListView hook of PullToRefreshListView so that the list the pull-to-refresh
 * container builds and holds is a SwipeListView; the constructor only passes the context to the
 * base.
 */
package com.talvator.elephant.itinerary.ui.view.swipelistview;

import android.content.Context;
import android.widget.ListView;

import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;

/**
 * Pull-to-refresh list whose refreshable view is a SwipeListView.
 */
public class SwipePullToRefreshListView extends PullToRefreshListView {

    public SwipePullToRefreshListView(Context context) {
        super(context);
    }

    @Override
    protected ListView createListView(Context context) {
        return new SwipeListView(context);
    }
}

/*
 * Callback contract for a swipeable list: per row position it reports opening, closing, movement
 * and clicks on the front or back view, plus dismissals, choice-mode changes and reaching either
 * end, and it asks for an int swipe mode per position.
 */
package com.talvator.elephant.itinerary.ui.view.swipelistview;

/**
 * 该接口为SwipeListView 
 */
public interface SwipeListViewListener {
    void onOpened(int position, boolean toRight);

    void onClosed(int position, boolean fromRight);

    void onListChanged();

    void onMove(int position, float x);

    void onStartOpen(int position, int action, boolean right);

    void onStartClose(int position, boolean right);

    void onClickFrontView(int position);

    void onClickBackView(int position);

    void onDismiss(int[] reverseSortedPositions);

    void onChoiceChanged(int position, boolean selected);

    void onChoiceStarted();

    void onChoiceEnded();

    void onFirstListItem();

    void onLastListItem();

    int onChangeSwipeMode(int position);
}

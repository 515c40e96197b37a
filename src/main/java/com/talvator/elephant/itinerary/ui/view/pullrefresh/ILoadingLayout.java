package com.talvator.elephant.itinerary.ui.view.pullrefresh;

/**
 * Contract for a refresh header or footer that redraws itself for each State and reports its
 * height through getContentSize().
 */
public interface ILoadingLayout {

    public enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated LOADING, NO_MORE_DATA
    }

    /**
     * 设置当前状态。状态不同，所见到的UI界面也需要相应的变化。
     * 
     * @param state NONE:无刷新状态
     *              PULL_TO_REFRESH:下拉如果松开即可刷新状态
     *              RELEASE_TO_REFRESH:松开即可刷新状态
     *              REFRESHING:正在刷新状态
     *              LOADING:加载状态
     */
    void setState(State state);

    /**
     * 获取当前状态
     */
    State getState();

    /** 
     * 监听用户操作，手指还在拖动 
     * 
     * @param scale 拖动距离占头部百分比，0-1，1表示头部已拖动完毕
     */
    void onPull(float scale);

    /**
     * 获取控件高度
     */
    int getContentSize();

}

/*
 * Hosts a pull-to-refresh list in a focusable drop-down popup under an anchor view. The
 * constructor records the sizes and builds the popup with all pulling and loading turned off.
 * setAdapter fills the list and, for a SizeAdpater, takes the popup's size, focus and divider from
 * it. setOnRefreshListener turns on load-on-scroll. After each load, notificationDateChange
 * refreshes the list, ends the loading state, records whether more data remains and reopens the
 * popup.
 */
package com.talvator.elephant.itinerary.ui.view.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;

public class SearchHelpPop {

    private View mAnchor;

    private Context mContext;

    private int height = 205;
    
    private int width = 0;

    private float density = 0;

    private PopupWindow mPopupWindow;
    
    private BaseAdapter mAdapter;
    
    private PullToRefreshListView mPullToRefreshListView;
    
    private Activity mActivity;

    /**
     * The context is cast to Activity, so it must be one. Width and height are in dp and replace
     * the defaults only when positive.
     */
    public SearchHelpPop(Context context, View anchor, int width, int height) {
        if (anchor != null) {
            mAnchor = anchor;
        }
        if (context != null) {
            mContext = context;
            mActivity = (Activity)mContext;
            density = mContext.getResources().getDisplayMetrics().density;
        }
        if(width > 0){
            this.width = width;
        }
        if(height > 0){
            this.height = height;
        }
        init();
    }

    public SearchHelpPop(Context context) {
        this(context, null);
    }

    public SearchHelpPop(Context context, View anchor) {
        this(context, anchor, 0, 0);
    }
    
    /**
     * Pull-down, pull-up and scroll loading all start off. A width of 0 means the screen width
     * minus 20 dp. For example, at density 2 on a 1080 px screen the default popup is 1040 px wide
     * and 410 px high.
     */
    @SuppressWarnings("deprecation")
	private void init() {
        if(mPullToRefreshListView == null){
            mPullToRefreshListView = new PullToRefreshListView(mContext);
        }
        
        mPullToRefreshListView.setBackgroundResource(R.color.background);
        mPullToRefreshListView.setPullRefreshEnabled(false);
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setScrollLoadEnabled(false);
        
        if(width == 0){
            mPopupWindow = new PopupWindow(mPullToRefreshListView, AppConstant.getWidth_px(mContext)-(int) (20 * density),
                    (int) (height * density));
        }else{
            mPopupWindow = new PopupWindow(mPullToRefreshListView, (int) (width * density),
                    (int) (height * density));
        }
        
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

    }

    public void show() {
        // Showing a popup from an activity that is finishing throws, hence the isFinishing check.
        if (mPopupWindow != null && !mPopupWindow.isShowing() && !mActivity.isFinishing()) {
            mPopupWindow.showAsDropDown(mAnchor, 0, 0);
        }
    }

    /**
     * Offsets x and y are in dp; after scaling they are truncated to whole pixels.
     */
    public void show(float x,float y) { 
        if (mPopupWindow != null && !mPopupWindow.isShowing() ) {
            float xPx = x * AppConstant.getDensity(mContext);
            float yPx = y * AppConstant.getDensity(mContext);
            mPopupWindow.showAsDropDown(mAnchor, (int)xPx, (int)yPx);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    
    public void setAdapter(BaseAdapter adapter) {
        if(adapter != null){
            this.mAdapter = adapter;
            if(mPullToRefreshListView != null){
                mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
            }
            // SizeAdpater values go straight to the PopupWindow, which treats width and height as
            // pixels, and they override the constructor's size.
            if(adapter instanceof SizeAdpater){
                SizeAdpater sizeAdpater = (SizeAdpater)adapter;
                mPopupWindow.setHeight(sizeAdpater.getHeight());
                mPopupWindow.setWidth(sizeAdpater.getWidth());
                mPopupWindow.setFocusable(sizeAdpater.focusable());
                mPullToRefreshListView.getRefreshableView().setDividerHeight(sizeAdpater.getDivierHeight());
            }
        }
    }
    
    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener){
        if(mPullToRefreshListView != null){
            // Scroll loading is enabled only here, with more data assumed until
            // notificationDateChange says otherwise.
            mPullToRefreshListView.setScrollLoadEnabled(true);
            mPullToRefreshListView.setHasMoreData(true);
            mPullToRefreshListView.setOnRefreshListener(onRefreshListener);
        }
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        if(onItemClickListener != null && mPullToRefreshListView != null){
            mPullToRefreshListView.getRefreshableView().setOnItemClickListener(onItemClickListener);
        }
    }
    

    
    /**
     * Call after each page loads. It ends the pull-up loading state and, through show, opens the
     * popup if it was closed.
     */
    public void notificationDateChange(boolean hasMore){
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }

        mPullToRefreshListView.onPullUpRefreshComplete();
        mPullToRefreshListView.setHasMoreData(hasMore);
        show();
    }
    
}

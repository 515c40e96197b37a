/*
 * Sliding pane layout that stores intercept settings and an attached ListView, and can report how
 * far that list is scrolled. Touch interception is left to the base class.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class TalvatorSlidingPaneLayout extends SlidingPaneLayout {
	boolean isIntercept = true;
	private int titleHeight;
	int InterceptHeight = 10000;
	private ListView listView;
	public TalvatorSlidingPaneLayout(Context context) {
		super(context);
	}

	public TalvatorSlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TalvatorSlidingPaneLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	 @Override  
	 public boolean onInterceptTouchEvent(MotionEvent ev) {  
	        return super.onInterceptTouchEvent(ev);  
	 }
	 public void setIntercept(boolean isIntercept){
		 this.isIntercept = isIntercept;
	 }
	 public void setTitleHeight(int titleHeight){
		 this.titleHeight = titleHeight; 
	 }
	 public void setInterceptHeight(int interceptHeight){
		 InterceptHeight = interceptHeight;
	 }
	 public void setListView(ListView listView){
		 this.listView = listView;
	 }
	 /**
	  * Gives a real offset only while the list's first row is the top visible one: a first child
	  * with top −35 returns 35. With no list, an empty list, or a later row at the top, it returns
	  * 10000, the same value as InterceptHeight's default.
	  */
	 public int getListViewScrollY(){
		 if(listView != null){  
		        View c = listView.getChildAt(0);  
		        if (c == null) {  
		        	return 10000;  
		        }  
		  
		        int firstVisiblePosition = listView.getFirstVisiblePosition();  
		        int top = c.getTop();  
		        if (firstVisiblePosition == 0) {  
		        	return  -top;  
		        }  
		    }
		    return 10000;  
	 }
	 
}

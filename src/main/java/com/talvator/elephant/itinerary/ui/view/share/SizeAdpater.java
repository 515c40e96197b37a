/*
 * An adapter that also supplies the popup's size, focusability and divider height.
 */
package com.talvator.elephant.itinerary.ui.view.share;

public interface SizeAdpater {
    int getHeight();//适配器列表高度
    
    int getWidth();//适配器列表宽度
    
    boolean focusable();
    
    int getDivierHeight();
}

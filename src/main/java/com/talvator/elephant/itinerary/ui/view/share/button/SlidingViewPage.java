/*
 * A ViewPager subclass that adds no behaviour; both constructors pass straight through, and the
 * AttributeSet one allows inflation from XML.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingViewPage extends ViewPager {

    public SlidingViewPage(Context context) {
        super(context);
    }

    public SlidingViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

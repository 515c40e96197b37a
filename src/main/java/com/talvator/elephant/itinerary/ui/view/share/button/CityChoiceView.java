/*
 * Inflates the attraction tips layout into a full-size LinearLayout and adds no behaviour; its
 * only constructor takes a bare Context, so it is created from code.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvator.elephant.itinerary.R;

public class CityChoiceView extends LinearLayout {
    public CityChoiceView(Context context) {
        super(context);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.talvator_attraction_tips, this);


    }
}

package com.talvator.elephant.itinerary.ui.view.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches a row's child views in the row's tag, so findViewById runs once per child.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // Another tag (an adapter may put its item there) is replaced by a fresh cache.
        Object tag = convertView.getTag();
        SparseArray<View> viewHolder;
        if (tag instanceof SparseArray) {
            viewHolder = (SparseArray<View>) tag;
        } else {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}

/*
 * Shows each PlaceSuggestionViewModel in a grid cell by its name, using the hot_destination_item
 * layout, whose root must be a TextView.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.PlaceSuggestionViewModel;

import java.util.List;

/**
 * Hot destinations shown by name in a grid.
 */
public class HotDestinationAdapter extends ArrayAdapter<PlaceSuggestionViewModel> {

    public HotDestinationAdapter(Context context, int resource, List<PlaceSuggestionViewModel> objects) {
        // The resource argument is ignored and hot_destination_item is always used.
        super(context, R.layout.hot_destination_item, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter fills the TextView with the item's toString(), so the name replaces that
        // text afterwards.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}

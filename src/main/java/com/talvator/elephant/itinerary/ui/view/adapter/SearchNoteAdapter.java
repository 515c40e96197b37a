/*
 * Offers plain strings as suggestions, shown with the search_note_item layout.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.talvator.elephant.itinerary.R;

import java.util.List;

/**
 * Place-name suggestions for an AutoCompleteTextView.
 */
public class SearchNoteAdapter extends ArrayAdapter<String> {

    /**
     * The resource argument is ignored in favour of search_note_item.
     */
    public SearchNoteAdapter(Context context, int resource, List<String> objects) {
        super(context, R.layout.search_note_item, objects);
    }
}

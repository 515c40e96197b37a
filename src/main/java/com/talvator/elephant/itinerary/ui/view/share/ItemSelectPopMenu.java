/*
 * Shows a list of strings in a focusable drop-down popup and reports the tapped row to one
 * listener. The constructor inflates and sizes the list, then builds the popup from that size.
 * showDistanceMenu can swap in new items and resize the height before showing. A tap tags the row
 * with its text, calls the listener and closes the popup.
 */
package com.talvator.elephant.itinerary.ui.view.share;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class ItemSelectPopMenu {

    private Context context;
    private PopupWindow popupWindow;
    private View view;
    private OnDistanceItemClickListener listener;

    private List<String> items = null;
    private ArrayAdapter<String> distanceAdapter;

    private int width = 0;
    private int height = 0;

    public ItemSelectPopMenu(Context context, List<String> list) {
        this.context = context;
        this.items = list;
        // Must run before the PopupWindow is built, because it sets the width and height passed to
        // it.
        initView();
        popupWindow = new PopupWindow(view, width, height);
        // With a background drawable set, the outside-touchable popup closes when the user taps
        // outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public ItemSelectPopMenu(Context context) {
        this(context, null);
    }

    public void setOnDistanceItemClickListener(OnDistanceItemClickListener listener) {
        this.listener = listener;
    }

    public static interface OnDistanceItemClickListener {
        public void onDistanceItemClickListener(View view);
    }

    private void initView() {
        view = View.inflate(context, R.layout.talvator_distance_select_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.talvator_distance_select_list);
        // A null list becomes an empty list that the adapter shares, so later clear and addAll
        // calls work on it.
        if (items == null) {
            items = new ArrayList<String>();
        }
        distanceAdapter = new ArrayAdapter<String>(context, R.layout.talvator_distance_item_layout,
                R.id.distance_text, items);
        listView.setAdapter(distanceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected text rides on the row view's tag, since the listener receives only
                // the view.
                view.setTag(items.get(position));
                listener.onDistanceItemClickListener(view);
                dismissDistanceMenu();
            }
        });
        // Width is a quarter of the screen plus 50 dp. Height is 35.5 dp per item, so 4 items give
        // 142 dp, and it stays 0 for an empty list.
        width = AppConstant.getWidth_px(context) / 4 + (int) (50 * AppConstant.getDensity(context));
        if (items != null && items.size() > 0) {
            height = (int) ((items.size() * 35 + 0.5 * items.size()) * AppConstant.getDensity(context));
        }
    }

    public void showDistanceMenu(View anchor, List<String> list) {
        if (list != null && list.size() > 0) {
            // If the caller passes the list already held, clearing it would empty it before the
            // copy, so the copy is skipped for the same object.
            if (items != list) {
                items.clear();
                items.addAll(list);
            }
            height = (int) ((list.size() * 35 + 0.5 * list.size()) * AppConstant.getDensity(context));
            popupWindow.setHeight(height);
            distanceAdapter.notifyDataSetChanged();
            if (anchor != null && popupWindow != null) {
                popupWindow.showAsDropDown(anchor, -50, -10);
            }
        }
    }

    public void showDistanceMenu(View anchor) {
        if (anchor != null && popupWindow != null) {
            popupWindow.showAsDropDown(anchor, -50, -10);
        }
    }

    public void dismissDistanceMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}

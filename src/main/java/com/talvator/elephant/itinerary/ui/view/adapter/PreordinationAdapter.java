/*
 * Shows DealInfo items in one row layout, with the description as the title and a colored type
 * label, and reports row taps to an OnItemClickListener. Every row but the last is labeled group
 * purchase on blue, and the last row is labeled preordination on orange.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.DealInfo;
import com.talvator.elephant.itinerary.ui.view.util.ViewHolder;

import java.util.List;

public class PreordinationAdapter extends ArrayAdapter<DealInfo> {
    private LayoutInflater inflater = null;
    private OnItemClickListener listener = null;
    private List<DealInfo> dealInfos = null;
    private Context context;
    private static final int GROUP_PURCHASE = 0;
    private static final int PREORDINATION = 1;

    public PreordinationAdapter(Context context, int resource, List<DealInfo> objects) {
        super(context, GROUP_PURCHASE, objects);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dealInfos = objects;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is type 1. With three items, positions 0 and 1 return 0 and
        // position 2 returns 1.
        return position == dealInfos.size() - 1 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DealInfo dealInfo = getItem(position);
        if (convertView == null) {
            // Both view types share this one layout, so a recycled view of either type can be
            // rebound. The type only changes the label text and color set below.
            convertView = inflater.inflate(R.layout.delicacy_preordination_item_layout, null);
        }
        TextView titleText = (TextView) ViewHolder.get(convertView, R.id.delicacy_preordination_item_title_text);
        TextView typeText = (TextView) ViewHolder.get(convertView, R.id.delicacy_preordination_item_type_text);
        if (dealInfo != null) {
            titleText.setText(TextUtils.isEmpty(dealInfo.getDescription()) ? "" : dealInfo.getDescription());
        }
        if (getItemViewType(position) == GROUP_PURCHASE) {
            typeText.setText(context.getString(R.string.talvator_detail_delicacy_group_purchase));
            typeText.setBackgroundColor(context.getResources().getColor(R.color.blue));
        } else {
            typeText.setText(context.getString(R.string.talvator_detail_delicacy_preordination));
            typeText.setBackgroundColor(context.getResources().getColor(R.color.orange));
        }
        // The listener is replaced on each bind so that position and dealInfo match the current
        // item. The DealInfo is put in the tapped view's tag before the callback so the handler
        // can read it there. setOnItemClickListener must have been called before any row is
        // tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(dealInfo);
                listener.onItemClick(v, position);
            }
        });
        return convertView;
    }


    public static interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }
}

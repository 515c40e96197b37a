/*
 * Binds offline items to rows that show a title, a size text and a checkbox for each item's
 * checked flag. Each row's views are cached in a ViewHolder kept as the row's tag. No listener is
 * attached to the checkbox here, so tapping it does not update the model through this class.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.dialog.OfflineItemModel;

import java.util.List;

public class OfflineAdapter extends ArrayAdapter<OfflineItemModel> {
    private LayoutInflater mInflater;
    private Context context;

    public OfflineAdapter(Context context, int resource, List<OfflineItemModel> offlineItemModels) {
        // The resource argument is not used; getView inflates dialog_offline_content_item itself.
        super(context, 0, offlineItemModels);
        this.context = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OfflineItemModel itemModel = getItem(position);
        ViewHolder mHolder ;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.dialog_offline_content_item, null);
            mHolder.title = (TextView) convertView
                    .findViewById(R.id.talvator_offline_item_title);
            mHolder.size = (TextView) convertView
                    .findViewById(R.id.talvator_offline_item_size);
            mHolder.checkBox = (CheckBox) convertView.findViewById(R.id.talvator_offline_item_checkbox);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a reused row shows the current item's checked state, not the
        // previous one's. This line reads the model before the null check below.
        mHolder.checkBox.setChecked(itemModel.isChecked());
        if(itemModel != null){
            mHolder.title.setText(itemModel.getTitle());
            mHolder.size.setText(itemModel.getSize());
        }
        return convertView;
    }


    /**
     * Holds the three views of one row so that rebinding skips findViewById.
     */
    private class ViewHolder {
        private TextView title;
        private TextView size;
        private CheckBox checkBox;
    }
}

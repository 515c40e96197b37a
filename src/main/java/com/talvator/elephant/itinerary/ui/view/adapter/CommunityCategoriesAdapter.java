/*
 * Lists community categories with their content counts. A tap either opens the category's list
 * screen or returns the category as an activity result, depending on soucesType. Rows are cached
 * per position in lmap instead of being recycled from convertView, so each position keeps its own
 * view for the adapter's lifetime. The result mode casts the context to
 * CommunityChoiceCategoriesActivity, so that mode needs the adapter to be built with that
 * activity.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.CommunityLab;
import com.talvator.elephant.itinerary.business.impl.CommunityImpl;
import com.talvator.elephant.itinerary.model.CommunityCategoryViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.CommunityCategoriesListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CommunityChoiceCategoriesActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CommunityCategoriesAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<CommunityCategoryViewModel> lists;
    /**
     * Maps each position to the row built for it. convertView is never consulted, so a view is
     * reused only for the same position it was created for.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    /**
     * When true, a tap opens CommunityCategoriesListActivity; when false, the choice goes back to
     * the calling activity. The constructor argument replaces this default.
     */
    Boolean soucesType = true;
    private CommunityLab communityLab;

    public CommunityCategoriesAdapter(Context c, List<CommunityCategoryViewModel> lists, Boolean soucesType) {
        this.context = c;
        layoutInflater = LayoutInflater.from(c);
        this.lists = lists;
        communityLab = new CommunityImpl(c);
        this.soucesType = soucesType;
    }

    public int getCount() {
        // Reads the list without a null check, so the list passed in must be non-null.
        return lists.size();
    }

    public Object getItem(int position) {
        return lists.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    class ViewHelper {
        TextView title_text;
        TextView count_text;
        LinearLayout title_item;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHelper viewHolder;
        final View view;

        if (lmap.get(position) == null) {
            viewHolder = new ViewHelper();
            view = layoutInflater.inflate(R.layout.community_categories_list, null);
            viewHolder.title_item = (LinearLayout) view.findViewById(R.id.item_line);
            viewHolder.title_text = (TextView) view.findViewById(R.id.title_text);
            viewHolder.count_text = (TextView) view.findViewById(R.id.count_text);
            lmap.put(position, view);
            view.setTag(viewHolder);
        } else {
            view = lmap.get(position);
            viewHolder = (ViewHelper) view.getTag();
        }
        CommunityCategoryViewModel categoryModel = lists.get(position);
        viewHolder.title_text.setText(categoryModel.getItemName());

        // Prefixing "" turns the count into a String, so setText shows the number instead of
        // treating an int as a resource id.
        viewHolder.count_text.setText("" + categoryModel.getTotalContent());

        // The position goes under tag_postion because the holder already occupies the default tag;
        // the click handler reads it back from the view.
        view.setTag(R.id.tag_postion, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // With an empty list, a tap does nothing.
                if (lists != null && lists.size() > 0) {
                    if (soucesType) {
                        Intent intent = new Intent(context, CommunityCategoriesListActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole category model is put under "COMMUNITY" as a Serializable, so
                        // the model class must implement Serializable or this cast throws.
                        bundle.putSerializable("COMMUNITY", (Serializable) lists.get((Integer) v.getTag(R.id.tag_postion)));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("categoriesName", lists.get(((Integer) v.getTag(R.id.tag_postion))).getItemName());
                        // The category's remarks field is sent as its id; setResult and finish
                        // then return both extras to the caller.
                        intent.putExtra("categoriesID", lists.get(((Integer) v.getTag(R.id.tag_postion))).getRemarks());
                        ((CommunityChoiceCategoriesActivity) context).setResult(CommunityChoiceCategoriesActivity.CATEGORIESRESULT, intent);
                        ((CommunityChoiceCategoriesActivity) context).finish();
                    }
                }
            }
        });
        return view;
    }

}

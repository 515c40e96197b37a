/*
 * Shows the user's itineraries as rows with a cover, title, creation time, finished marker, a
 * set-cover control and delete and edit buttons. Clicks on those three controls are forwarded to
 * one OnCoverClickListener, and the clicked view's tag carries the data for the click. The
 * handlers call the listener directly, so setOnCoverClickListener must be called before any row is
 * clicked.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.ItineraryModel;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.utils.ImageLoaderUtil;

import java.util.List;

public class MyItineraryAdapter extends ArrayAdapter<ItineraryModel> {
    private Context context;

    /**
     * Each callback gets the clicked view. For cover and delete, its tag holds the ItineraryModel;
     * for edit, it holds only the itinerary's seqId.
     */
    public interface OnCoverClickListener{
        void onCoverClick(View v);
        void onDeleteClick(View v);
        void onEditClick(View v);
    }
    private OnCoverClickListener onCoverClickListener;

    public void setOnCoverClickListener(OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }

    public MyItineraryAdapter(Context context, int resource,List<ItineraryModel> itineraryModels) {
        // The resource argument is not used; 0 is passed because getView inflates its own layout.
        super(context, 0,itineraryModels);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        final ItineraryModel itineraryModel = getItem(position);
        if(convertView == null){
            convertView = View.inflate(context,R.layout.my_itinerary_list_item,null);
            holder = new Holder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.cover_img);
            holder.title = (TextView)convertView.findViewById(R.id.title_text_view);
            holder.fountTime = (TextView)convertView.findViewById(R.id.found_time);
            holder.finishedIcon = (ImageView)convertView.findViewById(R.id.talvator_itinerary_finished_icon);
            holder.setCover = convertView.findViewById(R.id.set_cover);
            // Set once at inflation, so the set-cover control stays visible on every row,
            // including reused ones.
            holder.setCover.setVisibility(View.VISIBLE);
            holder.detele_but = (Button)convertView.findViewById(R.id.delete_but_my);
            holder.edit_but = (Button)convertView.findViewById(R.id.delete_edit_my);
            convertView.setTag(holder);
        }else {
            holder = (Holder)convertView.getTag();
        }
        // If the item is null, nothing is rebound, and a reused row keeps its earlier content and
        // listeners.
        if(itineraryModel != null){
            // New listeners are created on each bind, so a reused row's controls act on the item
            // it shows now, not on the item it was first inflated for.
            holder.setCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is set on the clicked view at click time, just before the callback
                    // reads it.
                    view.setTag(itineraryModel);
                    onCoverClickListener.onCoverClick(view);
                }
            });
            holder.detele_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setTag(itineraryModel);
                    onCoverClickListener.onDeleteClick(view);
                }
            });
            holder.edit_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setTag(itineraryModel.getSeqId());
                    onCoverClickListener.onEditClick(view);
                }
            });
            // Appends the Chinese word for "created" to the item's date string.
            holder.fountTime.setText(itineraryModel.getCreateDateString() + "创建");
            holder.title.setText(itineraryModel.getScheduleName());
            // Both branches set the visibility, so a reused row never keeps a finished marker from
            // an earlier item.
            if(itineraryModel.isFinished()){
                holder.finishedIcon.setVisibility(View.VISIBLE);
            }else {
                holder.finishedIcon.setVisibility(View.GONE);
            }

            // The small cover is looked up by the itinerary's seqId, and the modify time is passed
            // along with it. New display options are built on every bind.
            ImageLoaderUtil.displayImageSmall(context,itineraryModel.getSeqId(), holder.imageView, DisplayOptionFatory.creatOptions(), false, itineraryModel.getModifyTime());

        }

        return convertView;
    }
    private class Holder{
        ImageView imageView;
        TextView title;
        TextView fountTime;
        ImageView finishedIcon;
        Button detele_but;
        Button edit_but;
        View setCover;
    }
}

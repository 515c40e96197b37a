/*
 * Renders search results as list rows with a number, title, rating, distance, address, an add or
 * remove toggle and a map button. Title and toggle clicks are forwarded with the row position to
 * the listener given through setOnNameClickListener; the toggle also flips the model's selected
 * flag and redraws the list. The map button opens SearchResultActivity for the single result,
 * passing the model through the ActivityTransmitData singleton and sourceType as the "type" extra.
 * isAround picks which pair of strings labels the toggle.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.ui.view.activity.ActivityTransmitData;
import com.talvator.elephant.itinerary.ui.view.activity.SearchResultActivity;
import com.talvator.elephant.itinerary.ui.view.util.ViewHolder;
import com.talvator.elephant.itinerary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AroundSourceAdapter extends ArrayAdapter<SearchResultModel> {
    private LayoutInflater mInflater;
    /**
     * Stays null until setOnNameClickListener is called; the title and toggle handlers call it
     * without a check, so it has to be set before any row is clicked.
     */
    private OnItemClickListener listener = null;
    private Context context;
    /**
     * Passed on as the "type" extra when the map button opens SearchResultActivity.
     */
    private int sourceType;
    /**
     * Chooses between the two sets of add and remove labels on the toggle.
     */
    private boolean isAround;

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public  void setAround(boolean isAround){
        this.isAround = isAround;
    }

    public void setOnNameClickListener(
            OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    /**
     * resourceId is not used: the superclass gets 0, and getView always inflates its own fixed
     * layout.
     */
    public AroundSourceAdapter(Context context, int resourceId, List<SearchResultModel> searchResultModels) {
        super(context, 0, searchResultModels);
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchResultModel searchResultModel = getItem(position);

        // A recycled row is reused, but all its listeners are set again below, so each handler
        // captures this call's position and model and not those of the row's previous item.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.itinerary_add_interestpoint_search_result_item, null);
        }

        TextView number = ViewHolder.get(convertView, R.id.number);

        TextView searchTitle = ViewHolder.get(convertView, R.id.search_title);
        searchTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The model is put on the clicked view as its tag so the listener can read it
                // without an adapter lookup.
                arg0.setTag(searchResultModel);
                listener.onItemClick(arg0, position);
            }
        });

        TextView searchStar = ViewHolder.get(convertView, R.id.search_star);
        TextView searchDistance = ViewHolder.get(convertView, R.id.search_distance);

        TextView searchAddress = ViewHolder.get(convertView, R.id.search_address);

        View searchAdd = ViewHolder.get(convertView, R.id.search_add_btn);
        ImageView searchAddIcon = ViewHolder.get(convertView, R.id.search_add_icon);
        TextView searchAddText = ViewHolder.get(convertView, R.id.search_add_text);

        // A selected result shows the minus icon and a remove label; an unselected one shows the
        // plus icon and an add label.
        if(searchResultModel.isSelected()) {
            searchAdd.setSelected(true);
            searchAddIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.minus_icon));
            if(isAround){
                searchAddText.setText(context.getString(R.string.talvator_itinerary_remove_text));
            }else {
                searchAddText.setText(context.getString(R.string.itinerary_remove_interestpoint));
            }

        } else {
            searchAdd.setSelected(false);
            searchAddIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.plus_icon));
            if(isAround){
                searchAddText.setText(context.getString(R.string.talvator_itinerary_add_text));
            }else {
                searchAddText.setText(context.getString(R.string.itinerary_add_interestpoint));
            }

        }

        searchAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The flag is flipped before the listener runs, so the listener sees the new
                // state; notifyDataSetChanged then redraws the icon and label from it.
                searchResultModel.setSelected(!searchResultModel.isSelected());
                arg0.setTag(searchResultModel);
                listener.onItemClick(arg0, position);
                notifyDataSetChanged();
            }
        });

        Button searchMap = ViewHolder.get(convertView, R.id.search_map_btn);
        searchMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is wrapped in a one-element list so the map screen gets the same list
                // shape it would get for many results.
                List<SearchResultModel> searchResultModels = new ArrayList<SearchResultModel>();
                searchResultModels.add(searchResultModel);
                // The context is cast to Activity to start the screen, so this adapter must be
                // built with an Activity.
                Intent intent = new Intent(context, SearchResultActivity.class);

                // The data goes through the ActivityTransmitData singleton under
                // "search_result_data" instead of the intent, and only the type travels as an
                // extra.
                ActivityTransmitData.getInstance().putData("search_result_data", searchResultModels);
                intent.putExtra("type", sourceType);

                ((Activity) context).startActivity(intent);

            }
        });

        // The number shows the model's item id followed by a dot, for example 3 becomes "3.".
        number.setText(searchResultModel.getItemId() + ".");
        searchTitle.setText(searchResultModel.getName());
        // A rating of 0 hides the star view. Type "0" shows the rating followed by "A", so 4 shows
        // "4A"; type "1" builds the text with StringUtil.setLevel and a star character.
        if(searchResultModel.getStart() != 0) {
            searchStar.setVisibility(View.VISIBLE);
            if("0".equals(searchResultModel.getType())) {
                searchStar.setText(searchResultModel.getStart() + "A");
            } else if("1".equals(searchResultModel.getType())) {
                searchStar.setText(StringUtil.setLevel(searchResultModel.getStart(), "\u2605"));
            }
        } else {
            searchStar.setVisibility(View.GONE);
        }

        // The distance string from the model is placed into a formatted string resource.
        searchDistance.setText(context.getString(R.string.talvator_itinerary_add_interestpoint_search_distance_text,
                searchResultModel.getDistanceToString()));
        searchAddress.setText(searchResultModel.getAddress());

        return convertView;
    }
}

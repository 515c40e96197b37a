/*
 * Lists place suggestions for a search box and colours the first match of the current search key
 * in each name. setKey stores the key, and getView searches each name for it, then labels the row
 * by its suggestion category.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.PlaceSuggestionViewModel;

import java.util.List;

public class NoticeAdapter extends ArrayAdapter<PlaceSuggestionViewModel> {
    private Context mContext = null;
    /**
     * Starts as null and is only set through setKey. getView passes it to indexOf, so setKey must
     * be called before any row is bound.
     */
    private String mKey;
    public void setKey(String key){
        // A null key is stored as an empty string.
        mKey = key ==null?"":key;
    }
    public NoticeAdapter(Context context,List<PlaceSuggestionViewModel> objects){
        super(context,0,objects);
        mContext = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_notice_item,null);
            holder = new Holder();
            holder.placeName = (TextView)convertView.findViewById(R.id.place_name);
            holder.placeCategory = (TextView)convertView.findViewById(R.id.place_category);
            holder.imageView = (ImageView)convertView.findViewById(R.id.location_img);
            convertView.setTag(holder);
        }else {
            holder = (Holder)convertView.getTag();
        }
        PlaceSuggestionViewModel model = getItem(position);
        String address = model.getName();
        // For example, the name "West Lake Park" with the key "Lake" gives startIdx 5, and the
        // colour span covers characters 5 up to 9, with 9 excluded. With no match, indexOf returns
        // -1 and the plain name is shown.
        int startIdx = address.indexOf(mKey);
        if(startIdx >= 0){
            SpannableString ss = new SpannableString(address);
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.key_color)),
                    startIdx,startIdx+mKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.placeName.setText(ss);
        }else {
            holder.placeName.setText(address);
        }

        // 4: own destination suggestion, 3: Baidu suggestion
        if(model.getPlaceSuggestionCategory() == 4){
            holder.placeCategory.setText(mContext.getString(R.string.talvator_destination_str));
            holder.imageView.setVisibility(View.VISIBLE);
        }else if(model.getPlaceSuggestionCategory() == 3){
            holder.placeCategory.setText(mContext.getString(R.string.talvator_baidu_suggestion_str));
            holder.imageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the views of one inflated row. It is stored as the row's tag.
     */
    public class Holder{
       TextView placeName;
       TextView placeCategory;
       ImageView imageView;
    }
}

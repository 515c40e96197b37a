/*
 * Backs an autocomplete dropdown of search results. Each row shows a type tag, the name with the
 * typed key highlighted, and the address. Tapping a row posts a SearchContentFragment.SELECTED
 * message carrying the model to the given Handler. Filtering replaces resultModelList with the
 * matches. The first filter run takes a snapshot of the list, and later runs always filter that
 * snapshot rather than the current list. Rows are cached per position in lmap instead of being
 * recycled through convertView.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.ui.view.fragment.SearchContentFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自动热点搜按适配器
 *
 */
public class SearchAutoTextViewAdapter extends BaseAdapter implements
        Filterable {
    private LayoutInflater mInflater;

    /**
     * Public and replaced by publishResults after each filter run, so it is not always the list
     * passed to the constructor.
     */
    public List<SearchResultModel> resultModelList;
    private Context context;
    private Handler handler;

    /**
     * Holds one inflated row per position for the adapter's lifetime. After a filter run, the same
     * cached row is rebound with whatever item now sits at that position.
     */
    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    /**
     * The text highlighted inside each name. It is set once at construction, and publishResults
     * does not change it.
     */
    public String tempKeyString;


    public SearchAutoTextViewAdapter(Context context, List<SearchResultModel> list, Handler mHandler, String mKey) {

        mInflater = LayoutInflater.from(context);
        this.resultModelList = list;
        this.context = context;
        this.handler = mHandler;
        tempKeyString = mKey;
    }


    public int getCount() {
        return resultModelList.size();
    }


    public Object getItem(int position) {
        return resultModelList.get(position);
    }


    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is read before the cache check, so the binding below always uses the current
        // list, even when the row view comes from lmap.
        final SearchResultModel searchResultModel = resultModelList.get(position);
        ViewHolder holder;
        if (lmap.get(position) == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.talvator_search_autocomplete_item, null);

            holder.tag_textView = (TextView) convertView.findViewById(R.id.tag_text);
            holder.title_textView = (TextView) convertView.findViewById(R.id.title_textView);
            holder.address_textView = (TextView) convertView.findViewById(R.id.add_text);

            lmap.put(position, convertView);

            convertView.setTag(holder);
        } else {
            convertView = lmap.get(position);
            holder = (ViewHolder) convertView.getTag();
        }
        // The type must be a numeric string, because Integer.valueOf throws NumberFormatException
        // otherwise. A value of -1 hides the tag.
        if (Integer.valueOf(searchResultModel.getType()).intValue() != -1) {
            holder.tag_textView.setVisibility(View.VISIBLE);
            // getSearchType returns "" for types outside 0..3. Type 3 gets a label, and its
            // background is cleared here.
            holder.tag_textView.setText(getSearchType(Integer.valueOf(searchResultModel.getType())));
            if (searchResultModel.getType().equals("0")) {
                holder.tag_textView.setBackground(this.context.getResources().getDrawable(R.drawable.talvator_radius_auto_item_blue));
            } else if (searchResultModel.getType().equals("1")) {
                holder.tag_textView.setBackground(this.context.getResources().getDrawable(R.drawable.talvator_radius_auto_item_grenn));
            } else if (searchResultModel.getType().equals("2")) {
                holder.tag_textView.setBackground(this.context.getResources().getDrawable(R.drawable.talvator_radius_auto_item_orgen));
            } else {
                holder.tag_textView.setBackground(null);
            }
        } else {
            holder.tag_textView.setVisibility(View.GONE);
        }

        // Wraps the key in a font tag so Html.fromHtml renders it red. For example, with key
        // "lake", the name "West lake park" becomes "West <font…>lake</font> park". String.replace
        // is case-sensitive and changes every occurrence, while the filter matches
        // case-insensitively, so a match that differs only in case is listed but not highlighted.
        String highlightedKey = "<font color= 'red' type='bold'>" + tempKeyString + "</font>";


        holder.title_textView.setText(Html.fromHtml(searchResultModel.getName().replace(tempKeyString, highlightedKey)));
        holder.address_textView.setText(searchResultModel.getAddress());

        // The listener is reset on every bind so it posts the model of the item now at this
        // position; message.obj carries it to the handler.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = SearchContentFragment.SELECTED;
                message.obj = searchResultModel;
                handler.sendMessage(message);
            }
        });

        return convertView;
    }

    /**
     * Both are created lazily; mUnfilteredData stays null until the first performFiltering call.
     */
    private MyFilter myFilter;
    private ArrayList<SearchResultModel> mUnfilteredData;


    public Filter getFilter() {
        if (myFilter == null) {
            myFilter = new MyFilter();
        }
        return myFilter;
    }

    class MyFilter extends Filter {


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The list is swapped before notifying the view. With zero matches,
            // notifyDataSetInvalidated is used instead of notifyDataSetChanged.
            resultModelList = (List<SearchResultModel>) results.values;
            Log.i("Text", tempKeyString);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {

                notifyDataSetInvalidated();
            }
        }


        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken only once, from whatever resultModelList holds at the first
            // filter run. Changes to resultModelList made from outside after that are not seen by
            // later filtering.
            if (mUnfilteredData == null) {
                mUnfilteredData = new ArrayList<SearchResultModel>(resultModelList);
            }

            // An empty or null input restores the snapshot list object itself as the full result.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<SearchResultModel> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                // The input and names are lower-cased, and names are tested for containing it anywhere,
                // not only at the start.
                String prefixString = prefix.toString().toLowerCase();

                final ArrayList<SearchResultModel> unfilteredValues = mUnfilteredData;

                int count = unfilteredValues.size();

                final ArrayList<SearchResultModel> newValues = new ArrayList<SearchResultModel>(count);

                for (int i = 0; i < count; i++) {
                    final SearchResultModel pc = unfilteredValues.get(i);
                    // Null entries and entries without a name are skipped instead of matched.
                    if (pc != null) {
                        if (pc.getName() != null) {
                            if (pc.getName().toLowerCase().contains(prefixString)) {
                                newValues.add(pc);
                            }
                        }

                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

    }

    /**
     * Child views of one autocomplete row, kept in the row's tag next to its lmap entry.
     */
    class ViewHolder {
        TextView tag_textView;
        TextView title_textView;
        TextView address_textView;

    }


    /**
     * <b>Description</b>
     * 热点搜按自动提示类型
     *
     * @param searchType
     * @return String
     */
    private String getSearchType(int searchType) {
        // The empty default means codes outside 0..3 show an empty tag.
        String type = "";
        switch (searchType) {
            case 0:
                type = "景点";
                break;
            case 1:
                type = "酒店";
                break;
            case 2:
                type = "美食";
                break;
            case 3:
                type = "加油站";
                break;

        }
        return type;
    }
}

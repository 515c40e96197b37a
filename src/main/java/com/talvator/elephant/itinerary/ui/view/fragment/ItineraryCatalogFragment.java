/*
 * Lists an itinerary's places grouped by day and, on a tap, asks the host detail activity to
 * scroll its journey view to the matching day and place. setData flattens the schedule on a worker
 * thread through disposeData, which builds the row texts and a map from header row to day number.
 * Both are assigned to the fields on the UI thread, and PlaceAdapter is installed after that.
 * onItemClick uses getDay to find the header above the tapped row, then turns the two row
 * positions into a day and a place index.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItem;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItemPlace;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItineraryCatalogFragment extends Fragment implements AdapterView.OnItemClickListener {
    private View view;
    private final String TAG = "ItineraryCatalogFragment";
    private ListView placeListView;
    private Context context;
    /**
     * Row texts, replaced together with dayMap on the UI thread by disposeData; the adapter and
     * the click handler read both.
     */
    private List<String> placeList;
    private Map<Integer, Integer> dayMap;
    private LayoutInflater inflater;
    private View sureryLayout;
    private ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the inflated view after recreation, detaching it from any earlier parent first.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.talvator_itinerary_catalog_fragment, container, false);
            placeListView = (ListView) view.findViewById(R.id.place_list_view);
            placeListView.setOnItemClickListener(this);
            // Looked up in the host activity; here it is only read for its height in a log line.
            sureryLayout = ((Activity) context).findViewById(R.id.survey_fragment);
        }
        return view;
    }

    /**
     * Null or empty input does nothing, which leaves any earlier adapter in place. The worker
     * thread's two runOnUiThread calls are queued in order on the main thread, so the fields are
     * assigned before the new adapter reads them.
     */
    public void setData(final List<ScheduleItem> scheduleItems, ScrollView scrollView) {
        this.scrollView = scrollView;
        if (scheduleItems != null && scheduleItems.size() != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    disposeData(scheduleItems);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            placeListView.setAdapter(new PlaceAdapter());

                        }
                    });
                }
            }).start();
        }

    }

    private class PlaceAdapter extends BaseAdapter {

        /**
         * Row layout 40 density-independent pixels high, for example 80 px at density 2.
         */
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                1, (int) (40 * AppConstant.getDensity(context)));

        @Override
        public int getCount() {
            return placeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed; clicks work from the position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is not reused.
            View itemView = inflater.inflate(R.layout.itinerary_catalog_day_item, null);
            TextView dayView = (TextView) itemView.findViewById(R.id.item_day);
            TextView placeView = (TextView) itemView.findViewById(R.id.item_text_view);
            Hodler hodler = new Hodler();
            hodler.dayText = dayView;
            hodler.placeText = placeView;
            hodler.divider = itemView.findViewById(R.id.circel_divider);
            itemView.setTag(hodler);
            // Header rows show a day label built from dayMap and hide the divider; other rows show
            // an empty label and the divider.
            if (dayMap.get(position) != null) {
                hodler.dayText.setText("第" + String.valueOf(dayMap.get(position)) + "天");
                hodler.divider.setVisibility(View.INVISIBLE);
            } else {
                hodler.dayText.setText("");
                hodler.divider.setVisibility(View.VISIBLE);
            }
            hodler.placeText.setText(placeList.get(position));
            return itemView;
        }

        private class Hodler {
            TextView dayText;
            TextView placeText;
            View divider;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int day_key = getDay(position);
        if (day_key != -1) {
            // dayMap holds 1-based days, so subtracting 1 gives a zero-based day, and place_index
            // counts rows from the header. Example: day 1 with places A, B, C gives rows 0 "A-C",
            // 1 A, 2 B, 3 C; tapping row 2 gives day_key 0, day 0 and place_index 2.
            int day = dayMap.get(day_key) - 1;
            int place_index = position - day_key;
            // Only these two host activities are handled; in any other host the tap only writes
            // the log lines.
            if (context instanceof ItineraryDetailActivity) {
                ((ItineraryDetailActivity) context).gongSuvey();
                ((ItineraryDetailActivity) context).getJourneyFragment().scrollTo(scrollView, day, place_index);
            } else if (context instanceof MyItineraryDetailActivity) {
                ((MyItineraryDetailActivity) context).gongSuvey();
                ((MyItineraryDetailActivity) context).getJourneyFragment().scrollTo(scrollView, day, place_index);
            }
            Log.d(TAG, day + "ff" + place_index);
            Log.d(TAG, day + "ff" + place_index + "y=" + sureryLayout.getHeight());
        }
    }

    // Flattens the schedule into list rows; dayMap maps the row of each day's header to its 1-based day number.
    private void disposeData(List<ScheduleItem> scheduleItems) {
        // Builds into local collections so the fields change only once, on the UI thread.
        final List<String> placeList = new ArrayList<>();
        final Map<Integer, Integer> dayMap = new HashMap<>();
        if (scheduleItems != null) {
            List<ScheduleItemPlace> places;
            for (int i = 0; i < scheduleItems.size(); i++) {
                ScheduleItem item = scheduleItems.get(i);
                // A null item is treated as having no places.
                places = null;
                // Recorded before this day's rows are added, so the key is the row where the day
                // starts.
                dayMap.put(placeList.size(), i + 1);
                if (item != null) {
                    places = item.getScheduleItemPlaces();
                }
                // An empty day still takes one blank row, so every day has a header. A one-place
                // day uses that place as its header, and a longer day gets a "first-last" summary
                // header followed by one row per place.
                if (places == null || places.size() == 0) {
                    placeList.add("");
                } else if (places.size() == 1) {
                    placeList.add(places.get(0).getPlaceName());
                } else {
                    placeList.add(places.get(0).getPlaceName()
                            + "-" + places.get(places.size() - 1).getPlaceName());
                    for (int j = 0; j < places.size(); j++) {
                        placeList.add(places.get(j).getPlaceName());
                    }
                }
            }
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ItineraryCatalogFragment.this.placeList = placeList;
                ItineraryCatalogFragment.this.dayMap = dayMap;
            }
        });
    }

    // Returns the row of the nearest day header at or above the given position, or -1 if none.
    private int getDay(int position) {
        // Walks upward, for example from row 3 through rows 2 and 1 to header 0. Row 0 is a header
        // whenever data has been set, so -1 comes only from a negative position.
        int i = position;
        while (i >= 0) {
            Integer day_i = dayMap.get(i);
            if (day_i != null) {
                return i;
            }
            i--;
        }
        return -1;
    }
}

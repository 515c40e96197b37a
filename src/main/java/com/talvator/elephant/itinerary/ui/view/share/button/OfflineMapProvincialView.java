/*
 * Province row in the offline map list that expands to show its cities on click. The city list is
 * looked up and filled by OfflineMapHandle only on the first click. After that, clicks toggle: a
 * visible list is hidden, and otherwise provinceClick is asked to show it.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.events.OfflineMapHandle;

public class OfflineMapProvincialView extends LinearLayout{
	private TextView textView;
	private ListView cityListView;
	private View provinceNameLayout;

	public OfflineMapProvincialView(Context context) {
		super(context);
	}
	public OfflineMapProvincialView(Context context,final MKOLSearchRecord searchRecord,final OfflineMapHandle offlineMapHandle) {
        super(context);
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        inflater.inflate(R.layout.talvator_offlline_list_item, this);
        provinceNameLayout=findViewById(R.id.talvator_offline_province_layout);
        textView=(TextView) findViewById(R.id.talvator_offline_province_name);
        // The province name is taken from the record's cityName field.
        textView.setText(searchRecord.cityName);
        provinceNameLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// cityListView stays null until the first click, so the list is only built when a
				// province is first opened.
				if (cityListView == null) {
					cityListView=(ListView)findViewById(R.id.talvator_offline_city_list);
					offlineMapHandle.initCityList(cityListView,searchRecord);
				}
                if (cityListView.getVisibility()==View.VISIBLE) {
                	cityListView.setVisibility(View.GONE);
				}else{
				   // Showing the list is left to the handle rather than done here by setting it
				   // visible.
				   offlineMapHandle.provinceClick(cityListView);
				}
			}
		});
	}
}

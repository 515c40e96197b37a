/*
 * Builds one row of the offline map list for a city, either from a search record or from an update
 * element. OfflineMapHandle fills the row's name, progress, state icon and finish label and
 * returns a model, which is stored as the icon's tag. Only the update-element form gets a click
 * listener on the info layout. The type argument chooses the left indent of the row.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.events.OfflineMapHandle;
import com.talvator.elephant.itinerary.model.OfflineMapModle;

public class OfflineMapCityView extends LinearLayout{
	private TextView cityName;
	private TextView schedule;
	private ImageView stateIcon;
	private TextView finishView;
    /**
     * Set by the full constructor before initView, which needs it for inflation and for the
     * density lookup.
     */
    private Context context;
	public OfflineMapCityView(Context context) {
		super(context);
	}
	public OfflineMapCityView(Context context,MKOLSearchRecord msr,OfflineMapHandle offlineMapHandle,MKOLUpdateElement element,int type) {
        super(context);
        this.context=context;
        initView(offlineMapHandle,msr,element,type);
	}
	private void initView(OfflineMapHandle offlineMapHandle,MKOLSearchRecord msr,MKOLUpdateElement element,int type){
        OfflineMapModle modle = null;
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        inflater.inflate(R.layout.talvator_offline_downing_item, this);
        cityName=(TextView) findViewById(R.id.talvator_offline_downing_city_name);
        schedule=(TextView) findViewById(R.id.talvator_offline_downing_city_schedule);
        stateIcon=(ImageView) findViewById(R.id.talvator_offline_downing_city_function_btn);
        finishView=(TextView) findViewById(R.id.talvator_offline_downing_finish);
        // A non-null search record wins over the element; if both are null, modle stays null and
        // the icon's tag is null.
        if (msr != null) {
            modle=offlineMapHandle.initAllDownView(cityName,schedule,stateIcon,finishView,msr);
        }else if(element!=null){
           modle=offlineMapHandle.initSingleDownView(cityName,schedule,stateIcon,finishView,element);
           View viewLayout=findViewById(R.id.talvator_offline_city_info_layout);
           viewLayout.setClickable(true);
           // The listener is a shared field on the handle, not created per row.
           viewLayout.setOnClickListener(offlineMapHandle.downFragementClick);
        }
        stateIcon.setTag(modle);
        // Type 0 indents by 15 density units and any other type by 20; at density 2.0 that is 30
        // or 40 pixels.
        if(type==0){
            this.setPadding((int)(15*AppConstant.getDensity(context)), 0,0 ,0);
        }else{
            this.setPadding((int)(20*AppConstant.getDensity(context)), 0,0 ,0);
        }
    }
}

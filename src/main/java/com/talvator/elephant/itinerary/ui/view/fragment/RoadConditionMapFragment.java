/*
 * Shows a Baidu map for one activated road book, with its route line and road-condition markers.
 * onCreateView reads the road book id and title from the activity's intent extras, starts
 * getLineLaLs to fetch track segments in the background, and draws any markers RoadConditionHandle
 * already holds. The fetched points reach the main thread through handler, which stops the loading
 * animation, draws the polyline with start and end marks, and opens a pending marker bubble.
 * handler and onMapLoaded share mapStatus, so whichever of them runs second zooms the map to
 * latLngs. Tapping a marker opens its info window, and tapping that window launches
 * SingleRoadConditionActivity.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.impl.ActivedRoadBookImpl;
import com.talvator.elephant.itinerary.business.impl.RoadConditionImpl;
import com.talvator.elephant.itinerary.events.BaiduMapEvent;
import com.talvator.elephant.itinerary.events.RoadConditionHandle;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.RoadConditionModle;
import com.talvator.elephant.itinerary.ui.view.activity.SingleRoadConditionActivity;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.DirectionHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 自驾我的路况Fragmentk
 */
public class RoadConditionMapFragment extends Fragment 
                                      implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback{
    private Activity context;
	private View v;
	/**地图*/
	private MapView mapView;
	/**地图控制*/
	private BaiduMap mbaidumap;
	/**地图工具类*/
	private  BaiduMapEvent mapUtil;
	/**BitmapDescriptor*/
	BitmapDescriptor descriptor;
    private ImageButton locationBtn;
    private LocationHandleImpl locationHendle;
	/**存放Marker关键字与图片索引值*/
	private Map<String,Integer> markMap=new HashMap<String, Integer>();
    private Map<String,BitmapDescriptor> bitmapMap=new HashMap<String, BitmapDescriptor>();	
    /**
     * Keys of bitmapMap in insertion order; creatPopBit evicts from the head of this queue.
     */
    private Queue<String> stringQueue=new LinkedList<String>();
    /** 关键字*/
    public static String clickKetId;
	/**PopWindow*/
    private View popView;
    /** 数据处理接口*/
    private RoadConditionHandle conditionHandle;
    /** 地图画线*/
    List<LatLng> latLngs;
    private AsyncTask<Void, Void, List<LatLng>> lineTask;
    /**
     * 0 before either the handler message or onMapLoaded has run, 1 after the first of them, 2
     * after the second has zoomed.
     */
    private int mapStatus=0;  
    private LinearLayout aminLayout;
    private View aminImgView;
    private Animation animation;
    public static  String roadBookId;
	public static final String  TALVATOR_EXTRA_ACTIVITED_ITINERARY_ID = "activited_id";
	public static final String  TALVATOR_EXTRA_ACTIVITED_ITINERARY_TITLE = "activited_title";
	/**路程标题信息*/
	private String titleText;
	/**坐标模型*/
	public static CoordinateModel coordinateModel=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// popView uses a separate inflater and is inflated without a parent, because it is only
		// rendered into bitmaps for info windows.
		LayoutInflater myInflater=(LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);		
		
		v = inflater.inflate(R.layout.talvator_fragment_road_condition_map ,
				container, false);
		
		popView=myInflater.inflate(R.layout.talvator_road_condition_map_pop_view, null);
		
		conditionHandle=RoadConditionHandle.getInstance(context);
		
		locationHendle = new LocationHandleImpl(new HttpHandleImpl(new DefaultHttpParseImpl(), getActivity()), getActivity());
		//加载动画类
		aminLayout=(LinearLayout) context.findViewById(R.id.talvator_road_condition_map_amin);
		aminImgView=context.findViewById(R.id.talvator_road_condition_map_amin_view);
		animation=AnimationUtils.loadAnimation(context, R.anim.talvator_load_progress_anim);
		//计算时间插值
		animation.setInterpolator(new LinearInterpolator());
		aminImgView.startAnimation(animation);
		//加载地图类
		mapView=(MapView)v.findViewById(R.id.talvator_road_condition_map_view);
		
		locationBtn=(ImageButton) v.findViewById(R.id.talvator_road_condition_mao_location);
		
		mbaidumap=mapView.getMap();
		
		mbaidumap.setOnMapLoadedCallback(this);
				
        //不显示指南针
        UiSettings uiSettings = mbaidumap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
		mapUtil=new BaiduMapEvent(mbaidumap);
		
        Intent intent= context.getIntent();
        Bundle bundle = intent.getExtras();
        // Throws if the intent has no extras. The id is kept in a static field that getLineLaLs
        // and DownData read.
        roadBookId=bundle.getString(TALVATOR_EXTRA_ACTIVITED_ITINERARY_ID);
        titleText=bundle.getString(TALVATOR_EXTRA_ACTIVITED_ITINERARY_TITLE);
		//请求线路
		  getLineLaLs();

		// When the handle already holds models, their markers are drawn now and the list initMark
		// returns becomes the zoom target.
		if(conditionHandle.getModleMap().size()>0&&conditionHandle.getModleMap()!=null)
		{
			latLngs= conditionHandle.initMark(mbaidumap, null);
		}
        mbaidumap.setMyLocationEnabled(true);
        descriptor = BitmapDescriptorFactory.fromResource(R.drawable.location_icon);
        //定位模式
        mbaidumap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false, descriptor));
        //监听marker
        mbaidumap.setOnMarkerClickListener(this);
        mbaidumap.setOnMapLoadedCallback(this);
        mbaidumap.setOnMapClickListener(this);
        locationBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Parses the latitude and longitude strings, converts them from GPS to Baidu
				// coordinates and feeds the result to the location layer. A null location leaves
				// the map unchanged.
				CoordinateModel coordinate=locationHendle.getCurrentLocation(context);
				if(coordinate!=null){
					LatLng llgps = new LatLng(Double.parseDouble(coordinate.getLatitude()), Double.parseDouble(coordinate.getLongitude()));
					LatLng ll = new CoordinateConverter().coord(llgps).from(CoordinateConverter.CoordType.GPS).convert();
					
					MyLocationData data=new MyLocationData.Builder().latitude(ll.latitude).longitude(ll.longitude).build();
				   
					mbaidumap.setMyLocationData(data);
				}
			}
			});
		
		return v;
	}
	  /**
	  * 新线路画线及Marker
	  */
	private void  getLineLaLs()
	{   
	       // Segments come back keyed by integer. The keys are sorted ascending and their lists
	       // appended in that order, so {2:[c,d], 1:[a,b]} gives [a,b,c,d]. A null map yields an
	       // empty list, which still reaches handler.
	       lineTask=new AsyncTask<Void, Void, List<LatLng>>(){
	      protected List<LatLng> doInBackground(Void... voids){
	       ActivedRoadBookImpl activedRoadBook=new ActivedRoadBookImpl(context, 
	    		   new HttpHandleImpl(new DirectionHttpParseImpl(), 
	    				   getActivity(),HttpCookieHandleImpl.getInstance(context)));        
	       Map<Integer,List<LatLng>> tracks = activedRoadBook.getItineraryTrack(roadBookId);
	       List<LatLng> latLngList=new ArrayList<LatLng>();
	       if (tracks == null) return latLngList;
	       Integer []keyArray=tracks.keySet().toArray(new Integer[tracks.size()]);
	          //按键值排序
              Arrays.sort(keyArray);
              for (int key: keyArray) {
            	  latLngList.addAll(tracks.get(key));
				}
		  return latLngList;
		  } 
	
	    protected void onPostExecute(List<LatLng> latLngs)
	       {
		     // 0 is the only message code handler acts on, and onDestroy removes any pending
		     // messages with that code.
		     Message message=new Message();
		     message.obj=latLngs;
		     message.what=0;
		     handler.sendMessage(message);
		     super.onPostExecute(latLngs);
		   }
	
	    }.execute();
	}

	private Handler handler=new Handler(){
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Runs on the main thread. The loading animation is stopped whether or not any points
			// arrived.
			if(msg.what==0){
				animation.cancel();
				aminImgView.clearAnimation();
				aminLayout.setVisibility(View.GONE);
				List<LatLng> latLngs=(List<LatLng>) msg.obj;
				if(latLngs!=null)
				{ 
				 // The fetched route replaces latLngs only if latLngs is null or has fewer than
				 // two points, so markers from initMark keep priority as the zoom target.
				 if(RoadConditionMapFragment.this.latLngs==null||RoadConditionMapFragment.this.latLngs.size()<2){
					 RoadConditionMapFragment.this.latLngs=latLngs;
				    }
				BitmapDescriptor start_mark=BitmapDescriptorFactory.fromResource(R.drawable.start_mark);
				BitmapDescriptor end_mark=BitmapDescriptorFactory.fromResource(R.drawable.end_mark);
			   //画线路 及Marker
			  mapUtil.polyline(latLngs, start_mark, end_mark);
				
				if(coordinateModel!=null){
					selectMark(clickKetId,new LatLng(Double.parseDouble(coordinateModel.getLatitude()), 
				    	  Double.parseDouble(coordinateModel.getLongitude())));
					coordinateModel=null;
				}
			// Mirrors onMapLoaded: the first of the two to run only sets mapStatus to 1, and the
			// second zooms, clears latLngs and sets mapStatus to 2.
			if(mapStatus==1)
			{   
			   mapUtil.firsZoom(RoadConditionMapFragment.this.latLngs);
			   RoadConditionMapFragment.this.latLngs.clear();
			   mapStatus=2;
			}
			else
				mapStatus=1;
		   }
				
		}
					
		}
	};

	/**
	 * 添加mark
	 */
	 public void addNewMark(Map<String,RoadConditionModle> newMoldes)
	 {
		  // Draws markers for the new models, then clears the static RoadConditionHandle.newMoldes
		  // so the same batch is not added again.
		  if(newMoldes!=null)
			   {
			 	 conditionHandle.initMark(mbaidumap, newMoldes);
			 	 RoadConditionHandle.newMoldes=null;
			   } 	
	 }
	 /**
	   * marker 点击事件
	   */
		@Override
		public boolean onMarkerClick(Marker marker) {
		// Only markers that carry extra info open a bubble, and the key is read from its "id"
		// entry.
		if(marker.getExtraInfo()!=null)
		{
	      String keyId=marker.getExtraInfo().getString("id");
		  selectMark(keyId,marker.getPosition());
		}
		  return false;
		}
		@Override
		public void onMapClick(LatLng latLng) {
			mbaidumap.hideInfoWindow();
		}
		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			return false;
		}
		@Override
		public void onMapLoaded() {
			// If the route has already arrived, this call does the zoom. If it has not, this only
			// records that the map is ready.
			if(mapStatus==1)
			{   
			   mapUtil.firsZoom(latLngs);
			   latLngs.clear();
			   mapStatus=2;
			}
			else
				mapStatus=1;
		}
		
		@Override
		public void onDestroy() {
			// The task is cancelled without interrupting it. Removing queued messages with code 0
			// keeps handler from touching views after destruction.
			if(lineTask!=null) lineTask.cancel(false);
			handler.removeMessages(0);
			mapView.onDestroy();
			markMap.clear();
			super.onDestroy();
		}
		@Override
		public void onPause() {
			mapView.onPause();
			// Empties the popup bitmap cache on each pause, while stringQueue keeps its keys.
			bitmapMap.clear();
			super.onPause();
		}
		@Override
		public void onResume() {
			mapView.onResume();
			super.onResume();
		}
		/**
		 * 设置缓存图片
		 * @param key
		 */
		private void creatPopBit(String key)
		{   
		    // Keeps a FIFO cache of at most ten bitmaps. With ten keys queued, the oldest key is
		    // polled and its bitmap dropped before the new one is added, so the eleventh key
		    // evicts the first.
		    if(stringQueue.size()>=10){
		    	 String oldKey=stringQueue.poll();
		    	 bitmapMap.remove(oldKey);
			}
		    bitmapMap.put(key, BitmapDescriptorFactory.fromView(conditionHandle.initPopView(popView, key)));
		    stringQueue.offer(key);
		}
		/**
		 * 点击气泡事件
		 * @param keyId
		 */
		public void selectMark(final String keyId,LatLng ll)
		{
			// modle is null when keyId has no entry. It is captured for the window click and
			// passed as the "modle" extra together with the title.
			final RoadConditionModle modle=conditionHandle.getModleMap().get(keyId);
			// popView is rendered to a bitmap placed at ll with a y offset of 0. The window is
			// shown after the map zooms to ll.
			InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(conditionHandle.initPopView(popView,keyId)),ll, 0, new InfoWindow.OnInfoWindowClickListener() {
				
				@Override
				public void onInfoWindowClick() {
					   Intent intent=new Intent(context,SingleRoadConditionActivity.class);
					   Bundle bundle=new Bundle();
					   bundle.putSerializable("modle", modle);
					   intent.putExtras(bundle);
					   intent.putExtra("title",titleText);
					   startActivity(intent);
				}
			});
			mapUtil.markZoom(ll);
			
			mbaidumap.showInfoWindow(infoWindow);
		}
	/**
	 * 下載信息 
	 * 
	 */
	 private class DownData extends  AsyncTask<Void, Void, Integer>{

		@Override
		protected Integer doInBackground(Void... params) {
			// A result of 2 skips all processing. Any other result runs dataHandle, and a result
			// of 0 also clears and nulls conditionHandle.modles.
			int result=conditionHandle.getData(roadBookId,roadBookId);
			if(result!=2)
			{
			conditionHandle.dataHandle();
			if(result==0)
			{
			 conditionHandle.modles.clear();
			 conditionHandle.modles=null;
			}
			}
			return result;
		}
		protected void onPostExecute(Integer status)
		{   
			// A result of 2 only shows the no-data toast and leaves the markers untouched.
			if(status==2)
			{   
				TalvatorToast.makeTalvatorToastCenter(context, "暂无路况信息", Toast.LENGTH_SHORT);
			}
			else
		    {        
				// Any result other than 2 redraws the markers from the handle, and only a result
				// of 1 saves the models under roadBookId through RoadConditionImpl.
				conditionHandle.initMark(mbaidumap,null);
			    if(status==1){
				RoadConditionImpl condition=new RoadConditionImpl(context);
				condition.saveRoadCondition(conditionHandle.modles, roadBookId);
			   }
			  super.onPostExecute(status);	
		    }
			 
		}
	 }
}

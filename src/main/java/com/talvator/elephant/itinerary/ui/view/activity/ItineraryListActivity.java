/*
 * Main itinerary list screen: the layout is wrapped in a SlideFrameLayout that finishes the
 * activity when a rightward slide completes, and the user's city is worked out before MainFragment
 * is added. With a network connection, an AsyncTask first tries the address cached by
 * PreferenceUtils, then reverse-geocodes the device location, then falls back to an IP lookup. The
 * city it finds has its last character trimmed and is posted to mHandler, which updates the label,
 * attaches MainFragment and starts its first load. Without a network connection only the cached
 * address is read, and that path adds no fragment.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.AreaModel;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.enums.BaiduCoordType;
import com.talvator.elephant.itinerary.model.params.GeocoderParamsModel;
import com.talvator.elephant.itinerary.ui.view.fragment.MainFragment;
import com.talvator.elephant.itinerary.ui.view.share.SlideFrameLayout;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.LocationHandle;
import com.talvator.elephant.itinerary.util.impl.GeocoderHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

/**
 * 行程列表主界面
 */
public class ItineraryListActivity extends FragmentHelperActivity implements
		View.OnClickListener {
	private ProgressBar locationPB;
	private TextView locationTV;
	private LinearLayout searchLayout = null;
	private LinearLayout productSearch=null;

	private LocationHandle locationHandle = null;
	/**
	 * Trimmed city name, null until a location resolves; a search tap before then passes null to
	 * the filter screen.
	 */
	private String currentCity = null;// 定位城市名字
	/**
	 * Kept so that onDestroy can cancel a location lookup that is still running.
	 */
	private AsyncTask<Void, Void, AreaModel> asyncTask=null;
	private Activity mContext=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent and then added to the slide frame, so views are looked up on v
		// rather than on the activity.
		View v = getLayoutInflater().inflate(R.layout.itinerary_list_activity, null);
		SlideFrameLayout slideFrameLayout = new SlideFrameLayout(this);
		slideFrameLayout.addView(v);
		slideFrameLayout
				.setDirection(SlideFrameLayout.SlideDirection.RIGHT);
		setContentView(slideFrameLayout);
		slideFrameLayout.setOnSlideListener(new SlideFrameLayout.OnSlideListener() {
			@Override
			public void onSlideFinish() {
				ItineraryListActivity.this.finish();
			}
		});
		mContext=this;
		locationPB = (ProgressBar) v.findViewById(R.id.talvator_itinerary_activity_pb);
		locationHandle = new LocationHandleImpl(
				new HttpHandleImpl(new GeocoderHttpParseImpl(), this), this);
		locationTV = (TextView) v.findViewById(R.id.talvator_itinerary_activity_location);
		productSearch = (LinearLayout) v.findViewById(R.id.product_search);
		searchLayout = (LinearLayout) v.findViewById(R.id.talvator_itinerary_search);
		searchLayout.setOnClickListener(this);
		getLocation();
	}

	@Override
	protected void onDestroy() {
		if(asyncTask!=null){
			// Once cancelled, AsyncTask calls onCancelled instead of onPostExecute, so no message
			// reaches the handler after the activity is destroyed.
			asyncTask.cancel(true);
		}
		super.onDestroy();
	}
	
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.talvator_itinerary_search:
			Intent intent = new Intent(ItineraryListActivity.this,
					ConditionFilterActivity.class);
			intent.putExtra("mark", 2);
			intent.putExtra("current_city", currentCity);
			startActivity(intent);
			break;
		}
	}

	private void getLocation() {
		if (NetworkHelper.isNetworkConnected(this)) {
			asyncTask=new AsyncTask<Void, Void, AreaModel>() {
				@Override
				protected void onPreExecute() {
					locationTV.setText("正在定位...");
					super.onPreExecute();
				}
				@Override
				protected AreaModel doInBackground(Void... params) {
					// A cached address skips both location and network lookups. A successfully
					// geocoded area is cached below, so later launches reuse it instead of
					// locating again.
					AreaModel areaModel=PreferenceUtils.getInstance(mContext).getUserCurrentAddress();
					if(areaModel==null){
						CoordinateModel coordinateModel = locationHandle.getCurrentLocation(ItineraryListActivity.this);
						// Both coordinates must be non-null and non-empty; otherwise the area
						// comes from the IP lookup.
						if (coordinateModel != null &&!coordinateModel.getLatitude().equals("") &&!coordinateModel.getLongitude().equals("")) {
							GeocoderParamsModel geocoderParamsModel = new GeocoderParamsModel();
							geocoderParamsModel.setAk("YOUR_BAIDU_AK");
							geocoderParamsModel.setCoordtype(BaiduCoordType.Bdll);
							geocoderParamsModel.setCoordinateModel(coordinateModel);
							// Any exception while geocoding or caching falls back to the IP
							// lookup. A null result from getAreaByLocation throws at
							// setCoordinateModel and ends up there too. An IP result is never
							// cached.
							try {
								areaModel = locationHandle.getAreaByLocation(geocoderParamsModel);
								areaModel.setCoordinateModel(coordinateModel);
								PreferenceUtils.getInstance(mContext).setUserCurrentAddress(areaModel);
							}catch (Exception e) {
								e.printStackTrace();
								areaModel = locationHandle.getAreaByIp();
							}
						} else {
							areaModel = locationHandle.getAreaByIp();
						}
					}
					return areaModel;
				}

				@Override
				protected void onPostExecute(AreaModel areaModel) {
					// With a null area no message is sent, so the label keeps its loading text and
					// no fragment is added; the progress bar is hidden either way.
					if(areaModel!=null){
						currentCity=areaModel.getCity();
						// Drops the final character, e.g. "上海市" becomes "上海"; a name without such
						// a suffix also loses its last character.
						if(!TextUtils.isEmpty(currentCity)){
							// 去掉城市名末尾的“市”等后缀
							currentCity=currentCity.substring(0,currentCity.length()-1);
						}
						// The city goes through mHandler so that label and fragment updates happen
						// in handleMessage.
						Message msg = mHandler.obtainMessage();
						msg.obj = currentCity;
						msg.sendToTarget();
					}
					locationPB.setVisibility(View.GONE);
					super.onPostExecute(areaModel);
				}
			};
			asyncTask.execute();
		}else {

			AreaModel areaModel = PreferenceUtils.getInstance(mContext)
					.getUserCurrentAddress();
			if (areaModel != null) {
				currentCity = areaModel.getCity();
			}
			// The offline path trims the city the same way but leaves the fragment container
			// empty.
			if (!TextUtils.isEmpty(currentCity)) {
				currentCity = currentCity.substring(0,
						currentCity.length() - 1);
				locationTV.setText(currentCity);
			} else {
				locationTV.setText("未知");
				TalvatorToast.makeTalvatorToastCenter(this, "网络异常，定位失败！",
						Toast.LENGTH_LONG);
			}
			locationPB.setVisibility(View.GONE);
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and can touch views and fragments.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null or empty city is shown as "未知". The fragment receives the city,
			// or null when obj is null.
			locationTV.setText(msg.obj == null || TextUtils.isEmpty(String.valueOf(msg.obj))?"未知":String.valueOf(msg.obj));
			MainFragment mainFragment = MainFragment.newIntance(msg.obj!=null?String.valueOf(msg.obj):null);
			// The city is passed both as the factory argument and through setCurrentCity.
			mainFragment.setCurrentCity(msg.obj!=null?String.valueOf(msg.obj):null);
			addSingleFragment(R.id.itinerary_list_fragment, mainFragment);
			commit();
			// Runs the pending commit right away, so the fragment has been added before
			// loadFirstData is called on it.
			getSupportFragmentManager().executePendingTransactions();
			mainFragment.loadFirstData();
		}
	};


}

/*
 * Runs the app's main screen: a tabbed pager with filter, city, personal and publish controls.
 * onCreate starts an update check, application services, push binding and the chat connection
 * listener, then hands pager setup, location and receiver registration to MainHandle; onDestroy
 * stops and unregisters them. onResume refreshes MainHandle and reloads the avatar only when the
 * user goes from logged out to logged in. The filter and city screens are started with request
 * codes, and their results go back to MainHandle only when the request code and the result code
 * match.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.Utils;
import com.talvator.elephant.itinerary.events.MainHandle;
import com.talvator.elephant.itinerary.events.OfflineMapDownHelper;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.enums.SettingDialogType;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.model.topic.TourismSpecialBriefViewModel;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.NoRoadBookDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.SettingDialog;
import com.talvator.elephant.itinerary.ui.view.widget.PagerSlidingTabStrip;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.utils.ImageLoaderUtil;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentHelperActivity implements
		View.OnClickListener {
	/**
	 * Extra key under which the filter and city screens return a SearchParamsModel;
	 * onActivityResult reads it for both codes.
	 */
	public static final String FILTER_BACK_WITH_RESULT = "filter_back_with_result";
	/**
	 * Serves as both the request code and the expected result code, so a result is handled only
	 * when both equal 1991.
	 */
	public static final int FILTER_CODE = 1991;
	public static final int CITY_SHIFT_CODE = 1992;
	public static final String EXTRA_DIALOG = "extra_dialog";
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private ViewPager mViewPager;
	private TextView mLocation;
	private ImageView mFilter;
	private ImageView mPerson;
	private LinearLayout filter_linear;
	private LinearLayout publish_linear;
	private HttpCookieHandle cookieHandle;
	private TextView mNewMessage;
	private MainHandle mMainHandle;
	private Context mContext;
	/**
	 * Preference file name and key used by setSharedPreferencesBydata to store the boolean flag.
	 */
	private final String STARTACTIVITY_NAME = "startActivity_Name";
	private final String KEY_GUIDE_ACTIVITY = "Activity_Name";
	/**
	 * Whether the previous onResume saw a logged-in user, so the avatar is loaded once per
	 * logout-to-login change rather than on every resume.
	 */
	private boolean currentLoginState = false;
	private UserModel userModel;
	private MyConnectionListener mConnectionListener;

	public ImageView getmFilter() {
		return mFilter;
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public PagerSlidingTabStrip getPagerSlidingTabStrip() {
		return mPagerSlidingTabStrip;
	}

	public TextView getLocationView() {
		return mLocation;
	}

	/**
	 * Static, so it is shared by every instance; true after onResume and false after onPause.
	 */
	public static boolean isActivity = true;

	public static boolean isActivity() {
		return isActivity;
	}

	public LinearLayout mFilter() {
		return filter_linear;
	}

	public LinearLayout mPublish() {
		return publish_linear;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateResponse) {
				// When an update is reported, the stored flag under KEY_GUIDE_ACTIVITY becomes
				// false.
				if (updateResponse != null && updateResponse.hasUpdate) {
					
					setSharedPreferencesBydata(false);

				}

			}
		});
		setContentView(R.layout.activity_main_slide);
		// Must follow setContentView, because findView looks views up by id in that layout.
		findView();
		mMainHandle = MainHandle.getInstance(this);
		mContext = this;
		cookieHandle = HttpCookieHandleImpl.getInstance(this);
	
		TalvatorApplication.getInstance().start();
		// Location sharing starts only for a logged-in user.
		if(cookieHandle.isLogin()){
			((TalvatorApplication)getApplication()).startShareLocation();
			}
		
		// Push binding starts only when Utils.hasBind reports no existing binding, using the value
		// Utils.getMetaValue returns for "api_key".
		if(!Utils.hasBind(this)){
			 PushManager.startWork(getApplicationContext(),
						0, 
						Utils.getMetaValue(this, "api_key"));
		}
		// Creates the helper for this activity; onDestroy later calls destroy on it.
		OfflineMapDownHelper.getInstance(this);
		mMainHandle.createViewPager();
		mMainHandle.getLocation();
		mMainHandle.registerInternetReceiver();
		mMainHandle.registerMessageReceiver();

		/**
		 * 监听连接状态
		 */
		mConnectionListener = new MyConnectionListener();
		// The listener is kept in a field so onDestroy can remove the same instance.
		EMChatManager.getInstance().addConnectionListener(
				mConnectionListener);

	}

	private void findView() {
		mFilter = (ImageView) findViewById(R.id.talvator_main_filter);
		mFilter.setOnClickListener(this);
		mLocation = (TextView) findViewById(R.id.talvator_main_loaction);
		mLocation.setOnClickListener(this);
		mPerson = (ImageView) findViewById(R.id.talvator_main_personal);
		mPerson.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.talvator_main_viewpager);
		// Keeps three pages on each side of the current page alive instead of rebuilding them when
		// swiping.
		mViewPager.setOffscreenPageLimit(3);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.talvator_main_pagerTabstrip);
		mNewMessage = (TextView) findViewById(R.id.main_new_massage_mark);
		filter_linear = (LinearLayout) findViewById(R.id.filter_linear);
		publish_linear = (LinearLayout) findViewById(R.id.publish_linear);
		publish_linear.setOnClickListener(this);
	}

	public void showNewMessage() {
		if (mNewMessage != null) {
			mNewMessage.setVisibility(View.VISIBLE);
		}
	}

	public void hideNewMessage() {
		if (mNewMessage != null) {
			mNewMessage.setVisibility(View.INVISIBLE);
		}
	}

	public void checkGps(final List<TourismSpecialBriefViewModel> models,
			boolean isFirst, final boolean isLocalEmpty) {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The GPS prompt appears only on the first call, with the GPS provider off and the stored
		// preference allowing the dialog.
		if (isFirst && !locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			if (PreferenceUtils.getInstance(this).getSettingGpsDialog()) {
				SettingDialog dialog = new SettingDialog(this,
						SettingDialogType.GPSSetting);
				dialog.setNotificationListener(new SettingDialog.NotificationListener() {
					@Override
					public void onClick(View view) {
						// Because && binds tighter than ||, this is models == null || (empty &&
						// isLocalEmpty); for example, an empty non-null list with isLocalEmpty
						// false shows no dialog.
						if (models == null || models.size() == 0
								&& isLocalEmpty) {
							NoRoadBookDialog dialog = new NoRoadBookDialog(
									mContext);
							dialog.setSubmitClick(new NoRoadBookDialog.OnClickListener() {

								@Override
								public void onClick(View view) {
									// Switches the pager to its third page.
									mViewPager.setCurrentItem(2);
								}
							});
							dialog.show();
						}
					}
				});
				dialog.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu return true, so the key counts as handled; every other key falls through
		// to the superclass.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitBy2Click();
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * Boxed static flag written by the Timer thread and read on the UI thread, hence volatile.
	 */
	private static volatile Boolean isExit = false;

	private void exitBy2Click() {
		// First back press sets the flag and shows a toast, and a timer clears it after 2000 ms; a
		// second press within that window finishes the activity.
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, before the login check.
		mMainHandle.refresh();
		if (cookieHandle.isLogin()) {
			// The avatar corner radius is 15 dp in pixels: with density 2.0 it is 30.
			if (!currentLoginState) {
				userModel = cookieHandle.getUserInfo();
				ImageLoaderUtil.displayImageSmall(this,
						userModel.getUserIco(), mPerson,
						DisplayOptionFatory.creatRoundHeadOptions((int) (15.0F * AppConstant
								.getDensity(this))), true, userModel.getModifyTime());
			}
			currentLoginState = true;
		} else {
			// Resetting the state to false makes the next logged-in resume load the avatar again.
			mPerson.setImageResource(R.drawable.user_default);
			currentLoginState = false;
		}
		isActivity = true;
	}

	@Override
	protected void onPause() {
		isActivity = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		TalvatorApplication.getInstance().stop();
		((TalvatorApplication) getApplication()).stopShareLocation();
		OfflineMapDownHelper.getInstance(this).destroy();
		mMainHandle.unRegisterInternetReceiver();
		mMainHandle.unRegisterMessageReceiver();
		EMChatManager.getInstance().removeConnectionListener(mConnectionListener);
		super.onDestroy();
	}

	/**
	 * Writes the flag synchronously with commit, overwriting any earlier value.
	 */
	private void setSharedPreferencesBydata(boolean data) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				STARTACTIVITY_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(KEY_GUIDE_ACTIVITY, data);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.talvator_main_filter:
			mMainHandle.startConditionFilterActivity(FILTER_CODE);
			break;
		case R.id.talvator_main_loaction:
			mMainHandle.startCityFilterActivity(CITY_SHIFT_CODE);
			break;
		case R.id.talvator_main_personal:
			// Clears the new-message mark before opening the personal screen.
			hideNewMessage();
			Intent personalIntent = new Intent(this,
					PersonalContentActivity.class);
			startActivity(personalIntent);
			break;
		case R.id.publish_linear:
			// Publishing requires login; otherwise the login screen opens instead.
			HttpCookieHandle httpCookieHandle = new HttpCookieHandleImpl(
					mContext);
			if (httpCookieHandle.isLogin()) {
				Intent intent = new Intent(MainActivity.this,
						CommunityPublishActivity.class);
				startActivity(intent);
			} else {
				gotoLogin();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match; the returned Intent is read without a null check, so the result
		// screen must supply the extra.
		if (requestCode == FILTER_CODE && resultCode == FILTER_CODE) {
			SearchParamsModel searchParamsModel = (SearchParamsModel) data
					.getSerializableExtra(FILTER_BACK_WITH_RESULT);
			mMainHandle.refreshSearchFragmentData(searchParamsModel);
		} else if (requestCode == CITY_SHIFT_CODE
				&& resultCode == CITY_SHIFT_CODE) {
			SearchParamsModel searchParamsModel = (SearchParamsModel) data
					.getSerializableExtra(FILTER_BACK_WITH_RESULT);
			mMainHandle.refreshCityShiftFragmentData(searchParamsModel);
		}
	}

	public void gotoLogin() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		// Passes false under the extra name "this" to the login screen.
		intent.putExtra("this", false);
		mContext.startActivity(intent);
	}

	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(final int error) {
			// The disconnect handling is posted to the UI thread before the broadcast is sent.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// notify listeners that the chat login validation failed
					if (error != -1023 && error == -1014) {
						Intent intentFilter = new Intent(LoginValidationException);
						mContext.sendBroadcast(intentFilter);
					}
				}

			});
		}
	}

	/**
	 * Broadcast action sent when the chat connection reports a login validation failure.
	 */
	private static final String LoginValidationException = "LoginValidationException";

}

/*
 * Application subclass that sets up the app's shared services when the main process starts: chat
 * options, a crash handler, the image loader and a location client. A background task then sets
 * the storage paths, configures location updates and registers a connectivity receiver. Each
 * location fix is rebroadcast inside the app as a CoordinateModel. On a wifi connection the
 * receiver schedules an upload and starts the offline map service. A two-minute timer reports
 * online status while location sharing is on, and stopping it sends one last request with status
 * 0. The contact list is loaded on first use.
 */
package com.talvator.elephant.itinerary;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.connect.auth.QQAuth;
import com.thinkland.juheapi.common.CommonFun;
import com.talvator.elephant.itinerary.business.UserLab;
import com.talvator.elephant.itinerary.business.impl.UserLabImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.encryption.EncryptionHelper;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.domain.User;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.service.OfflineMapDownService;
import com.talvator.elephant.itinerary.sqlite.contentprovider.UserContentProvider;
import com.talvator.elephant.itinerary.sqlite.helper.TalvatorSqliteOpenHelper;
import com.talvator.elephant.itinerary.task.RefreshOnLineTask;
import com.talvator.elephant.itinerary.task.UploadTimerTask;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.SharedPreferencesHelp;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.TalvatorCrashHandler;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.http.Header;

public class TalvatorApplication extends FrontiaApplication {
	private NetworkStatusReceiver networkStatusReceiver=null;
	/**
	 * instance and appContext are assigned only after the process name resolves, so in a process
	 * that returns early getInstance yields null.
	 */
	private static TalvatorApplication instance;
	private static Application appContext;
	private Map<String, User> contactList;
	public static boolean loginSuccess = false;
	/**
	 * Replaced on every fix by the location listener, and null until the first fix arrives.
	 */
	public LatLng LatLngLocation;
	private MyBDlocationListener myBDlocationListener;
	public LocationClient client;
	private LocationClientOption clientOption;
	/**
	 * Sent only with the final offline-status request made by stopShareLocation(true).
	 */
	private Header header;
	private Timer shareTimer;
	/**
	 * Stops startShareLocation from scheduling a second timer. It is cleared only in the finally
	 * block of the request thread, so a start right after a stop is ignored until that request
	 * ends.
	 */
	private boolean isRefreshSatatus = false;
	private UserLab userLab;
	@Override
	public void onCreate() {
		super.onCreate();
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);		
		userLab = new UserLabImpl();
		// getAppName yields null when no running process matches this pid or the match fails
		// lookup. userLab is already set at that point, but nothing after this line runs.
		if (processAppName == null || processAppName.equals("")) {
			return;
		}
		
		appContext = this;
		instance = this;
        //初始化环信
		EMChat.getInstance().init(appContext);
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setAcceptInvitationAlways(false);
		options.setNoticeBySound(false);
		options.setNotifyBySoundAndVibrate(false);
		options.setNotificationEnable(false);

		
		// Runs after the false values above, so the stored sound preference is the one that takes
		// effect.
		options.setNoticeBySound(PreferenceUtils.getInstance(appContext).getSettingMsgSound());
		options.setNoticedByVibrate(PreferenceUtils.getInstance(appContext).getSettingMsgVibrate());
		options.setShowNotificationInBackgroud(false);
		
		//全局异常处理初始化
		Thread.setDefaultUncaughtExceptionHandler(TalvatorCrashHandler.getInstance(this,Thread.getDefaultUncaughtExceptionHandler()));
		// Must be created before initTask runs, because initLocation in the background task
		// configures this client.
		client =new LocationClient(getApplicationContext());

		// The task runs once off the main thread, and the AppConstant paths below are not assigned
		// until doInBackground runs.
		initTask.execute();
		CommonFun.initialize(this);
		//判断登陆成功 同步login到环信
		if (HttpCookieHandleImpl.getInstance(appContext).isLogin()) {			
			EMChat.getInstance().setAppInited();
		}		
		//初始化图片缓存
		initImageLoader(getApplicationContext());
	}
	
	/**
	 * 初始化图片缓存
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"imageloader/Cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Runtime.getRuntime().availableProcessors())
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100 * 1024 * 1024)
				// 缓存到磁盘中的最大容量
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheExtraOptions(
						AppConstant.getWidth_px(context) , AppConstant.getHeight_px(context))
				.writeDebugLogs()
				.diskCache(new UnlimitedDiscCache(cacheDir)).memoryCache(
						new LRULimitedMemoryCache((int) (Runtime.getRuntime()
								.maxMemory() / 8)))
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * An AsyncTask instance can be executed only once, so this field is tied to the single call in
	 * onCreate.
	 */
	private AsyncTask initTask = new AsyncTask() {

		@Override
		protected Object doInBackground(Object... arg0) {
			//baidumap
			SDKInitializer.initialize(TalvatorApplication.this);
			// 创建必要目录
			File SDCARD = Environment.getExternalStorageDirectory();

			String SDRoot = SDCARD.toString();
			// With a root of /storage/emulated/0 this becomes
			// /storage/emulated/0/talvator/img/roadbook/.
			AppConstant.ROAD_BOOK_IMG_PATH = SDRoot + "/talvator/img/roadbook/";
			AppConstant.USER_HEAD_IMG_PATH = SDRoot + "/talvator/img/useread/";
			AppConstant.LOGS_SAVE_PATH = SDRoot + "/talvator/logs/";
			File f1 = new File(AppConstant.USER_HEAD_IMG_PATH);
			File f2 = new File(AppConstant.ROAD_BOOK_IMG_PATH);
			// CACHE_IMG_PATH is not set here and keeps whatever value AppConstant holds.
			File f3 = new File(AppConstant.CACHE_IMG_PATH);
			if (f1.exists() && f1.isDirectory()) {
			} else {
				// mkdirs also creates missing parents such as /talvator/img.
				f1.mkdirs();
			}
			if (f2.exists() && f2.isDirectory()) {
			} else {
				f2.mkdirs();
			}
			if (f3.exists() && f3.isDirectory()) {
			} else {
				f3.mkdirs();
			}
            
			// Created before initLocation, which registers this listener with the client.
			myBDlocationListener = new MyBDlocationListener();
			initLocation();
			registerListener();
			return null;
		}
	};
	/**
	 * baidumap
	 */
	private class MyBDlocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Both LatLngLocation and the broadcast CoordinateModel take latitude and longitude
			// from the same fix.
			LatLngLocation = new LatLng(bdLocation.getLatitude(),
					bdLocation.getLongitude());
			CoordinateModel model = new CoordinateModel();
			model.setLatitude(String.valueOf(bdLocation.getLatitude()));
			model.setLongitude(String.valueOf(bdLocation.getLongitude()));
			model.setOrientation(bdLocation.getDirection());
			Intent intent = new Intent();
			intent.setAction("talvator_location_broad");
			// Setting the package limits delivery to receivers in this app.
			intent.setPackage(getPackageName());
			Bundle bundle = new Bundle();
			// Receivers must read the model under this exact key.
			bundle.putSerializable("location_modle_key", model);
			intent.putExtras(bundle);
			sendBroadcast(intent);

		}

	}
	private void registerListener() {
		networkStatusReceiver = new NetworkStatusReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(networkStatusReceiver, intentFilter);
	}
	public void initLocation() {
		clientOption = new LocationClientOption();
		// Asks for a fix every 1000 ms.
		clientOption.setScanSpan(1000 * 1);//设置扫描时间
		clientOption.setLocationMode(LocationMode.Hight_Accuracy);
		clientOption.setOpenGps(true);
		// 设置定位模式及打开gps
		clientOption.setCoorType("bd09ll");// 设置返回值的坐标类型

		client.setLocOption(clientOption);// 设置定位参数
		client.requestLocation();
		client.registerLocationListener(myBDlocationListener);// 注册监听函数
	}

	public static TalvatorApplication getInstance() {
		return instance;
	}

	/**
	 * For the process with the matching pid, the label lookup only checks that the process name is
	 * an installed package. If the name is not a package name, as with a name like pkg:remote, the
	 * exception is swallowed and the loop goes on, ending with null.
	 */
	private String getAppName(int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	public Map<String, User> getContactList() {
		// Loaded from the content provider once and cached. logout clears it through
		// setContactList(null), so the next call reloads it.
		if (contactList == null) {
			UserContentProvider userContentProvider = new UserContentProvider(
					appContext);
			contactList = userContentProvider.getContactList();
		}

		return contactList;
	}

	/**
	 * 设置联系人列表
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/**
	 * 退出登陆，
	 */
	public void logout() {
		// Steps run in order, and an exception in any step skips the rest and is only printed.
		try {
			TalvatorSqliteOpenHelper.getInstance(appContext).closeDb();
			HttpCookieHandleImpl.getInstance(appContext).logout();
			setContactList(null);
			QQAuth mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", appContext);
			if (mQQAuth.isSessionValid()) {
				mQQAuth.logout(appContext);
			}
			EMChatManager.getInstance().logout();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public boolean isLogin(){
		return HttpCookieHandleImpl.getInstance(appContext).isLogin();
	}

	public void start() {
		// Checking isStarted avoids a second start on a running client.
		if (!client.isStarted()) {
			client.start();
		}
	}

	public void stop() {
		client.stop();
	}

	public void setHeader(Header header) {
		this.header = header;
	}
 
 	public String getEasemobUserName() {
 		// When no user info is stored, getUserName returns an empty string and that is what gets
 		// encrypted.
 		return EncryptionHelper.encryptAccount(getUserName());
	}
	
	public String getUserName() {
		UserModel userModel = HttpCookieHandleImpl.getInstance(appContext)
		.getUserInfo();
		if(userModel != null){		
			return userModel.getAccount();
		}else {
			return "";
		}
	}
	

	public LocationClient getClient() {
		return client;
	}

	public void startShareLocation() {
		// Starts only when no timer is active and the stored share setting is on. The task runs at
		// once and then every 120000 ms, which is two minutes.
		if (!isRefreshSatatus && SharedPreferencesHelp.getShareLocationStatus(this)) {
			shareTimer = new Timer();
			shareTimer.schedule(new RefreshOnLineTask(this), 0, 1000 * 120);
			isRefreshSatatus = true;
		}
	}

	public void stopShareLocation() {
		stopShareLocation(false);
	}
	
	public void stopShareLocation(boolean isLoginOut) {
		if (isRefreshSatatus) {
			try {
				// Cancelling stops further RefreshOnLineTask runs. The status=0 request is then
				// sent on a new thread to keep network work off the caller's thread.
				shareTimer.cancel();

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							HttpHandle httpHandle = new HttpHandleImpl(
									new DefaultHttpParseImpl(), instance,HttpCookieHandleImpl.getInstance(instance));
							BaseParamsModel paramsModel = new BaseParamsModel();
							paramsModel
									.setBaseUrl(TalvatorConfigurationSetting.UpdateOnlineStatus
											+ "?status=0");
							paramsModel.setMethod(Method.Get);
							// On logout the header saved through setHeader is attached.
							if (isLoginOut) {
								List<Header> headers = new ArrayList<Header>();
								headers.add(header);
								paramsModel.setArrHeader(headers);
							}
							httpHandle.request(paramsModel);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (HttpException e) {
							e.printStackTrace();
						}catch (LoginValidationException e) {
							e.printStackTrace();
						}finally {
							// The flag is cleared whether or not the request succeeded, which
							// allows the next startShareLocation.
							isRefreshSatatus = false;
						}

					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private class  NetworkStatusReceiver extends BroadcastReceiver {									

		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered only for CONNECTIVITY_ACTION, so this check passes for
			// every broadcast it gets.
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				// Without wifi, listeners are told through a local broadcast. With wifi, the
				// photo upload is scheduled and the offline map service is started.
				if (!NetworkHelper.isWifiConnected(context)) {
					Intent localIntent = new Intent();
					localIntent.setAction("offline_handle_action");
					// Listeners on offline_handle_action receive handle_type -2 for a connection
					// that is not wifi.
					localIntent.putExtra("handle_type", -2);
					LocalBroadcastManager.getInstance(TalvatorApplication.this).sendBroadcast(
							localIntent);

				} else {
					// Each wifi connectivity change creates a new Timer that runs the upload task
					// once with no delay.
					Timer timer = new Timer();
					timer.schedule(new UploadTimerTask(TalvatorApplication.this), 0);
					startService(new Intent(TalvatorApplication.this,
							OfflineMapDownService.class));
				}
			}
		};
	}
}

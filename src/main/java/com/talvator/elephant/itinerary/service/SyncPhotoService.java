/*
 * Refreshes the local album list from the server and announces each result as a text broadcast on
 * a single action. onCreate builds the collaborators once per service instance. onHandleIntent
 * builds an album-list request, and syncMedia blocks on a latch until a callback answers or two
 * minutes pass. Unlike the album service, this one also runs without a signed-in user, using an
 * empty timestamp, isNewest false and a null account. syncPictureDataList and downloadPictures
 * fetch one album's photo list and then download each photo through AlbumLab.
 */
package com.talvator.elephant.itinerary.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talvator.elephant.itinerary.business.AlbumLab;
import com.talvator.elephant.itinerary.business.impl.AlbumLabImpl;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.exception.TalvatorException;
import com.talvator.elephant.itinerary.model.AlbumViewModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.PhotoViewModel;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.AlbumParamsModel;
import com.talvator.elephant.itinerary.util.DateConvert;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpFileHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.DateConvertImpl;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpFileHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SyncPhotoService extends IntentService {
	public static final String TAG = "SyncPhotoService";
	/**
	 * 返回错误消息
	 */
	public static final String EXTRA_BACK_MSG = "extra_back_msg";

	/**
	 * 定义广播请求的键值
	 */
	public static final String NOTIFICATION_TYPE_MSG = "android.intent.action.MSG";

	private HttpCookieHandle cookieHandle = null;
	private HttpHandle handle = null;
	private ContentResolver contentResolver = null;
	private DateConvert dateConvert = null;
	private AlbumLab albumLab = null;
	private Context context = null;
	private HttpFileHandle fileHandler = null;
	
	public SyncPhotoService() {
		super(TAG);
	}
	
	public SyncPhotoService(String name) {
		super(name);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set once in onCreate and reused by every intent this instance handles, because
		// IntentService calls onCreate before the first onHandleIntent.
		contentResolver = this.getContentResolver();
		dateConvert = new DateConvertImpl();
		context = this;
		cookieHandle = HttpCookieHandleImpl.getInstance(this);
		handle = new HttpHandleImpl(new DefaultHttpParseImpl(),this, HttpCookieHandleImpl.getInstance(this));
		albumLab = AlbumLabImpl.get(context);
		
		fileHandler = new HttpFileHandleImpl();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		new Runnable() {
			@Override
			public void run() {
				// 更新相册数据
				UserModel user = getUserModel();
				// handle comes from a constructor call in onCreate, so it is non-null here once
				// onCreate has completed.
				if (handle != null) {
					String strNewTimestamp = "";
					boolean isNewest = false;
					// Without a signed-in user, the timestamp stays empty, isNewest stays false
					// and syncMedia receives a null account.
					if (user != null) {
						strNewTimestamp =  albumLab.getMaxTimeStamp(user.getAccount());
						isNewest = true;
					}
					
					AlbumParamsModel albumParamsModel = new AlbumParamsModel();
					albumParamsModel.setStrTimestamp(strNewTimestamp);
					albumParamsModel.setIsNewest(isNewest);
					albumParamsModel.setBaseUrl(TalvatorConfigurationSetting.LoadAlbumList);
					albumParamsModel.setMethod(Method.Get);
					
					syncMedia(albumParamsModel, user != null ? user.getAccount() : null);
					
				}
			}

		}.run();
	}
	
	private UserModel getUserModel() {
		UserModel user = null;
		if (cookieHandle != null) {
			user = cookieHandle.getUserInfo(); 
		}
		return user;
	}
	
	private void syncMedia(AlbumParamsModel albumParamsModel, final String accountName) {
		final CountDownLatch done = new CountDownLatch(1);
		albumLab.getAllAlbumFromServer(albumParamsModel,
				new RequstCallBack<GenericsResultModel<List<AlbumViewModel>>>() {
					public void success(
							GenericsResultModel<List<AlbumViewModel>> result) {
						super.success(result);
						// Every branch ends at the same countDown. Success sends only text
						// broadcasts, never a status one, and a status other than "ok" in any
						// letter case counts as a server error.
						if (result != null) {
							if (result.getStatus().equalsIgnoreCase(
									"ok")) {
								List<AlbumViewModel> albumViewModels = result.getData();
								if (albumViewModels != null) {
									albumLab.updateAlbumData(
											albumViewModels, accountName);
									notificationMsg("同步相册数据成功");
								} else {
									notificationMsg("返回相册数据为空");
								}
								
							} else {
								notificationMsg("服务器异常");
							}
						} else {
							notificationMsg("返回相册数据为空");
						}
						done.countDown();
					}

					@Override
					public void failed(Object obj) {
						super.failed(obj);
						// A null failure payload sends nothing but still releases the wait.
						if (obj != null) {
							notificationMsg(String.valueOf(obj));
						}
						done.countDown();
					}

					@Override
					public void exception(Exception e) {
						super.exception(e);
						notificationMsg("同步数据出现异常!");
						done.countDown();
					}
				});
		// The request runs on its own thread; wait for its answer so the service outlives it.
		try {
			// A timeout or interrupt ends the wait without a broadcast; the interrupt flag is
			// restored on the worker thread.
			done.await(2, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * Asks AlbumLab for the photos of one album, passing savedPath through, and starts the
	 * downloads from the success callback. Unlike syncMedia, this method has no latch, so nothing
	 * here waits for the callback.
	 */
	private void syncPictureDataList(final AlbumViewModel albumViewModel, final List<String> savedPath){
		try {
			albumLab.getAllPictureFromServer(albumViewModel, savedPath, new RequstCallBack<GenericsResultModel<List<PhotoViewModel>>>() {
				@Override
				public void success(
						GenericsResultModel<List<PhotoViewModel>> result) {
					super.success(result);
					if (result != null) {
						if (result.getStatus().equalsIgnoreCase("ok")) {
							List<PhotoViewModel> photoViewModels = result.getData();
							if (photoViewModels != null) {
								// A TalvatorException is only printed as a stack trace; no
								// broadcast tells listeners that the downloads stopped.
								try {	
									//下载图片
									downloadPictures(photoViewModels);
								} catch (TalvatorException e) {
									e.printStackTrace();
								}
							}
						} else {
							notificationMsg("服务器错误");
						}
					} else {
						notificationMsg("返回数据失败");
					}
					
				}
		
				// Failures and exceptions reported through the callback reach only the base class;
				// no broadcast is sent for them.
				@Override
				public void failed(Object obj) {
					super.failed(obj);
				}
				
				@Override
				public void exception(Exception e) {
					super.exception(e);
				}
			});
		} catch (Exception e) {
			// Reached when getAllPictureFromServer throws to this caller. The failure is logged
			// and reported as a text broadcast.
			Log.d(TAG,"从服务器同步图片失败." + e.getMessage());
			notificationMsg("从服务器同步图片失败.");
		}
	}
	
	/**
	 * Downloads in list order and stops at the first TalvatorException. Photos fetched before it stay
	 * downloaded.
	 */
	private void downloadPictures(List<PhotoViewModel> photoModels) throws TalvatorException{
		for (PhotoViewModel photoViewModel : photoModels) {
			albumLab.downloadPicture(photoViewModel);
		}
	}
	
	/**
	 * Uses the generic MSG action rather than the class-specific actions of the album and picture
	 * services, so any receiver of that action gets these texts.
	 */
	private void notificationMsg(String msg) {
		Intent intent = new Intent();
		intent.setAction(NOTIFICATION_TYPE_MSG);
		intent.putExtra(EXTRA_BACK_MSG, msg);
		super.sendBroadcast(intent);
	}
}

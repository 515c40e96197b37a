/*
 * Pulls the signed-in user's albums from the server, merges them into the local album store and
 * reports the outcome through broadcasts. onHandleIntent reads the user from the cookie handler
 * and asks AlbumLab for the newest local timestamp. It sends an album-list request built from that
 * timestamp, and syncHandle waits on a latch until a callback has run or two minutes pass. Each
 * outcome sends a text broadcast. Every outcome except a failure with a null payload also sends a
 * status broadcast whose value is EXTRA_SYNC_OK or EXTRA_SYNC_FAIL.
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
import com.talvator.elephant.itinerary.model.AlbumViewModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.AlbumParamsModel;
import com.talvator.elephant.itinerary.util.DateConvert;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpFileHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SyncAlbumService extends IntentService {
	public static final String TAG = "SyncAlbumService";
	
	/**
	 * 本地相册数据已经更新
	 */
	public static final String EXTRA_SYNC_OK = "extra_sync_ok";
	/**
	 * 本地相册数据同步失败
	 */
	public static final String EXTRA_SYNC_FAIL = "extra_sync_fail";
	
	
	/**
	 * 返回错误消息
	 */
	public static final String EXTRA_BACK_MSG = "extra_back_msg";

	/**
	 * 定义广播请求的键值
	 */
	public static final String NOTIFICATION_TYPE_SYNCALBUMSERVICE_MSG = "android.intent.action.SyncAlbumService.MSG";
	/**
	 * Both actions carry their payload under EXTRA_BACK_MSG. On this action the payload is
	 * EXTRA_SYNC_OK or EXTRA_SYNC_FAIL, used as values rather than as extra keys.
	 */
	public static final String NOTIFICATION_TYPE_SYNCALBUMSERVICE_SYNC_STATUS = "android.intent.action.SyncAlbumService.SYNC_STATUS";

	private HttpCookieHandle cookieHandle = null;
	private HttpHandle handle = null;
	private ContentResolver contentResolver = null;
	private DateConvert dateConvert = null;
	private AlbumLab albumLab = null;
	private Context context = null;
	private HttpFileHandle fileHandler = null;
	
	public SyncAlbumService() {
		super(TAG);
	}

	public SyncAlbumService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Both collaborators are fetched on each intent because onCreate is not overridden here.
		// getUserModel relies on cookieHandle being set first.
		cookieHandle = HttpCookieHandleImpl.getInstance(this);
		albumLab = AlbumLabImpl.get(this);
		Log.d(TAG, "start update albumservice");

		// The sync runs on this worker thread and waits for the answer, so broadcasts go out before
		// onHandleIntent returns.
		new Runnable() {
			@Override
			public void run() {
				// 更新本地相册数据
				UserModel user = getUserModel();
				if (user != null) {
					String strNewTimestamp = albumLab.getMaxTimeStamp(user.getAccount());
					AlbumParamsModel albumParamsModel = new AlbumParamsModel();
					albumParamsModel.setStrTimestamp(strNewTimestamp);
					boolean isNewest = true;
					albumParamsModel.setIsNewest(isNewest);
					albumParamsModel.setBaseUrl(TalvatorConfigurationSetting.LoadAlbumList);
					albumParamsModel.setMethod(Method.Get);
					syncHandle(albumParamsModel, user.getAccount());
				} else {
					// Without a signed-in user no request is made and only the text broadcast goes
					// out. No status broadcast is sent, so status listeners hear nothing for this
					// intent.
					notificationMsg("用户未登陆");
				}
			}
		}.run();
	}
	
	private void syncHandle(AlbumParamsModel albumParamsModel, final String accountName) {
		// The count is one, so whichever callback runs first releases the wait. If the callback
		// fires on this thread before await, await returns at once.
		final CountDownLatch done = new CountDownLatch(1);
		albumLab.getAllAlbumFromServer(albumParamsModel,
				new RequstCallBack<GenericsResultModel<List<AlbumViewModel>>>() {
					public void success(
							GenericsResultModel<List<AlbumViewModel>> result) {
						super.success(result);
						if (result != null) {
							// The status check ignores case, so "OK" and "ok" both count as
							// success; any other status reports a server error.
							if (result.getStatus().equalsIgnoreCase(
									"ok")) {
								List<AlbumViewModel> albumViewModels = result.getData();
								if (albumViewModels != null) {
									// accountName is the account read at the start of this run,
									// captured as a final parameter so the callback can use it.
									albumLab.updateAlbumData(
											albumViewModels, accountName);
									notificationMsg("同步相册数据成功");
									notificationSyncStatus(EXTRA_SYNC_OK);								
								} else {
									notificationMsg("返回相册数据为空");
									notificationSyncStatus(EXTRA_SYNC_FAIL);	
								}
							} else {
								notificationMsg("服务器异常");
								notificationSyncStatus(EXTRA_SYNC_FAIL);	
							}
						} else {
							notificationMsg("返回相册数据为空");
							notificationSyncStatus(EXTRA_SYNC_FAIL);	
						}
						done.countDown();
					}

					@Override
					public void failed(Object obj) {
						super.failed(obj);
						// A failure with a null payload sends neither broadcast but still releases
						// the latch.
						if (obj != null) {
							notificationMsg(String.valueOf(obj));
							notificationSyncStatus(EXTRA_SYNC_FAIL);	
						}
						done.countDown();
					}

					@Override
					public void exception(Exception e) {
						super.exception(e);
						notificationMsg("同步数据出现异常!");
						notificationSyncStatus(EXTRA_SYNC_FAIL);	
						done.countDown();
					}
				});
		try {
			// If no callback arrives within two minutes, the wait gives up and onHandleIntent
			// returns with no broadcast. An interrupt is re-flagged on the thread rather than
			// swallowed.
			done.await(2, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
	private UserModel getUserModel() {
		UserModel user = null;
		if (cookieHandle != null) {
			user = cookieHandle.getUserInfo(); 
		}
		return user;
	}
	

	/**
	 * Sends an implicit broadcast on the MSG action, so any receiver registered for that action
	 * gets the text.
	 */
	private void notificationMsg(String msg) {
		Intent intent = new Intent();
		intent.setAction(NOTIFICATION_TYPE_SYNCALBUMSERVICE_MSG);
		intent.putExtra(EXTRA_BACK_MSG, msg);
		super.sendBroadcast(intent);
	}
	
	private void notificationSyncStatus(String msgstatus) {
		Intent intent = new Intent();
		intent.setAction(NOTIFICATION_TYPE_SYNCALBUMSERVICE_SYNC_STATUS);
		intent.putExtra(EXTRA_BACK_MSG, msgstatus);
		super.sendBroadcast(intent);
	}
}

/*
 * Refreshes the photo metadata of one locally stored album from the server. onHandleIntent reads
 * the album's server id from the intent and looks the album up through AlbumLab. When the album is
 * found, syncPictureMeta requests its photo list and updates each photo's metadata against that
 * album, waiting on a latch for up to two minutes. The only broadcast sent is the text message
 * when no local album matches; success, failure and timeout stay silent.
 */
package com.talvator.elephant.itinerary.service;

import android.app.IntentService;
import android.content.Intent;

import com.talvator.elephant.itinerary.business.AlbumLab;
import com.talvator.elephant.itinerary.business.impl.AlbumLabImpl;
import com.talvator.elephant.itinerary.model.AlbumModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.PhotoViewModel;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpFileHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpFileHandleImpl;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SyncPictureService extends IntentService {
	public static final String TAG = "SyncPictureService";
	/**
	 * 要同步的相册服务器ID
	 */
	public static final String EXTRA_ALBUM_SERVER_ID = "extra_album_server_id";

	/**
	 * 返回错误消息
	 */
	public static final String EXTRA_BACK_MSG = "extra_back_msg";

	/**
	 * These are status values that notificationSyncStatus sends under EXTRA_BACK_MSG, not extra
	 * keys of their own.
	 */
	public static final String EXTRA_SYNC_FAIL = "extra_sync_fail";
	public static final String EXTRA_SYNC_OK = "extra_sync_ok";
	
	/**
	 * 定义广播请求的键值
	 */
	public static final String NOTIFICATION_TYPE_SYNCPICTURESERVICE_MSG = "android.intent.action.SyncPictureService.MSG";
	public static final String NOTIFICATION_TYPE_SYNCPICTURESERVICE_SYNC_STATUS = "android.intent.action.SyncPictureService.SYNC_STATUS";
	

	private AlbumLab albumLab = null;
	private HttpFileHandle fileHandler = null;
	private HttpCookieHandle cookieHandle = null;
	private HttpHandle handle = null;
	
	
	/**
	 * fileHandler is set only in the no-argument constructor; albumLab is set once the service has
	 * its Context, in onHandleIntent.
	 */
	public SyncPictureService() {
		super(TAG);
		fileHandler = new HttpFileHandleImpl();
	}
	
	
	
	/**
	 * This constructor leaves fileHandler null.
	 */
	public SyncPictureService(String name) {
		super(name);
	}



	@Override
	protected void onHandleIntent(final Intent intent) {
		// Fetched per intent because onCreate is not overridden. albumLab must be set before the
		// runnable uses it.
		cookieHandle = HttpCookieHandleImpl.getInstance(this);
		albumLab = AlbumLabImpl.get(this);

		// Calling run() on an unstarted Thread executes the body on the calling IntentService
		// worker thread. The latch wait in syncPictureMeta therefore keeps onHandleIntent from
		// returning early.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A missing extra gives null, which is passed straight to the lookup.
				String strAlbumServerId = intent.getStringExtra(EXTRA_ALBUM_SERVER_ID);
				AlbumModel album = albumLab.getAlbumModelByServerId(strAlbumServerId);
				if (album != null) {
					syncPictureMeta(album);
				} else {
					notificationMsg("本地没有相册");
				}
			}
		}).run();

		
	}
	
	private void syncPictureMeta(final AlbumModel albumModel) {
		final CountDownLatch done = new CountDownLatch(1);
		albumLab.getPictureFromServerByServerId(albumModel, new RequstCallBack<GenericsResultModel<List<PhotoViewModel>>>() {
			
			@Override
			public void success(GenericsResultModel<List<PhotoViewModel>> result) {
				super.success(result);
				if (result != null) {
					if (result.getStatus().equalsIgnoreCase(
							"ok")) {
						List<PhotoViewModel> photoModels = result.getData();
						// A null or empty list, a status other than "ok" or a null result leaves
						// local metadata untouched and sends no broadcast.
						if (photoModels != null && photoModels.size() > 0) {
							for (PhotoViewModel photoViewModel : photoModels) {
								// Each photo is updated against the same album that was passed in,
								// in the order of the server's list.
								albumLab.upDatePictureMeta(photoViewModel,albumModel);
							}
						}
					}
				}
				done.countDown();
			}
			
			@Override
			public void failed(Object obj) {
				super.failed(obj);
				done.countDown();
			}
			
			@Override
			public void exception(Exception e) {
				super.exception(e);
				done.countDown();
			}
		});
		// The request runs on its own thread; wait for its answer so the service outlives it.
		try {
			// If no callback arrives within two minutes, the worker moves on with nothing
			// reported; an interrupt keeps its flag.
			done.await(2, TimeUnit.MINUTES);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
	private void notificationMsg(String msg) {
		Intent intent = new Intent();
		intent.setAction(NOTIFICATION_TYPE_SYNCPICTURESERVICE_MSG);
		intent.putExtra(EXTRA_BACK_MSG, msg);
		super.sendBroadcast(intent);
	}
	
	private void notificationSyncStatus(String msgstatus) {
		Intent intent = new Intent();
		intent.setAction(NOTIFICATION_TYPE_SYNCPICTURESERVICE_SYNC_STATUS);
		intent.putExtra(EXTRA_BACK_MSG, msgstatus);
		super.sendBroadcast(intent);
	}
	
	private UserModel getUserModel() {
		UserModel user = null;
		if (cookieHandle != null) {
			user = cookieHandle.getUserInfo(); 
		}
		return user;
	}
	
}

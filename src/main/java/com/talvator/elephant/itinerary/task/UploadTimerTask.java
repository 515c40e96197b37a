/*
 * A timer task that, each time it fires, starts UploadPhotoService with an explicit intent
 * carrying the AUTO_UPLOAD action, using the context given at construction.
 */
package com.talvator.elephant.itinerary.task;

import android.content.Context;
import android.content.Intent;

import com.talvator.elephant.itinerary.service.UploadPhotoService;

import java.util.TimerTask;

/**
 * 定时启动照片自动上传服务
 */

public class UploadTimerTask extends TimerTask {
	//上下文
	private Context mContext = null;
	
	public UploadTimerTask(Context context)
	{
		this.mContext = context;
	}
	
	@Override
	public void run() {
		//开始后台上传数据
		Intent autoUploadIntent = new Intent(mContext,UploadPhotoService.class);
		autoUploadIntent.setAction("android.intent.action.AUTO_UPLOAD");
		mContext.startService(autoUploadIntent);
	}
}

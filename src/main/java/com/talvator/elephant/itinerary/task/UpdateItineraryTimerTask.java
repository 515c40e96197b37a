package com.talvator.elephant.itinerary.task;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

/**
 * 自动更新自己行程的Timer
 */

public class UpdateItineraryTimerTask extends TimerTask
{
	//上下文
	private Context mContext = null;
	
	/**
	 * 初始化自动更新定时器
	 * @param context 上下文
	 */
	public UpdateItineraryTimerTask(Context context)
	{
		this.mContext = context;
	}
	
	@Override
	public void run()
	{
		//开始后台上传数据
		Intent autoUpdateItinerary = new Intent();
		// The service is picked by this action string within this app's package, with no component set.
		autoUpdateItinerary.setAction("com.talvator.elephant.itinerary.UpLoadService");
		autoUpdateItinerary.setPackage(mContext.getPackageName());
		mContext.startService(autoUpdateItinerary);
	}
}

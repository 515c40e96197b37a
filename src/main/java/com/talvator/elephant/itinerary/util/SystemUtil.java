package com.talvator.elephant.itinerary.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Debug;

public class SystemUtil {
	private Context mContext = null;
	private ActivityManager activityManager = null;
	private ActivityManager.MemoryInfo memoryInfo = null;	
	public SystemUtil(Context context) {
		this.mContext = context;
		activityManager = (ActivityManager) mContext
		.getSystemService(Context.ACTIVITY_SERVICE);
		memoryInfo = new ActivityManager.MemoryInfo();
		// Available memory is sampled only here, so getAvailMemory returns this snapshot, not a
		// fresh reading.
		this.getMemInfo();
	}

	// 获取系统内存信息
	private void getMemInfo() {
		activityManager.getMemoryInfo(memoryInfo);
	}

	/**
	 * 获取虚拟机堆最大内存
	 * @return
	 */
	public static long getMaxMemory(){
		// This is the heap limit of this process's VM, not device memory.
		return Runtime.getRuntime().maxMemory();
	}
	
	/**
	 * 获取剩余内存
	 * @return
	 */
	public long getAvailMemory(){
		return memoryInfo.availMem;
	}
	
	/**
	 * 获取该进程的分配的内存
	 * @return
	 */
	public static long getNativeHeapAllocatedSize(){
		return Debug.getNativeHeapAllocatedSize();
	}
	
	/**
	 * Registers a receiver that only this app's broadcasts reach where Android has the flag for it
	 * (API 33 on), and as an ordinary receiver below that.
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}
}

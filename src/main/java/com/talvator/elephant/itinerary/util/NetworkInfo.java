package com.talvator.elephant.itinerary.util;

/**
 * <p>Title:NetworkInfo </p>
 * <p>Description:网络状态 </p>
 */
public interface NetworkInfo {
	/**
	 * 判断gprs网络是否连接
	 * 
	 * @return
	 */
	public boolean gprsIsConnected();

	/**
	 * 判断wifi网络是否可用
	 * 
	 * @return 网络可用返回true,不可用返回false
	 */
	public boolean wifiIsConnected();
	
	/**
	 * gps是否打开
	 * @return
	 */
	public boolean gpsIsOpen();
}

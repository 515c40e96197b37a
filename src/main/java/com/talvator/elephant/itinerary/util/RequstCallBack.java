package com.talvator.elephant.itinerary.util;

/**
 * 该类描述:
 * 异步网络请求返回处理
 */
public abstract class RequstCallBack<T> {
	/**
	 * 请求成功返回数据T resultInfo,resultInfo 根据功能选择是否为空
	 * @param resultInfo
	 */
	public void success(T resultInfo) {

	}

	/**
	 * 请求失败返回数据Object failureInfo,failureInfo 根据功能选择是否为空
	 * 
	 * @param failureInfo
	 */
	public void failed(Object failureInfo) {

	}
	
	/**
	 * 请求错误返回捕获异常Exception ex ,ex不可能为空
	 * @param ex
	 */
	public void exception(Exception ex){
		
	}
}

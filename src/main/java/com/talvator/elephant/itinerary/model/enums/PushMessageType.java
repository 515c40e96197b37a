package com.talvator.elephant.itinerary.model.enums;

/**
 * 推送消息类型
 */
public class PushMessageType {
	// 用户位置变化
	public static final int UserLocationChange = 0;

	// 用户被强制下线
	public static final int UserForceOffline = 1;

	// 成本变化
	public static final int CostChange = 2;

	// 路况事件
	public static final int RoadEvent = 3;

	// 活动用户变化
	public static final int ActivityUserChange = 4;

	// 同伴上线下线
	public static final int BuddyOnlineOrOffline = 5;

	// 行程变化
	public static final int ItineraryChange = 6;

	// 设置集合点
	public static final int SetGatherPoint = 7;

	// 天气告警
	public static final int WeatherAlarm = 8;

	// 定位失败
	public static final int LocationFail = 9;

	// 活动发布
	public static final int ActivityPublished = 10;

}

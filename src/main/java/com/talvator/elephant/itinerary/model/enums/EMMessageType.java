package com.talvator.elephant.itinerary.model.enums;

/**
 * The names are lowercase with underscores, so name() returns exactly these strings.
 */
public enum EMMessageType {
	// 加入同伴
	add_companion_action,
	// 创建群成功
	create_group_action,
	// 订单提醒
	order_alert_action,
	// 移除同伴
	removed_companion_action,

	// **************baidu************

	// 获取位置
	get_location,
	// 获取位置失败
	location_fail,
	// 位置变化
	location_change,
	// 邀请回执
	invite_receipt,
	// 环信百度扩展
	baidu_easmob
}

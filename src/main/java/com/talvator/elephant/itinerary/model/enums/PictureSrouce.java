package com.talvator.elephant.itinerary.model.enums;

/**
 * 图片来源
 */
public enum PictureSrouce {
	// 服务器
	SERVER,
	// 相册
	ALBUM,
	// 相机
	CAMERA
}

package com.talvator.elephant.itinerary.model.enums;

/**
 * 上传状态：未上传、已上传和将要上传
 */
public enum UpStatus {
	// 未上传
	UN_UPLOAD,
	// 已上传
	UPLOADED,
	// 将要上传
	WILL_UPLOAD
}

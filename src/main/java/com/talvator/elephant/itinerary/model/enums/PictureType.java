package com.talvator.elephant.itinerary.model.enums;

/**
 * 图片分类
 */
public class PictureType {
	// 风景
	public static final String TALVATOR_PICTURE_TYPE_LANDSCAPE = "picture_type_landscape";
	// 路况
	public static final String TALVATOR_PICTURE_TYPE_ROAD_CONDITION = "picture_type_road_condition";
}

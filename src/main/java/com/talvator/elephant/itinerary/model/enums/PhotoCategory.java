package com.talvator.elephant.itinerary.model.enums;

import java.io.Serializable;

/**
 * 照片类型
 */
public enum PhotoCategory implements Serializable {
	// 风景
	Scenery,
	// 路况
	RoadEvent
}

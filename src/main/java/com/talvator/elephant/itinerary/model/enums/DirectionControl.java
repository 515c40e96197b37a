/*
 * Two turn directions, left and right, as an enum.
 */
package com.talvator.elephant.itinerary.model.enums;

public enum DirectionControl {
	// 左转
	toLeft,
	// 右转
	toRight
}

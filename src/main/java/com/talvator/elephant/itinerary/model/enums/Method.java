package com.talvator.elephant.itinerary.model.enums;

/**
 * rest 方法类型
 */
public enum Method {
	/**
	 * REST request method; only Get and Post are defined.
	 */
	Get, Post;
}

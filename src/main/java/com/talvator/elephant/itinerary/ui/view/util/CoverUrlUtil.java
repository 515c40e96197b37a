/*
 * Builds cover image URLs by joining a fixed base, the seqId and a suffix, and a null or empty
 * seqId falls back to a fixed default name. For example, seqId "abc" gives the base followed by
 * "abc-small.jpg".
 */
package com.talvator.elephant.itinerary.ui.view.util;

import android.text.TextUtils;

public class CoverUrlUtil {

	private static final String baseUrl = "http://img2.example/";
	private static final String defaultSeqId = "default";

	/**
	 * 景点/行程普通封面Url
	 */
	public static String TourismNormalCover(String seqId) {
		return baseUrl + ( TextUtils.isEmpty(seqId) ? defaultSeqId : seqId) + ".jpg";
	}

	/**
	 * 景点/行程缩略封面Url
	 */
	public static String TourismSmallCover( String seqId ) {
		return baseUrl +  ( TextUtils.isEmpty(seqId) ? defaultSeqId : seqId) + "-small.jpg";
	}

	/**
	 * 我的行程普通封面Url
	 */
	public static String ItineraryNormalCover( String seqId ) {
		return baseUrl + (TextUtils.isEmpty(seqId) ? defaultSeqId : seqId) + "-mobile.jpg";
	}
}

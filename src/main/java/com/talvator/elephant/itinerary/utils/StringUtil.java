/*
 * Small string helpers: repeating a mark, highlighting a keyword, parsing kilometre text, ordering
 * a coordinate pair and formatting the distance between two map points.
 */
package com.talvator.elephant.itinerary.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talvator.elephant.itinerary.R;

public class StringUtil {
	/** 把mark重复level次 */
	public static final String setLevel(int level, String mark) {
		// A level of 0 or below skips the loop and returns ""; level 3 with "*" gives "***".
		String levelStr = "";
		for (int i = 0; i < level; i++) {
			levelStr += mark;
		}
		return levelStr;
	}

	/** 高亮content中最后一次出现的关键字 */
	public static final SpannableString setHighlightStr(Context context, String keystr, String content) {
		SpannableString spannableStr = null;
		if (!TextUtils.isEmpty(keystr) && !TextUtils.isEmpty(content)) {
			// Only the last match is colored; key "ab" in "abcab" gives start 3 and end 5. An
			// empty key or empty content returns null, not a plain string.
			int start = content.lastIndexOf(keystr);
			int end = start + keystr.length();
			spannableStr = new SpannableString(content);
			if (start != -1) {
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.orange));
				spannableStr.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableStr;
	}

	/** 把km字符串转换成米数 */
	public static final int changeKMStrToNum(String kmStr) {
		int num = 0;
		if (!TextUtils.isEmpty(kmStr)) {
			int end = kmStr.indexOf("km");
			// Expects an integer followed by "km": "12km" parses 12 and returns 12000. A missing
			// "km" makes indexOf return -1 and substring throw, and "1.5km" throws
			// NumberFormatException; empty or null input returns 0.
			num = Integer.parseInt(kmStr.substring(0, end));
		}
		return num * 1000;
	}

	/** 格式化经纬度 翻转 */
	public static String getLatLong(String latLong) {
		if (!TextUtils.isEmpty(latLong) && latLong.contains(",")) {
			String[] strs = latLong.split(",");
			if (strs != null && strs.length == 2) {
				double str0 = Double.parseDouble(strs[0]);
				double str1 = Double.parseDouble(strs[1]);
				// Puts the smaller number first, so "116.40,39.90" becomes "39.90,116.40"; input
				// of any other shape is returned unchanged.
				if (str0 > str1) {
					latLong = String.format("%s,%s", strs[1], strs[0]);
				}
			}
		}
		return latLong;
	}

	/**
	 * 两点之间的距离
	 * 
	 * @param pos 起点
	 * @param sNew 终点
	 * @return 公里数
	 */
	public static String calculateDistanceByLatlong(LatLng pos, LatLng sNew) {
		// 传入的是 纬度+经度
		return String.format("%.1f公里", convertDistance(DistanceUtil.getDistance(pos, sNew)));
	}

	/**
	 * 把两点之间的距离转换成公里
	 * 
	 * @param distance
	 * @return
	 */
	public static float convertDistance(double distance) {
		// DistanceUtil gives metres, so 1534 metres becomes 1.534, which
		// calculateDistanceByLatlong prints as "1.5公里".
		return (float) (distance / 1000);
	}
}

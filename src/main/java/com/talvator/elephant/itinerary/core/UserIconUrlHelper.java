/*
 * Derives an avatar URL by MD5-hashing the lowercased username and placing the uppercased hex
 * digest between a fixed host prefix and .gif. A null or empty name yields an empty string.
 */
package com.talvator.elephant.itinerary.core;

import android.text.TextUtils;

import com.talvator.elephant.itinerary.core.encryption.Md5Util;

import java.security.NoSuchAlgorithmException;

/**
 * 用户头像辅助类
 * 
 */
public class UserIconUrlHelper {

	public static String getUserIcon(String username) {
		String result = "";
		try {
			if (!TextUtils.isEmpty(username)) {
				result = "http://avatar-images.example/"
						+ Md5Util.md5(username.toLowerCase()).toUpperCase()
						+ ".gif";
			}
		} catch (NoSuchAlgorithmException e) {
		}
		return result;
	}

}

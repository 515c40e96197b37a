/*
 * Caches the location-sharing flag in a static field after the first read from the setting_shareed
 * preferences file, using a key made of LOCATION_SHARE plus the account. The stored int is -1 when
 * absent, 0 for off, and any other value for on. A first read that finds no value writes 0, so
 * later reads find it. setShareStatus replaces the cache without writing to preferences, and the
 * cache is not keyed by account.
 */
package com.talvator.elephant.itinerary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

/**
 * 该类描述:保存在应用里的配置信息
 * 
 */
public class SharedPreferencesHelp {

	public final static String SETTING_SHAREPREFRENCES = "setting_shareed";

	public final static String LOCATION_SHARE = "location_share";

	private static Boolean shareStatus = null;

	/**
	 * 获取是否分享位置的状态 默认为false， 不分享
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean getShareLocationStatus(Context context) {

		if (shareStatus != null)
			return shareStatus;
		else {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(SETTING_SHAREPREFRENCES,
							Context.MODE_PRIVATE);

			try {
				int flag = sharedPreferences.getInt(
						LOCATION_SHARE + HttpCookieHandleImpl.getInstance(context)
								.getUserInfo().getAccount(), -1);
				if (flag == -1) {
					shareStatus = false;
					SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
					editor.putInt(LOCATION_SHARE
									+ HttpCookieHandleImpl.getInstance(context)
											.getUserInfo().getAccount(),
							0);
					editor.commit();

				} else if (flag == 0) {
					shareStatus = false;

				} else {
					shareStatus = true;
				}
			} catch (Exception e) {
				// Any exception here returns the cached value if one is set, otherwise false.
				return shareStatus != null && shareStatus;
			}
			return shareStatus;
		}

	}

	/**
	 * @param shareStatus
	 *            the shareStatus to set
	 */
	public static void setShareStatus(Boolean shareStatus) {
		SharedPreferencesHelp.shareStatus = shareStatus;
	}

}

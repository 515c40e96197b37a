/*
 * Stores app settings and per-account counters in one private SharedPreferences file. Each setter
 * writes through the shared editor and commits, and each getter reads the file with a fixed
 * default. The defaults are true for the notification, sound, vibrate, speaker, GPS-dialog and
 * location switches, false for the group-message flag, 0 for unread counts and "" for filter
 * strings. Per-account values use the base key followed by the account number. The current address
 * is kept as a JSON string and turned back into an AreaModel on read.
 */
package com.talvator.elephant.itinerary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.AreaModel;

/**
 * Singleton over the private "saveInfo" preference file. The application context of the first
 * context passed is the one kept.
 */
public class PreferenceUtils {

	public static final String PREFERENCE_NAME = "saveInfo";

	private static PreferenceUtils mPreferenceUtils;

	/**
	 * Static and assigned by the constructor; getInstance reads it right after construction to
	 * create the editor, so the editor cannot be made before the constructor runs.
	 */
	private static SharedPreferences mSharedPreferences;

	private static SharedPreferences.Editor editor;

	private PreferenceUtils(Context cxt) {
		mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		this.context = cxt.getApplicationContext();
	}

	public static PreferenceUtils getInstance(Context cxt) {
		if (mPreferenceUtils == null) {
			mPreferenceUtils = new PreferenceUtils(cxt);
			editor = mSharedPreferences.edit();
		}
		// One editor is created with the instance and reused. Each setter commits at once, so
		// values are saved when the setter returns.
		return mPreferenceUtils;
	}

	/**
	 * Stored data lives under these exact key texts, so changing any of them makes existing values
	 * unreadable and the getters fall back to their defaults.
	 */
	private String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
	
	private String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
	
	private String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
	
	private String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";
	
	private String SHARED_KET_IS_GPS_DIALOG = "shared_key_setting_gps_dialog";
	
	private String SHARED_KEY_SETTING_LOCATION = "shared_key_setting_location";
	
	private String SHARED_KEY_UNREAD_COUNT = "shared_key_unread_accout";
	
	private String SHARED_KEY_CURRENT_ADDRESS = "shared_key_current_address";
	
	private String FILTER_SELECTED = "filter_selected";
	
	private String FILTER_SELECTED_CITY="filter_selected_city";

	private String SHARE_KEY_GROUP_MESSAGE = "group_message";

	private Context context;

	/**
	 * 是否显示通知
	 */
	public void setSettingMsgNotification(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_SETTING_NOTIFICATION, paramBoolean);
		// commit writes synchronously on the calling thread and returns a success flag, which
		// these setters discard.
		editor.commit();
	}

	public boolean getSettingMsgNotification() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
	}
	/**
	 * 列表菜单选中项
	 */
	public String getFilterSelectedItem() {
		return mSharedPreferences.getString(FILTER_SELECTED, "");
	}
	/**
	 * 设置选中项
	 */
	public void setFilterSelectedItem(String selectedItem) {
		editor.putString(FILTER_SELECTED, selectedItem);
		editor.commit();
	}
	/**
	 * 列表菜单选中城市
	 */
	public String getFilterSelectedCity() {
		return mSharedPreferences.getString(FILTER_SELECTED_CITY, "");
	}
	/**
	 * 设置选中城市
	 */
	public void setFilterSelectedCity(String selectedCity) {
		editor.putString(FILTER_SELECTED_CITY, selectedCity);
		editor.commit();
	}
	/**
	 * 账号的未读消息数
	 */
	public int getSystemUnreadMessageCount(String AccoutNumber) {
		// The key is the base key with the account appended; for example, account "1001" reads
		// "shared_key_unread_accout1001", and a null account appends "null".
		return mSharedPreferences.getInt(SHARED_KEY_UNREAD_COUNT + AccoutNumber, 0);
	}
	
	public void setSystemUnreadMessageCount(String AccoutNumber, int paramBoolean) {
		editor.putInt(SHARED_KEY_UNREAD_COUNT + AccoutNumber, paramBoolean);
		editor.commit();
	}
	/**
	 * 账号是否有未读群消息
	 */
	public boolean getSystemUnreadGroupMessage(String AccoutNumber) {
		// Same per-account scheme with "group_message" as the base, for example
		// "group_message1001".
		return mSharedPreferences.getBoolean(SHARE_KEY_GROUP_MESSAGE + AccoutNumber, false);
	}
	
	public void setSystemUnreadGroupMessage(String AccoutNumber, boolean paramBoolean) {
		editor.putBoolean(SHARE_KEY_GROUP_MESSAGE + AccoutNumber, paramBoolean);
		editor.commit();
	}
	/**
	 * 设置系统提示音
	 */
	public void setSettingMsgSound(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_SETTING_SOUND, paramBoolean);
		editor.commit();
	}
	/**
	 * 设置获取用户当前位置
	 */
	public AreaModel getUserCurrentAddress() {
		String resultStr = mSharedPreferences.getString(SHARED_KEY_CURRENT_ADDRESS, "");
		// An absent or empty string gives null instead of an empty model; otherwise the JSON
		// written by setUserCurrentAddress is parsed back.
		return TextUtils.isEmpty(resultStr) ? null : JsonConverter.deserialize(resultStr, AreaModel.class);
	}

	public void setUserCurrentAddress(AreaModel paramBoolean) {
		// A null model is ignored and the previous address stays; to reset it, a caller stores an
		// empty AreaModel, as LocationUtils does.
		if (paramBoolean != null){
			String json=JsonConverter.serialize(paramBoolean);
			editor.putString(SHARED_KEY_CURRENT_ADDRESS, json);
			editor.commit();
		}	
	}
	
	public boolean getSettingMsgSound() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SOUND, true);
	}
	/**
	 * 设置震动
	 */
	public void setSettingMsgVibrate(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_SETTING_VIBRATE, paramBoolean);
		editor.commit();
	}
	public boolean getSettingMsgVibrate() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
	}
	
	public void setSettingMsgSpeaker(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_SETTING_SPEAKER, paramBoolean);
		editor.commit();
	}
	
	public boolean getSettingMsgSpeaker() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SPEAKER, true);
	}
	/**
	 * 设置GPS
	 */
	public void setSettingGpsDialog(boolean paramBoolean) {
		editor.putBoolean(SHARED_KET_IS_GPS_DIALOG, paramBoolean);
		editor.commit();
	}

	public boolean getSettingGpsDialog() {
		return mSharedPreferences.getBoolean(SHARED_KET_IS_GPS_DIALOG, true);
	}
	/**
	 * 设置位置
	 */
	public void setSettingLocation(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_SETTING_LOCATION, paramBoolean);
		editor.commit();
	}
	public boolean getSettingLocation() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_LOCATION, true);
	}
	
}

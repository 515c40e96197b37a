/*
 * Stores per-user app state in the default SharedPreferences, taking the current user from
 * HttpCookieHandle on each call. The itinerary flag and activity info are written as the account,
 * a separator and the data, and are read back by splitting; only the itinerary flag checks that
 * the account matches. Activity info is stored as JSON and feeds other keys: the gathering-place
 * and album keys are built from the saved activity, so saveActivitySimpleInfor must run before
 * they are used. Account names are kept as one comma-joined string, and weather refresh times are
 * kept per itinerary id.
 */
package com.talvator.elephant.itinerary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.ActivitySimpleInforModel;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.params.GatheringPlaceParamsModel;
import com.talvator.elephant.itinerary.util.impl.DateConvertImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>Title:SharePreferencesHandle </p>
 * <p>Description: 各类封装类，提供json和内部类转换</p>
 */
public class SharePreferencesHandle {

	/**
	 * Account names must not contain this separator, because getAccounts splits the stored list on
	 * it.
	 */
	static final String regularEx=",";
	private SharedPreferences sharedPreferences = null;
	private HttpCookieHandle cookieHandle = null;
	private UserModel userModel = null;
	// 设置日期格式

	private String format = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Rebuilt by every getGatherPlaceKey call, so it only ever holds the last key built.
	 */
	private String gatherPlaceKey = "";
	private DateConvert dateConvert = null;

	public SharePreferencesHandle(Context context) {

		this.sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		this.cookieHandle = HttpCookieHandleImpl.getInstance(context);
		this.dateConvert = new DateConvertImpl();

	}

	/**
	 * 是否处于手动或者活动状态
	 * 
	 * @return
	 */
	public boolean isActivity() {
		// Returns false when no activity info is stored or when it cannot be parsed.
		ActivitySimpleInforModel activitySimpleInforModel = this
				.getActivitySimpleInforObj();
		boolean isActivity = false;
		if (activitySimpleInforModel != null) {
			isActivity = activitySimpleInforModel.isActivity();
		}
		return isActivity;
	}

	/**
	 * 保存当前在线行程是否过期
	 * 
	 * @param status
	 */
	public void saveItineraryModifyStatus(boolean status) {

		UserModel userModel = cookieHandle.getUserInfo();
		if (userModel != null) {

			// Stored as account&status, for example user1&true, so that getItineraryModifyStatus
			// can ignore a flag written by another account. When no user is logged in, nothing is
			// saved.
			sharedPreferences
					.edit()
					.putString(
							"talvator_itinerary_status_key",
							userModel.getAccount() + "&" + String.valueOf(status)).commit();
		}

	}

	/**
	 * 获取行程是不是过期
	 * 
	 * @return
	 */
	public boolean getItineraryModifyStatus() {
		boolean flag = false;
		String infoStr = null;
		UserModel userModel = cookieHandle.getUserInfo();
		infoStr = sharedPreferences
				.getString(
						"talvator_itinerary_status_key",
						null);
		if (infoStr != null && infoStr.length() > 0) {
			// Exactly two parts are expected; an account containing & splits into more parts, and
			// the flag then reads false.
			String[] array = infoStr.split("&");
			if (array.length == 2) {
				// Only the current account's flag counts. A missing user, a different account or
				// any string other than true (in any case) all give false.
				if (userModel != null && array[0].equals(userModel.getAccount()))
					flag = Boolean.parseBoolean(array[1]);
			}
		}
		return flag;
	}

	/**
	 * 保存活动简要信息
	 * 
	 * @param activitySimpleInforModel
	 */
	public void saveActivitySimpleInfor(
			ActivitySimpleInforModel activitySimpleInforModel) {
		// Overwrites the userModel field with the current cookie user on every call.
		userModel = this.getUser();
		if (userModel != null) {
			// Stored as account#json. The reader needs exactly two parts after splitting on #, so
			// the JSON must not contain # or the read returns null.
			sharedPreferences
					.edit()
					.putString(
							"talvator_simple_activity_key",
							this.getUser().getAccount() + "#"
									+ JsonConverter
											.serialize(activitySimpleInforModel)).commit();
		}

	}

	public String getActivitySimpleInfor() {
		return sharedPreferences.getString(
				"talvator_simple_activity_key", null);
	}

	/**
	 * 获取活动基本信息
	 * 
	 * @return
	 */
	public ActivitySimpleInforModel getActivitySimpleInforObj() {

		String activitySimpleInforStr = getActivitySimpleInfor();
		ActivitySimpleInforModel activitySimpleInforModel = null;
		if (activitySimpleInforStr != null
				&& activitySimpleInforStr.length() > 0) {
			String[] activitySimpleInforArray = activitySimpleInforStr
					.split("#");
			// Only the JSON after # is parsed; the account prefix before it is not compared here.
			if (activitySimpleInforArray.length == 2) {
				activitySimpleInforModel = JsonConverter.deserialize(
						activitySimpleInforArray[1],
						ActivitySimpleInforModel.class);
			}
		}

		return activitySimpleInforModel;
	}

	/**
	 * 获取集合点信息
	 * 
	 * @return
	 */
	public String getGatheringPlace() {
		// Returns null when nothing has been saved under the current activity's key.
		return sharedPreferences.getString(this.getGatherPlaceKey(), null);
	}

	/**
	 * 保存活动集合点信息
	 * 
	 * @param gatheringPlace
	 */
	public void saveGatheringPlaceObj(GatheringPlaceParamsModel gatheringPlace) {

		// Overwrites any earlier place saved for the same activity id and departure date.
		sharedPreferences
				.edit()
				.putString(this.getGatherPlaceKey(),
						JsonConverter.serialize(gatheringPlace)).commit();
	}

	private String getGatherPlaceKey() {

		ActivitySimpleInforModel activitySimpleInforModel = this
				.getActivitySimpleInforObj();
		// The key is the activity id joined directly to the departure date; for example, id A1 and
		// date D give A1D. A saved activity is required, otherwise the dereference throws a
		// NullPointerException.
		gatherPlaceKey = activitySimpleInforModel.getActivityId()
				+ activitySimpleInforModel.getDepartureDate();
		return gatherPlaceKey;
	}

	/**
	 * 保存用户活动角色
	 * 
	 * @param roleId
	 */
	public void saveUserRole(int roleId) {
		if (this.getUser() != null) {
			// The role is keyed by the whole user serialized as JSON, so getUserRole finds it only
			// while the user serializes to that same string.
			sharedPreferences.edit()
					.putInt(JsonConverter.serialize(this.getUser()), roleId)
					.commit();

		}

	}

	/**
	 * 保存数据
	 * 
	 * @param key
	 * @param value
	 */
	public void saveData(String key, String value) {

		sharedPreferences.edit().putString(key, value).commit();

	}

	/**
	 * 根据key获取值
	 * 
	 * @param key
	 * @return
	 */
	public String getData(String key) {

		// Returns an empty string, not null, when the key is missing.
		return sharedPreferences.getString(key, "");

	}

	/**
	 * 获取用户活动角色
	 * 
	 * @return -1 为空
	 * 
	 */
	public int getUserRole() {

		// Returns -1 when no role has been saved under the current user's JSON key.
		return sharedPreferences.getInt(
				JsonConverter.serialize(this.getUser()), -1);
	}

	/**
	 * 保存相册编辑活动简要信息
	 * 
	 * @param albumId
	 */
	public void saveAlbumIdKeyActivitySimpleInfor(String albumId) {

		// The key is albumId&activityId and the value is the current activity's JSON. A saved
		// activity is required, because getActivitySimpleInforObj is dereferenced here.
		sharedPreferences
				.edit()
				.putString(
						albumId + "&"
								+ this.getActivitySimpleInforObj()
										.getActivityId(),
						JsonConverter.serialize(this
								.getActivitySimpleInforObj())).commit();

	}

	/**
	 * 获取所有的用户名
	 * @return
	 */
	public Set<String> getAccounts(){
		String datas = sharedPreferences.getString("account", "");
		if(datas!=null&&!"".equals(datas)){
			// Empty pieces are skipped, including the one after the trailing comma that
			// saveAccounts writes; for example, a,b, yields {a, b}.
			String[] datass = datas.split(regularEx);
			Set<String> set = null;
			if(set==null){
				set = new HashSet<String>();
			}
			for (String data : datass) {
				if(data!=null&&!"".equals(data)){
					set.add(data);
				}
			}
			return set;
		}
		// Returns a new empty set when nothing is stored, never null.
		return new HashSet<String>();
	}

    /**
     * 获取当前用户名
     *
     * @return
     */
    public String getCurrentAccount(){
        // Returns an empty string until a non-qq-, non-sina- account has been saved.
        return sharedPreferences.getString("currentAccount", "");
    }

	/**
	 * 获取对应的密码
	 * @param accout
	 * @return
	 */
	public String getPwd(String accout){
		// The password is read from a key equal to the account name and decoded by
		// Base64Util.decryptBase64.
		String pwd = sharedPreferences.getString(accout,"");
		return Base64Util.decryptBase64(pwd);
	}

	/**
	 * 保存所有的用户名
	 * @param account
	 */
	public void saveAccounts(String account){
        String datas="";
		Set<String> set = this.getAccounts();
		// getAccounts never returns null, so this branch always runs, and the set is never empty
		// after the add.
		if(set!=null){
            if(!set.contains(account)) {
                set.add(account);
            }
            // Accounts prefixed qq- or sina- join the list but never become currentAccount.
            if(!account.startsWith("qq-")&&!account.startsWith("sina-")) {
                sharedPreferences.edit().putString("currentAccount", account).commit();
            }
			if(!set.isEmpty()){
				// Rewrites the whole list with a comma after each entry, for example {a, b} as
				// a,b,. HashSet order is unspecified, so the stored order need not match the order
				// accounts were added.
				Object[] objects = set.toArray();
				for (Object object : objects) {
					datas+=object.toString();
					datas+=regularEx;
				}
				sharedPreferences.edit().putString("account", datas).commit();
			}
		}
	}

	/**
	 * 获取相册编辑活动简要信息
	 * 
	 * @param albumId
	 */
	public ActivitySimpleInforModel getActivitySimpleInforObjByAlbumId(
			String albumId) {

		// Uses the same albumId&activityId key as saveAlbumIdKeyActivitySimpleInfor, so the
		// current activity must match the one saved then; with no current activity there is none.
		ActivitySimpleInforModel current = this.getActivitySimpleInforObj();
		String activityInforStr = current == null ? null : sharedPreferences.getString(albumId + "&"
				+ current.getActivityId(), null);
		ActivitySimpleInforModel activitySimpleInforModel = null;
		if (activityInforStr != null) {
			activitySimpleInforModel = JsonConverter.deserialize(
					activityInforStr, ActivitySimpleInforModel.class);
		}
		return activitySimpleInforModel;
	}

	// 获取当前登录用户
	private UserModel getUser() {

		// Reads the user fresh from the cookie handler on each call, so results follow whoever is
		// logged in at that moment.
		return cookieHandle.getUserInfo();

	}

	/**
	 * 保存天气更新的最后时间
	 */
	public void setWeatherLastModifyTime(String itineraryId) {
		// This pattern and the format field used by getWeatherLastModifyTime both describe a
		// year-month-day hour:minute:second layout.
		String modtime = dateConvert.getCurrentTime("%Y-%m-%d %H:%M:%S");
		sharedPreferences
				.edit()
				.putString("talvator_weather_space_time_key" + itineraryId,modtime)
				.commit();
	}

	/**
	 * 获取天气更新的最后时间
	 * 
	 * @return 毫秒数，没有记录时为0
	 */
	public Long getWeatherLastModifyTime(String itineraryId) {
		// Stays 0 when no time is stored or the stored time fails to parse; otherwise it holds
		// epoch milliseconds from Date.getTime.
		Long millisecond = 0l;
		String time = sharedPreferences.getString(
				"talvator_weather_space_time_key" + itineraryId, null);
		Date date = null;
		if(time!=null){
			date = dateConvert.convertFromString(time,format);	
			if(date!=null){
				millisecond = date.getTime();
			}
		}
		return millisecond;
	}

}

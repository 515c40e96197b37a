/*
 * Keeps offline copies of itineraries in the content provider table at OFFLINE_URI, with one row
 * per itinerary keyed by its sequence id in the name column and by the current account. Each row
 * holds the whole ItineraryViewModel as JSON in value, plus list columns (item name, create and
 * modify times, nickname, creator flag) that can be read without deserializing. Save inserts a
 * row, update rewrites the JSON and modify time, and the queries return list models, one full
 * model or the ids. Every call scopes by getAccount(), which falls back to an empty string when
 * there is no user or account.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.ItineraryModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 离线行程实现类 离线行程的增删改查,使用同步方式
 * 
 */
public class OffLineItineraryImpl implements OffLineItineraryLab {
	private Context mContext;
	/**
	 * Parses modify times in isItineraryModify; both the stored and the passed time must match
	 * this pattern, or the comparison is skipped.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Uri mUri = SqliteConfigurationSetting.OffLineItineraryTable.OFFLINE_URI;

	/** 类的构造函数 */
	public OffLineItineraryImpl(Context context) {
		mContext = context;
	}

	@Override
	public boolean deleteOffItinerary(String seqId) {
		// account , name
		String where = "name= ? and account= ?";
		String[] whereArgs = { seqId, getAccount() };
		int count = mContext.getContentResolver().delete(mUri, where, whereArgs);

		// True only when exactly one row was removed; no match, or duplicate rows for the same id
		// and account, gives false.
		return count == 1;
	}

	@Override
	public boolean deleteOffItineraryAll() {
		String where = "account = ?";
		String[] whereArgs = { getAccount() };
		// 删除前的行程数量
		int total = queryItineraryIds().size();
		int count = mContext.getContentResolver().delete(mUri, where, whereArgs);
		return count == total;
	}

	@Override
	public boolean saveOffItinerary(ItineraryViewModel model) {
		// The creator match ignores case, and the flag stored from it is what queryOffItinerarys
		// filters on.
		boolean isCreator = model.getCreator().equalsIgnoreCase(getAccount());
		ContentValues contentValue = new ContentValues();
		contentValue.put("name", model.getSeqId());
		contentValue.put("value", JsonConverter.serialize(model));
		contentValue.put("createtime", model.getCreateDateString());
		contentValue.put("modifytime", model.getLastModifyTime());
		contentValue.put("account", getAccount());
		contentValue.put("itemname", model.getScheduleName());
		contentValue.put("iscreator", isCreator ? 1 : 0);
		contentValue.put("nickname", model.getUserNickName());
		Uri result = mContext.getContentResolver().insert(mUri, contentValue);
		// Success means the provider returned the new row's URI.
		return result != null && ContentUris.parseId(result) > 0;
	}

	@Override
	public boolean updateOffItinerary(ItineraryViewModel model) {
		String seqId = model.getSeqId();
		ContentValues contentValue = new ContentValues();
		contentValue.put("value", JsonConverter.serialize(model));
		contentValue.put("modifytime", model.getLastModifyTime());
		String where = "name= ? and account= ?";
		String[] whereArgs = { seqId, getAccount() };
		int count = mContext.getContentResolver().update(mUri, contentValue, where, whereArgs);
		// Uses the same exactly-one-row rule as deleteOffItinerary; a missing row is not inserted,
		// and the call just returns false.
		return count == 1;
	}

	@Override
	public List<ItineraryModel> queryOffItinerarys(int page, int pagesize, boolean creatorState) {

		String[] selects = { "name", "itemname", "createtime", "nickname", "modifytime" };

		int flag = creatorState ? 1 : 0;

		// The flag can only be 1 or 0, so it is concatenated into the clause, while the account
		// stays a bound argument.
		String where = "account= ? and iscreator = " + flag;

		String[] whereArgs = { getAccount() };

		// Paging is appended after the sort order, with pages counted from 1. Page 3 with pagesize
		// 10 gives LIMIT 20 , 10, which skips 20 rows and returns rows 21 to 30, newest createtime
		// first.
		String sortOrder = "createtime DESC " + " LIMIT " + (page - 1)
				* pagesize + " , " + pagesize;

		Cursor c = mContext.getContentResolver().query(mUri, selects, where, whereArgs, sortOrder);

		List<ItineraryModel> lists = new ArrayList<ItineraryModel>();

		while (c.moveToNext()) {
			ItineraryModel model = new ItineraryModel();
			// Only the five selected list columns are read; the full JSON in value is loaded by
			// queryOffItinerary.
			model.setCreateDateString(c.getString(c.getColumnIndex("createtime")));
			model.setScheduleName(c.getString(c.getColumnIndex("itemname")));
			model.setSeqId(c.getString(c.getColumnIndex("name")));
			model.setAuthor(c.getString(c.getColumnIndex("nickname")));
			model.setModifyTime(c.getString(c.getColumnIndex("modifytime")));
			lists.add(model);
		}
		c.close();
		return lists;
	}

	@Override
	public ItineraryViewModel queryOffItinerary(String seqId) {

		String where = "name= ? and account= ?";

		String[] whereArgs = { seqId, getAccount() };

		Cursor c = mContext.getContentResolver().query(mUri, new String[] { "value" },
				where, whereArgs, null);

		ItineraryViewModel model = null;

		// Only the first matching row is used; null is returned when there is none.
		if (c.moveToNext()) {
			model = JsonConverter.deserialize(c.getString(c.getColumnIndex("value")),
					ItineraryViewModel.class);
		}
		c.close();
		return model;
	}

	@Override
	public List<String> queryItineraryIds() {
		String where = "account= ?";

		String[] whereArgs = { getAccount() };

		Cursor c = mContext.getContentResolver().query(mUri, new String[] { "name" },
				where, whereArgs, null);

		String seqId = null;

		List<String> lists = new ArrayList<String>();
		while (c.moveToNext()) {
			seqId = c.getString(c.getColumnIndex("name"));
			lists.add(seqId);
		}
		c.close();

		return lists;
	}

	@Override
	public boolean isItineraryModify(String seqId, String modifyTime) {
		String where = "account= ? and name = ?";

		String[] whereArgs = { getAccount(), seqId };

		Cursor c = mContext.getContentResolver().query(mUri, new String[] { "modifytime" },
				where, whereArgs, null);

		// Starting from an empty time means a missing row leaves the result at true.
		String time = "";

		if (c.moveToNext()) {
			time = c.getString(c.getColumnIndex("modifytime"));
		}
		c.close();
		// Defaults to true, so it stays true when either time is empty or either fails to parse;
		// only two parsed times can make it false.
		boolean isModify = true;

		if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(modifyTime)) {
			try {
				Date oldDate = sdf.parse(time);
				Date newDate = sdf.parse(modifyTime);
				// True only when the stored time is earlier than the given one. A stored 10:00:00
				// and a given 11:00:00 on the same day gives true; an equal or later stored time
				// gives false.
				isModify = oldDate.compareTo(newDate) < 0;
			} catch (ParseException e) {
			}
		}
		return isModify;
	}

	@Override
	public boolean isItineraryExist(String seqId) {
		String where = "account= ? and name = ?";

		String[] whereArgs = { getAccount(), seqId };

		Cursor c = mContext.getContentResolver().query(mUri, new String[] { "name" },
				where, whereArgs, null);

		String nseqId;

		boolean exist = false;

		if (c.moveToNext()) {
			nseqId = c.getString(c.getColumnIndex("name"));
			// The itinerary counts as existing only if the first matching row's name equals seqId
			// exactly.
			exist = nseqId.equals(seqId);
		}
		c.close();
		return exist;

	}

	/** 获取用户账号 */
	private String getAccount() {
		// Returns an empty string, never null, so the account argument bound in every query is
		// always set.
		String account = "";

		HttpCookieHandle cookieHandle = HttpCookieHandleImpl.getInstance(mContext);
		if (cookieHandle.getUserInfo() == null) {
			account = "";
		} else {
			account = cookieHandle.getUserInfo().getAccount();

			if (account == null) {
				account = "";
			}
		}
		
		return account;
	}
}

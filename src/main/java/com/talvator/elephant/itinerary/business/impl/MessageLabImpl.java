/*
 * Stores and reads reminder messages for the logged-in user through the content provider at the
 * message URIs. Each row is tagged with the account and a read flag. saveMessage inserts a row
 * with the flag at 0, and getMessages returns the account's rows whose flag is still 0.
 * updateMessageState sets the flag to 1, which removes the row from later getMessages results. The
 * delete methods remove one row or all rows, and account values come from the HttpCookieHandleImpl
 * instance for the held context.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talvator.elephant.itinerary.business.MessageLab;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.messagemodel.MessageModel;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提醒本地数据库处理
 *
 */
public class MessageLabImpl implements MessageLab {
	private Context context;
	private ContentResolver resolver;
	private HttpHandle httpHandle = null;

	/** 类的构造函数 */
	public MessageLabImpl(Context context) {
		this.context = context;
		// The resolver is fetched once here and used by every query, insert, update and delete
		// below.
		this.resolver = this.context.getContentResolver();
	}

	@Override
	public String saveMessage(String messageTime, String messageType,
			String messageContent) {
		String messageId = null;
		// Nothing is inserted and null is returned when no user is logged in.
		if (HttpCookieHandleImpl.getInstance(context).isLogin()) {
			ContentValues values = new ContentValues();
			values.put("account", HttpCookieHandleImpl.getInstance(context)
					.getUserInfo().getAccount());
			values.put("message_time", messageTime);
			values.put("message_type", messageType);
			// New messages start unread (0), which is the value getMessages filters on.
			values.put("message_read_status", 0);
			values.put("message_content", messageContent);
			Uri mUri = resolver.insert(
					SqliteConfigurationSetting.MESSAGE_URI, values);
			if(null != mUri){
				// The URI returned by the insert ends in the new row's id, so that segment becomes
				// the returned message id; the result stays null when the insert gives no URI.
				messageId = mUri.getLastPathSegment();
			}
		} 

		return messageId;
	}

	@Override
	public List<MessageModel> getMessages() {
		// 第一步:获取用户的账号
		UserModel user = this.getUserModel();
		String us_account = user.getAccount();
		List<MessageModel> mylist = new ArrayList<MessageModel>();
		// Only unread rows of the current account are listed; rows set to 1 by updateMessageState
		// are left out.
		String selection = "message_read_status=? and account=?";
		String selectionArgs[] = { "0", us_account };
		Cursor cursor = this.resolver.query(
				SqliteConfigurationSetting.MESSAGE_URI, null, selection,
				selectionArgs, null);
		// A null cursor yields an empty list rather than null.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MessageModel messageModel = new MessageModel();
				String mssId = cursor.getString(cursor
						.getColumnIndex("_id"));
				messageModel.setMessageId(mssId);
				String mssTime = cursor
						.getString(cursor
								.getColumnIndex("message_time"));
				messageModel.setMessageTime(mssTime);
				String mssType = cursor
						.getString(cursor
								.getColumnIndex("message_type"));
				messageModel.setMessageType(mssType);
				String mssState = cursor
						.getString(cursor
								.getColumnIndex("message_read_status"));
				messageModel.setMessageReadStatus(mssState);

				String mssContent = cursor
						.getString(cursor
								.getColumnIndex("message_content"));
				messageModel.setMessageContent(mssContent);
				mylist.add(messageModel);
			}
			cursor.close();
		}
		return mylist;
	}

	/* 获取用户实体 */
	private UserModel getUserModel() {
		return HttpCookieHandleImpl.getInstance(context).getUserInfo();
	}

	@Override
	public int deleteAllMessages() {
		// No selection is passed, so the delete-all URI alone decides which rows go, with no
		// account filter here; the result is the deleted-row count the provider reports.
		return this.resolver.delete(SqliteConfigurationSetting.MESSAGE_URI_DELETE_ALL, null, null);
	}

	@Override
	public int deleteMessage(String message_id) {
		// 第一步,获取用户的账号
		UserModel user = this.getUserModel();
		String us_account = user.getAccount();
		String selection = "_id=? and account=?";
		String selectionArgs[] = { message_id, us_account };

		// The id is appended to the URI, and the selection also requires both that id and the
		// current account.
		Uri mUri = Uri.withAppendedPath(
				SqliteConfigurationSetting.MESSAGE_URI_DELETE,
				message_id);
		return resolver.delete(mUri, selection, selectionArgs);
	}

	@Override
	public int updateMessageState(String message_id) {
		// 第一步,获取用户的账号
		UserModel user = this.getUserModel();
		String us_account = user.getAccount();
		String selection = "_id=? and account=?";
		String selectionArgs[] = { message_id, us_account };

		ContentValues values = new ContentValues();
		// Setting the flag to 1 marks the message read, so it stops appearing in getMessages; the
		// return value is the number of rows updated.
		values.put("message_read_status", 1);
		return this.resolver.update(SqliteConfigurationSetting.MESSAGE_URI,
				values, selection, selectionArgs);
	}

}

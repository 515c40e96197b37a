/*
 * Declares current-user access: read, login and logout, nickname and photo updates, and friend
 * nickname lookups that need an Android Context.
 */
package com.talvator.elephant.itinerary.business;

import android.content.Context;

import com.talvator.elephant.itinerary.model.UserModel;

import java.util.List;
import java.util.Map;

public interface UserLab {

    UserModel getUser();

    /**
     * 获取指定好友昵称
     */
    String getSingleNickName(String friendId, Context context);

    /**
     * 获取好友昵称
     */
    Map<String, String> getNickName(List<String> estid, Context context);

    boolean setUserPhoto(String path);



    UserModel login();

    boolean logOut();

    boolean setNickName(String nickName);
}

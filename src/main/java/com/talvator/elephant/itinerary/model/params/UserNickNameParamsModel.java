/*
 * Requests user nicknames. The constructor aims a new instance at the GetUsersNick URL with the
 * GET method, and the one Expose-marked field carries all the user ids as a single string.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.model.enums.Method;

public class UserNickNameParamsModel extends BaseParamsModel {

    @Expose
    private String userIds;

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public UserNickNameParamsModel() {
        setBaseUrl(TalvatorConfigurationSetting.GetUsersNick);
        setMethod(Method.Get);
    }

}

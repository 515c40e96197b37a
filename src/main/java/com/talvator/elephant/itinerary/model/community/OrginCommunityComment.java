/*
 * Holds the original community comment's text, the commenter's nickname and a creation time as
 * Gson-exposed strings with plain accessors. None of them is checked, so each may be null when
 * absent from the JSON.
 */
package com.talvator.elephant.itinerary.model.community;

import com.google.gson.annotations.Expose;

public class OrginCommunityComment {

    @Expose
    private String Content;

    @Expose
    private String UserNickName;

    @Expose
    private String CreateTime;

    public void setContent(String content) {
        Content = content;
    }

    public void setUserNickName(String userNickName) {
        UserNickName = userNickName;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getContent() {
        return Content;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}

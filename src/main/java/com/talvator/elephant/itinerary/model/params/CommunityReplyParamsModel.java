/*
 * Community reply parameters: five exposed strings that Gson writes on top of BaseParamsModel.
 * Unlike QQLoginInfoParamsModel, the constructor sets no URL or method, so callers or base
 * defaults decide them. Every field starts null, no value is checked, and nothing links Reply with
 * Content.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;

public class CommunityReplyParamsModel extends BaseParamsModel {
    @Expose
    private String Reply;
    @Expose
    private String Creator;
    @Expose
    private String CommunityContentId;
    @Expose
    private String Content;
    @Expose
    private String RefUserId;

    public String getReply() {
        return Reply;
    }

    public void setReply(String reply) {
        Reply = reply;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getCommunityContentId() {
        return CommunityContentId;
    }

    public void setCommunityContentId(String communityContentId) {
        CommunityContentId = communityContentId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getRefUserId() {
        return RefUserId;
    }

    public void setRefUserId(String refUserId) {
        RefUserId = refUserId;
    }
}

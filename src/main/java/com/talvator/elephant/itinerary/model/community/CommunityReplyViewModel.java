/*
 * Holds one community reply as Gson-exposed fields: the content and reply text, creator and
 * nickname, the referenced user, item and community content IDs, an icon string, a count and a
 * creation time. Every field has a plain getter and setter with no checks, so a value read back is
 * exactly what Gson or the last setter stored.
 */
package com.talvator.elephant.itinerary.model.community;

import com.google.gson.annotations.Expose;

public class CommunityReplyViewModel {

    @Expose
    private String SeqId;
    @Expose
    private String Content;
    @Expose
    private String Reply;
    /**
     * Kept as the raw string from the payload; nothing here parses or validates it as a date.
     */
    @Expose
    private String CreateTime;
    @Expose
    private String ItemName;
    @Expose
    private String Creator;
    @Expose
    private String NickName;
    @Expose
    private String CommunityContentId;
    @Expose
    private String RefUserId;
    @Expose
    private String Ico;

    /**
     * A primitive int, so when the JSON lacks this key the value stays 0 rather than null, unlike
     * the String fields.
     */
    @Expose
    private int Number;

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public void setSeqId(String seqId) {
        SeqId = seqId;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setReply(String reply) {
        Reply = reply;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setCommunityContentId(String communityContentId) {
        CommunityContentId = communityContentId;
    }

    public void setRefUserId(String refUserId) {
        RefUserId = refUserId;
    }

    public void setIco(String ico) {
        Ico = ico;
    }

    public String getIco() {
        return Ico;
    }

    public String getSeqId() {
        return SeqId;
    }

    public String getContent() {
        return Content;
    }

    public String getReply() {
        return Reply;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getCreator() {
        return Creator;
    }

    public String getNickName() {
        return NickName;
    }

    public String getCommunityContentId() {
        return CommunityContentId;
    }

    public String getRefUserId() {
        return RefUserId;
    }
}

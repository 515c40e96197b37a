/*
 * Holds one community post as received: identifiers, the author, the text, images, and counters
 * for replies and page views. All fields are public and exposed to Gson. The getter and setter
 * pairs add no logic, so reading a field directly or through its getter gives the same value. The
 * class is Serializable, so a whole post can be written with Java serialization.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class CommunityContentViewModel implements Serializable {
    @Expose
    public String SeqId;
    @Expose
    public String CreateTime;
    @Expose
    public String Category;
    @Expose
    public String Content;
    @Expose
    public String CategoryRemarks;
    @Expose
    public String Creator;
    @Expose
    public String ItemName;
    @Expose
    public String NickName;
    /**
     * Images holds image references as plain strings and is null when the key is missing from the
     * JSON.
     */
    @Expose
    public List<String> Images;
    /**
     * Weight and ReplyTotal are shorts, so they hold only -32768 to 32767, whereas PvTotal is an
     * int.
     */
    @Expose
    public short Weight;
    /**
     * Times are kept as strings, and nothing in this class parses or compares them.
     */
    @Expose
    public String LastReplyTime;
    @Expose
    public String LastReply;
    @Expose
    public short ReplyTotal;
    @Expose
    public int PvTotal;

    public String getSeqId() {
        return SeqId;
    }

    public void setSeqId(String seqId) {
        SeqId = seqId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public short getWeight() {
        return Weight;
    }

    public void setWeight(short weight) {
        Weight = weight;
    }

    public String getLastReplyTime() {
        return LastReplyTime;
    }

    public void setLastReplyTime(String lastReplyTime) {
        LastReplyTime = lastReplyTime;
    }

    public String getLastReply() {
        return LastReply;
    }

    public void setLastReply(String lastReply) {
        LastReply = lastReply;
    }

    public short getReplyTotal() {
        return ReplyTotal;
    }

    public void setReplyTotal(short replyTotal) {
        ReplyTotal = replyTotal;
    }

    public String getCategoryRemarks() {
        return CategoryRemarks;
    }

    public void setCategoryRemarks(String categoryRemarks) {
        CategoryRemarks = categoryRemarks;
    }

    public int getPvTotal() {
        return PvTotal;
    }

    public void setPvTotal(int pvTotal) {
        PvTotal = pvTotal;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public List<String> getImages() {
        return Images;
    }

    public void setImages(List<String> images) {
        Images = images;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }
}

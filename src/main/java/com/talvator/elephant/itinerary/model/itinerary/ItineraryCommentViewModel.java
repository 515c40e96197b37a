/*
 * Holds one itinerary comment as shown to the user: author names and icon, text, date, reply
 * fields, an overall rating and a nested per-aspect rating detail. Fields are private and reached
 * only through accessors, and clone gives a shallow copy.
 */
package com.talvator.elephant.itinerary.model.itinerary;

import com.google.gson.annotations.Expose;

/**
 * 评论实体类
 */
public class ItineraryCommentViewModel implements Cloneable {
    @Expose
    private int Id;
    @Expose
    private String NickName;
    @Expose
    private String UserName;
    @Expose
    private String Comment;
    @Expose
    private String CommentDate;
    /**
     * Both CommentReply and ReplyContent are kept; this class does not relate one to the other.
     */
    @Expose
    private String CommentReply;
    @Expose
    private float Rating;
    @Expose
    private String ReplyContent;
    @Expose
    private String UserIco;
    /**
     * A mutable nested object; a clone shares this same instance with its original, so changing a
     * score through one changes it for both.
     */
    @Expose
    private ItineraryCommentRatingDetail RatingDetail;

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public float getRating() {
        return Rating;
    }

    public void setRating(float rating) {
        Rating = rating;
    }

    public ItineraryCommentRatingDetail getRatingDetail() {
        return RatingDetail;
    }

    public void setRatingDetail(ItineraryCommentRatingDetail ratingDetail) {
        RatingDetail = ratingDetail;
    }

    public String getCommentDate() {
        return CommentDate;
    }

    public void setCommentDate(String commentDate) {
        CommentDate = commentDate;
    }

    public String getCommentReply() {
        return CommentReply;
    }

    public void setCommentReply(String commentReply) {
        CommentReply = commentReply;
    }

    public String getUserIco() {
        return UserIco;
    }

    public void setUserIco(String userIco) {
        UserIco = userIco;
    }

    /**
     * Object.clone copies each field by value, so the strings and the RatingDetail reference are
     * shared, not duplicated. Because the class implements Cloneable, super.clone does not throw
     * here, and the catch that would leave null is not reached.
     */
    @Override
    public ItineraryCommentViewModel clone() throws CloneNotSupportedException {
        ItineraryCommentViewModel cloneModel = null;

        try {
            cloneModel = (ItineraryCommentViewModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return cloneModel;
    }
}

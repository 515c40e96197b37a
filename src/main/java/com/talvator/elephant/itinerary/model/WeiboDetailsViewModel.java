/*
 * Holds one Weibo post: its creation time, id, text, three picture URLs, location, author and a
 * list of image sets, plus the attraction name, id and detail count it is tied to. Location,
 * author and images use three inner classes declared below, which hold the nested values under
 * capitalized field names. Every type here is Serializable, so a post can be written out together
 * with its nested objects.
 */
package com.talvator.elephant.itinerary.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class WeiboDetailsViewModel implements Serializable {//微博详细信息
    @Expose
    private String CreatedTime; //发布时间

    /**
     * The id is a long, so ids beyond the int range still fit.
     */
    @Expose
    private long Id;  //微博id

    @Expose
    private String Text;  //微博信息内容

    /**
     * Three picture URLs are stored side by side; each has its own setter and none is derived from
     * another.
     */
    @Expose
    private String ThumbnailPic;
    @Expose
    private String BmiddlePic;
    @Expose
    private String OriginalPic;
    @Expose
    private GeoInfo Geo;
    @Expose
    private UserInfo User;
    /**
     * Each entry is an Images object that holds three URLs, not a bare id.
     */
    @Expose
    private List<Images> PicIds;
    @Expose
    private String ItemName;
    /**
     * A plain int that stays at its default of 0 when the JSON omits it.
     */
    @Expose
    private int DetailCount;
    @Expose
    private String AttractionId;

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setId(long id) {
        Id = id;
    }

    public long getId() {
        return Id;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getText() {
        return Text;
    }

    public void setPicIds(List<Images> imagesList) {
        PicIds = imagesList;
    }

    public List<Images> getPicIds() {
        return PicIds;
    }

    public void setThumbnailPic(String thumbnailPic) {
        ThumbnailPic = thumbnailPic;
    }

    public String getThumbnailPic() {
        return ThumbnailPic;
    }

    public void setBmiddlePic(String bmiddlePic) {
        BmiddlePic = bmiddlePic;
    }

    public String getBmiddlePic() {
        return BmiddlePic;
    }

    public void setDetailCount(int detailCount) {
        DetailCount = detailCount;
    }

    public int getDetailCount() {
        return DetailCount;
    }

    public void setOriginalPic(String originalPic) {
        OriginalPic = originalPic;
    }

    public String getOriginalPic() {
        return OriginalPic;
    }

    public void setGeo(GeoInfo geo) {
        Geo = geo;
    }

    public GeoInfo getGeo() {
        return Geo;
    }

    public void setUser(UserInfo user) {
        User = user;
    }

    public UserInfo getUser() {
        return User;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setAttractionId(String attractionId) {
        AttractionId = attractionId;
    }

    public String getAttractionId() {
        return AttractionId;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing post (post.new
     * UserInfo()). Java serialization of an instance also writes that enclosing post.
     */
    public class UserInfo implements Serializable {
        @Expose
        private long Id;
        @Expose
        private String ScreenName;
        /**
         * Two avatar URLs at different sizes, each set on its own.
         */
        @Expose
        private String AvatarHd;
        @Expose
        private String AvatarLarge;

        public void setId(long id) {
            Id = id;
        }

        public long getId() {
            return Id;
        }

        public void setScreenName(String screenName) {
            ScreenName = screenName;
        }

        public String getScreenName() {
            return ScreenName;
        }

        public void setAvatarHd(String avatarHd) {
            AvatarHd = avatarHd;
        }

        public String getAvatarHd() {
            return AvatarHd;
        }

        public void setAvatarLarge(String avatarLarge) {
            AvatarLarge = avatarLarge;
        }

        public String getAvatarLarge() {
            return AvatarLarge;
        }
    }

    /**
     * The location attached to a post, stored as two strings: a type and a place name. It is also
     * an inner class bound to an enclosing post instance.
     */
    public class GeoInfo implements Serializable {
        @Expose
        private String Type;
        @Expose
        private String PlaceName;

        public void setType(String type) {
            Type = type;
        }

        public String getType() {
            return Type;
        }

        public void setPlaceName(String placeName) {
            PlaceName = placeName;
        }

        public String getPlaceName() {
            return PlaceName;
        }
    }

    /**
     * One picture in three sizes as URL strings; like the other inner classes, it needs an
     * enclosing post to be created in code.
     */
    public class Images implements Serializable {
        @Expose
        private String SmallImageUrl;
        @Expose
        private String MiddleImageUrl;
        @Expose
        private String LargeImageUrl;

        /**
         * The setter name has a lower-case l after set; callers must use this exact spelling.
         */
        public void setlargeImageUrl(String largeImageUrl) {
            LargeImageUrl = largeImageUrl;
        }

        public String getLargeImageUrl() {
            return LargeImageUrl;
        }

        public void setSmallImageUrl(String smallImageUrl) {
            SmallImageUrl = smallImageUrl;
        }

        /**
         * The getter name has a lower-case s after get; callers must use this exact spelling.
         */
        public String getsmallImageUrl() {
            return SmallImageUrl;
        }

        public String getMiddleImageUrl() {
            return MiddleImageUrl;
        }

        public void setMiddleImageUrl(String middleImageUrl) {
            MiddleImageUrl = middleImageUrl;
        }
    }
}

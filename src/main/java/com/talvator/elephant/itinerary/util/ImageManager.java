/*
 * Declares image operations for an implementing class. Loading cached, road-book and user-head
 * bitmaps, and saving bitmaps, hand their result to a RequstCallBack instead of returning it. The
 * two zoom methods take a bitmap plus a maximum width and height and return a Bitmap directly.
 */
package com.talvator.elephant.itinerary.util;

import android.graphics.Bitmap;

/**
 * <p>Title:ImageManager </p>
 * <p>Description: 图象处理</p>
 */
public interface ImageManager {

    void deleteFile(String path);

    void getCacheImage(String path,RequstCallBack<Bitmap> callBack);

    void getRoadBookImage(String url,RequstCallBack<Bitmap> callback);

    void getUserHeadImage(String url,RequstCallBack<Bitmap> callback);

    void saveRoadBookImg(Bitmap bitmap,RequstCallBack<Boolean> callback);

    void svaeUserheadImg(Bitmap bitmap,RequstCallBack<Boolean> callback);
    Bitmap zoomImg(Bitmap bitmap, int maxWidth, int maxHeight);
    Bitmap zoomCircleImg(Bitmap bitmap, int maxWidth, int maxHeight);

}

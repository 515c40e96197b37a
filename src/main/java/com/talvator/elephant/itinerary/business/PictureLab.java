/*
 * Declares picture metadata storage and upload. Files are uploaded in batches with an
 * HttpFileRequstCallBack, and metadata is saved and looked up by path, category, album or upload
 * status. Upload status and server results are then written back. UpStatus values choose which
 * pictures a query or update covers.
 */
package com.talvator.elephant.itinerary.business;

import android.content.Context;
import android.os.Handler;

import com.talvator.elephant.itinerary.model.FileResultViewModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.PictureMetaModel;
import com.talvator.elephant.itinerary.model.enums.UpStatus;
import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;

import java.util.List;
import java.util.Map;

/**
 * 抓拍数据持久化
 */
public interface PictureLab {

    /**
     * Sends file paths to urlPath with an Android Context. Results arrive as a list of
     * FileResultViewModel, the same type that updatePictureMetas takes.
     */
    void uploadPictureList(List<String> fileList, String urlPath, Context context, HttpFileRequstCallBack<GenericsResultModel<List<FileResultViewModel>>> requstCallBack);


    /**
     * Takes a whole list of models but a single UpStatus.
     */
    void updateUploadStatus(List<PictureMetaModel> all, UpStatus upstatus);


    void updatePictureMetas(List<FileResultViewModel> list);


    List<PictureMetaModel> getPictureMetaListByCategory(String photoCategory);


    List<PictureMetaModel> getPictureMetaListByCategory(String photoCategory, String key, String period);


    /**
     * This overload returns nothing and takes an Android Handler, instead of returning a list like
     * the other two.
     */
    void getPictureMetaListByCategory(String photoCategory, Handler handler);


    PictureMetaModel getPictureMetaModelByPath(String path);


    /**
     * Filters by category, key, septr and one UpStatus value.
     */
    List<PictureMetaModel> getPictureMetaModelListByUpStatus(String category, String key, String septr, UpStatus upstatus);


    void updataPictureMeta(PictureMetaModel pictureMetaModel);


    void deletePictureMetaByFileName(String path);


    void savePictureMeta(PictureMetaModel pictureMetaModel);


    List<PictureMetaModel> getUploadPictureListByAlbumId(String albumId, String chatID);


    boolean isUpdate(String path);


    void updatePictureLocation(String fileName, String location);


    /**
     * Accepts the same Map<String, Long> shape that AlbumLab.savePhotoListToServer hands to its
     * callback.
     */
    void updatePictureMetaModelMap(Map<String, Long> map);


    List<String> getAlbumListByUpstatus(UpStatus upstatus);


    List<PictureMetaModel> getPictureListByAlbumIdUpStatus(String key,  UpStatus upstatus);


    void syncPictureMeta(PictureMetaModel pictureMetaModel);

    List<PictureMetaModel> getWillUploadPictureMetaModelList(UpStatus upstatus);

    List<PictureMetaModel> getCoordinatePictureMetaModels();
}

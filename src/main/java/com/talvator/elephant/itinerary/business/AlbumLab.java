/*
 * Declares album and photo persistence. Local calls cover album lookup and update by itinerary,
 * user and album ids, picture counts, and cover handling. Server calls fetch albums and photos and
 * upload albums and photo lists. The server calls return void and deliver a GenericsResultModel
 * through a RequstCallBack, while the local calls return directly.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.core.exception.TalvatorException;
import com.talvator.elephant.itinerary.model.AlbumModel;
import com.talvator.elephant.itinerary.model.AlbumViewModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.PhotoViewModel;
import com.talvator.elephant.itinerary.model.PictureMetaModel;
import com.talvator.elephant.itinerary.model.params.ActivityPhotoRequestViewModel;
import com.talvator.elephant.itinerary.model.params.AlbumParamsModel;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.util.List;
import java.util.Map;

public interface AlbumLab {

    String getDefaultAlbumId();

    AlbumModel getAlbumById(String itineraryId, String userId, String albumName);

    /**
     * Has the same three parameters and return type as getAlbumById above. The two are still
     * separate methods that every implementation must supply.
     */
    AlbumModel findAlbumById(String itineraryId, String userId, String albumName);


    void setAlbumCover(String itineraryId, String path);


    boolean isExistAlbum(String itineraryId);


    void saveAlbumData(AlbumModel model);


    void updateAlbum(AlbumModel model, String albumId);


    /**
     * The parameter named ItineraryId is a whole AlbumModel, not an id string.
     */
    void getPictureFromServerByServerId(AlbumModel ItineraryId, RequstCallBack<GenericsResultModel<List<PhotoViewModel>>> requstCallBack);


    void getAllAlbumFromServer(AlbumParamsModel condition, RequstCallBack<GenericsResultModel<List<AlbumViewModel>>> requstCallBack);


    /**
     * The list of strings named lastPuts is passed together with the album model. Photos come back
     * as a list of PhotoViewModel wrapped in GenericsResultModel.
     */
    void getAllPictureFromServer(AlbumViewModel model, List<String> lastPuts, RequstCallBack<GenericsResultModel<List<PhotoViewModel>>> requstCallBack);

    /**
     * The server's answer is a Long wrapped in GenericsResultModel.
     */
    void saveAlbumToServer(AlbumModel model, RequstCallBack<GenericsResultModel<Long>> requstCallBack);


    void savePhotoListToServer(List<PictureMetaModel> models, RequstCallBack<GenericsResultModel<Map<String, Long>>> requstCallBack);


    AlbumModel getAlbumModelByServerId(String userId);




    void upDatePictureMeta(PhotoViewModel model, AlbumModel albumModel);

    /**
     * This method is keyed by itinerary id, while updatePicCount below takes a generic key. Both
     * take an int and report a boolean.
     */
    boolean updateAlbumPicCount(String itineraryId, int i);

    boolean updatePicCount(String key, int i);









    /**
     * Takes a batch of album view models with a user id and returns a list of strings.
     */
    List<String> updateAlbumData(List<AlbumViewModel> models, String uderId);

    /**
     * The key is a long, unlike the String ids used by the other methods here.
     */
    void updateAlbumId(long key, String value);


    String geNewPictureByAlbumId(String albumid);

    void pushActivityPhotoList(ActivityPhotoRequestViewModel request, RequstCallBack<GenericsResultModel<String>> requstCallBack);

    void updateAlbumNum(int num, String albumId);

    int getAlbumNumById(String albumId);

    List<AlbumModel> getAllAlbumByAccount(String itineraryId);

    boolean haveAlbumCover(String albumId);








    AlbumModel getAlbumByAlbumId(String itineraryId);

    String getAlbumIdByItineraryId(String itineraryId, String userId);

    //返回相册同步时间
    String getMaxTimeStamp(String id);


    /**
     * Returns a String, unlike saveAlbumData, which returns nothing.
     */
    String saveAlbum(AlbumModel albumModel);

    void updateActivityAlbumId(String userId, String accountId);

    boolean getUpStatus(String accountId);

    /**
     * The only method in this interface that declares a checked exception, so callers must catch
     * or rethrow TalvatorException.
     */
    void downloadPicture(PhotoViewModel photoViewModel) throws TalvatorException;

    boolean haveDefaultAlbum(String itineraryId);

}

/*
 * Keeps a local album table in step with the album and photo server, and answers album lookups for
 * the rest of the app. Local reads and writes go through the ContentResolver against
 * AlbumProvider, and against the picture provider for the newest picture. Upload runs album first,
 * then photos: savePhotoListToServer posts the album when its stored upload status is false,
 * records the returned server id with updateAlbumId, rereads the row and then posts the photo
 * list. Download runs the other way: updateAlbumData merges server albums into local rows and
 * returns local ids in server order, and getAllPictureFromServer sends one photo request for each
 * id in such a list. Network calls are asynchronous through httpHandle, and each wrapper passes
 * the outcome on to the caller's callback.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.AlbumLab;
import com.talvator.elephant.itinerary.business.PictureLab;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.exception.TalvatorException;
import com.talvator.elephant.itinerary.model.AlbumModel;
import com.talvator.elephant.itinerary.model.AlbumViewModel;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.PhotoViewModel;
import com.talvator.elephant.itinerary.model.PictureMetaModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.enums.PictureSrouce;
import com.talvator.elephant.itinerary.model.params.ActivityPhotoRequestViewModel;
import com.talvator.elephant.itinerary.model.params.AlbumParamsModel;
import com.talvator.elephant.itinerary.model.params.PhotoItemParamsModel;
import com.talvator.elephant.itinerary.model.params.PhotoParamsModel;
import com.talvator.elephant.itinerary.model.params.PictureParamsModel;
import com.talvator.elephant.itinerary.sqlite.contentprovider.AlbumProvider;
import com.talvator.elephant.itinerary.sqlite.contentprovider.PictureContentProvider;
import com.talvator.elephant.itinerary.util.DateConvert;
import com.talvator.elephant.itinerary.util.FileUtil;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpFileHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.SharePreferencesHandle;
import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;
import com.talvator.elephant.itinerary.util.impl.DateConvertImpl;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpFileHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AlbumLabImpl implements AlbumLab {

    private static final String TAG = "AlbumLabImpl";
    /**
     * Process-wide instance built lazily by get. It is volatile so that the double-checked lock in
     * get hands a fully built object to other threads.
     */
    private static volatile AlbumLab mAlbumLab = null;
    private Context mContext = null;
    private ContentResolver contentResolver = null;
    private DateConvert dc = null;
    /**
     * Pattern passed to dc.getCurrentTime whenever a row's talvator_update_time is refreshed.
     * findAlbumById and getMaxTimeStamp compare update times as text, so the stored strings must
     * keep one fixed, year-first layout for text order to match time order.
     */
    private String format = "%Y-%m-%d %H:%M:%S";
    private AlbumLab albumLab = null;
    private DefaultHttpParseImpl defaultHttpParse;
    private HttpCookieHandle httpCookieHandle;
    private HttpHandle httpHandle;
    private HttpFileHandle fileHandle = null;
    private PictureLab pictureLab = null;
    /**
     * Read only through isActivity, which decides whether a photo upload carries a server album
     * id.
     */
    private SharePreferencesHandle sharePreferencesHandle = null;

    /**
     * The Context must be able to supply a ContentResolver. The cookie handle and the picture lab
     * come from their own shared instances, and the HTTP handler built here is wired to that
     * cookie handle and to the default parser.
     */
    public AlbumLabImpl(Context context) {
        mContext = context;
        contentResolver = mContext.getContentResolver();
        dc = new DateConvertImpl();
        defaultHttpParse = new DefaultHttpParseImpl();
        httpCookieHandle = HttpCookieHandleImpl.getInstance(context);
        httpHandle = new HttpHandleImpl(defaultHttpParse, context, httpCookieHandle);
        fileHandle = new HttpFileHandleImpl();
        pictureLab = PictureLabImpl.get(mContext);
        sharePreferencesHandle = new SharePreferencesHandle(mContext);
    }

    /**
     * The check outside the lock skips locking once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each building one. Only the Context of
     * the first call is kept, and later contexts are ignored.
     */
    public static AlbumLab get(Context context) {
        if (mAlbumLab == null) {
            synchronized (AlbumLabImpl.class) {
                if (mAlbumLab == null) {
                    mAlbumLab = new AlbumLabImpl(context);
                }
            }
        }
        return mAlbumLab;
    }

    @Override
    public void saveAlbumData(AlbumModel albumModel) {
        // Inserts one full row built by putDataIntoContentValues; it does the same as saveAlbum
        // but returns nothing.
        contentResolver.insert(AlbumProvider.CONTENT_URI, putDataIntoContentValues(albumModel));
    }

    /**
     * Maps every AlbumModel field to its column and is used for both insert and full-row update.
     * The upload flag is stored as the text "true" or "false" from String.valueOf, which fetchData
     * and getUpStatus turn back into a boolean with Boolean.parseBoolean.
     */
    private ContentValues putDataIntoContentValues(AlbumModel albumModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("talvator_album_id", albumModel.getAlbumId());
        contentValues.put("talvator_album_name", albumModel.getAlbumName());
        contentValues.put("talvator_album_comment", albumModel.getAlbumComment());
        // The cover column is named "talvator_album_conver". Every query in this class uses the same
        // spelling.
        contentValues.put("talvator_album_conver", albumModel.getAlbumCover());
        contentValues.put("itinerary_id", albumModel.getItineraryId());
        contentValues.put("itinerary_name", albumModel.getItineraryName());
        contentValues.put("talvator_account_name", albumModel.getItineraryAccountName());
        contentValues.put("talvator_create_time", albumModel.getAlbumCreateTime());
        contentValues.put("talvator_update_time", albumModel.getAlbumUpdateTime());
        contentValues.put("talvator_album_count", albumModel.getPictureCount());
        contentValues.put("talvator_album_server_url", albumModel.getAlbumServerUrl());
        contentValues.put("talvator_album_up_status", String.valueOf(albumModel.getUpStatus()));
        return contentValues;
    }

    @Override
    public boolean isExistAlbum(String itineraryId) {
        boolean isAlbum = false;
        String[] projection = new String[]{
                "_id"
        };
        String selection = "itinerary_id = ?";
        String[] selectionArgs = new String[]{
                itineraryId
        };
        // Returns true when at least one album row exists for the itinerary under any account,
        // because the account column is not part of the filter.
        Cursor dataCursor = contentResolver.query(AlbumProvider.CONTENT_URI, projection, selection, selectionArgs, "");
        if (dataCursor.getCount() > 0) {
            isAlbum = true;
        }
        dataCursor.close();
        return isAlbum;
    }

    @Override
    public void updateAlbumNum(int picNum, String albumId) {
        // Overwrites the stored picture count and stamps the update time with the current time. A
        // count change therefore also makes the row look newer to findAlbumById and
        // getMaxTimeStamp.
        ContentValues contentValues = new ContentValues();
        contentValues.put("talvator_album_count", picNum);
        contentValues.put("talvator_update_time", dc.getCurrentTime(format));
        String where = "talvator_album_id = ?";
        String[] selectionArgs = new String[]{
                albumId
        };
        contentResolver.update(AlbumProvider.CONTENT_URI, contentValues, where, selectionArgs);
    }

    @Override
    public int getAlbumNumById(String albumId) {
        int count = 0;
        String[] projection = new String[]{
                "talvator_album_count"
        };
        String selection = "talvator_album_id = ?";
        String[] selectionArgs = new String[]{
                albumId
        };
        Cursor dataCursor = contentResolver.query(AlbumProvider.CONTENT_URI, projection, selection, selectionArgs, "");
        // The count column is read as text and parsed. With several matching rows the loop keeps
        // the last one's count, and with none the method returns 0. A non-numeric stored count
        // throws NumberFormatException.
        if (dataCursor != null && dataCursor.moveToFirst()) {
            do {
                count = Integer.parseInt(dataCursor.getString(dataCursor.getColumnIndex("talvator_album_count")));
            } while (dataCursor.moveToNext());
        }
        dataCursor.close();
        return count;
    }


    @Override
    public List<AlbumModel> getAllAlbumByAccount(String account) {
        // Builds one AlbumModel for each album row of the account. Server id and upload status are
        // not read here, so those fields keep the model's defaults. Any exception in the block,
        // for example a count that does not parse, makes the method return null instead of a list,
        // so callers must handle both null and an empty list.
        try {

            String where = "talvator_account_name= ? ";

            String[] poction = new String[]{
                    account
            };
            Cursor cursor = contentResolver.query(AlbumProvider.CONTENT_URI, AlbumProvider.ALL_COLUMNS, where, poction, null);
            List<AlbumModel> list = new ArrayList<AlbumModel>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AlbumModel albumModel = new AlbumModel();
                    albumModel.setAlbumId(cursor.getString(cursor.getColumnIndex("talvator_album_id")));
                    albumModel.setAlbumName(cursor.getString(cursor.getColumnIndex("talvator_album_name")));
                    albumModel.setAlbumComment(cursor.getString(cursor.getColumnIndex("talvator_album_comment")));
                    albumModel.setAlbumCover(cursor.getString(cursor.getColumnIndex("talvator_album_conver")));
                    albumModel.setItineraryId(cursor.getString(cursor.getColumnIndex("itinerary_id")));
                    albumModel.setItineraryName(cursor.getString(cursor.getColumnIndex("itinerary_name")));
                    albumModel.setItineraryAccountName(cursor.getString(cursor.getColumnIndex("talvator_account_name")));
                    albumModel.setAlbumCreateTime(cursor.getString(cursor.getColumnIndex("talvator_create_time")));
                    albumModel.setAlbumUpdateTime(cursor.getString(cursor.getColumnIndex("talvator_update_time")));
                    albumModel.setPictureCount(Integer.valueOf(cursor.getString(cursor.getColumnIndex("talvator_album_count"))));
                    list.add(albumModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public void setAlbumCover(String albumId, String picturePath) {
        // Stores the picture path as the cover and refreshes the update time. No row changes when
        // the id is unknown.
        ContentValues contentValues = new ContentValues();
        contentValues.put("talvator_album_conver", picturePath);
        contentValues.put("talvator_update_time", dc.getCurrentTime(format));
        String selection = "talvator_album_id = ?";
        String[] selectionArgs = new String[]{
                albumId
        };
        contentResolver.update(AlbumProvider.CONTENT_URI, contentValues, selection, selectionArgs);
    }

    @Override
    public boolean haveAlbumCover(String albumId) {
        boolean haveAlbumCover = false;
        String[] projection = new String[]{"_id"};
        // Returns true only when a row with this id exists and its cover column holds exactly the
        // empty string. A null cover does not match "= ''", and a non-empty cover gives false.
        String selection = "talvator_album_id = ? and talvator_album_conver = '' ";
        String[] selectionArgs = new String[]{albumId};
        Cursor dataCursor = contentResolver.query(AlbumProvider.CONTENT_URI, projection, selection, selectionArgs, "");

        if (dataCursor.getCount() > 0) {
            haveAlbumCover = true;
        }
        dataCursor.close();
        return haveAlbumCover;
    }

    @Override
    public boolean haveDefaultAlbum(String accountName) {
        // Delegates with the fixed default-album name literal, which getDefaultAlbumId also
        // matches.
        return haveDefaultAlbum(accountName, "默认相册");
    }

    private boolean haveDefaultAlbum(String accountName, String albumName) {
        boolean haveDefaultAlbum = false;
        String[] projection = new String[]{
                "_id"
        };
        String selection;
        String[] selectionArgs;
        // The default album is one with no itinerary, that is, itinerary_id is ''. An empty
        // account name switches to rows whose account column is '' instead of binding an argument,
        // so an album stored without an account is found. accountName must not be null, since
        // length() is called on it.
        if (accountName.length() > 0) {
            selection = "talvator_album_name = ? and talvator_account_name = ? and itinerary_id = '' ";
            selectionArgs = new String[]{
                    albumName, accountName
            };
        } else {
            selection = "talvator_album_name = ? and talvator_account_name = '' and itinerary_id = '' ";
            selectionArgs = new String[]{
                    albumName
            };
        }
        Cursor dataCursor = contentResolver.query(AlbumProvider.CONTENT_URI, projection, selection, selectionArgs, "");

        if (dataCursor.getCount() > 0) {
            haveDefaultAlbum = true;
        }
        dataCursor.close();
        return haveDefaultAlbum;
    }

    @Override
    public String getDefaultAlbumId() {
        String albumId = "";
        // getAccountName gives "" when no user info is stored, which routes the query to the ''
        // account branch below.
        String accountName = getAccountName();
        String[] projection = new String[]{"talvator_album_id"};
        StringBuilder sb = new StringBuilder();
        sb.append("talvator_album_name = ? ");
        String[] selectionArgs;
        if (accountName.length() > 0) {
            sb.append("and talvator_account_name = ? ");
            selectionArgs = new String[]{"默认相册", accountName};
        } else {
            sb.append("and talvator_account_name = '' ");
            selectionArgs = new String[]{"默认相册"};
        }
        sb.append(" and itinerary_id = '' ");
        Cursor dataCursor = contentResolver.query(AlbumProvider.CONTENT_URI, projection, sb.toString(), selectionArgs, "");
        // With several matching rows the last one's id wins, and "" is returned when none match.
        if (dataCursor != null && dataCursor.moveToFirst()) {
            do {
                albumId = dataCursor.getString(dataCursor.getColumnIndex("talvator_album_id"));
            } while (dataCursor.moveToNext());
        }
        dataCursor.close();
        return albumId;
    }

    @Override
    public String getAlbumIdByItineraryId(String itineraryId, String accountId) {
        String albumId = "";
        String[] projection = new String[]{"talvator_album_id"};
        String selection = "itinerary_id = ? and talvator_account_name = ?";

        // A null accountId is bound as "", so it matches albums stored with an empty account name.
        String[] selectionArgs = new String[]{itineraryId, accountId == null ? "" : accountId};
        Cursor dataCursor = contentResolver.query(AlbumProvider.CONTENT_URI, projection, selection, selectionArgs, "");

        // Returns the last matching id, or "" when none match. updateAlbumData tests length() > 0
        // on this result to tell found from not found.
        if (dataCursor != null && dataCursor.moveToFirst()) {
            do {
                albumId = dataCursor.getString(dataCursor.getColumnIndex("talvator_album_id"));
            } while (dataCursor.moveToNext());
        }
        dataCursor.close();
        return albumId;
    }

    @Override
    public String geNewPictureByAlbumId(String albumId) {
        String pictureFileName = "";
        String[] projection = new String[]{"file_path"};
        String selection = "talvator_album_id = ? ";
        String[] selectionArgs = new String[]{albumId};
        // Reads from the picture provider, not the album provider. The descending modify_time
        // sort, with the limit in the sort text, yields the file path of the most recently
        // modified picture in the album, or "" when the album has none.
        Cursor dataCursor = contentResolver.query(PictureContentProvider.CONTENT_URI_FOR_SINGLE_ROW, projection, selection, selectionArgs, "modify_time desc limit 1");
        if (dataCursor != null && dataCursor.moveToFirst()) {
            do {
                pictureFileName = dataCursor.getString(dataCursor.getColumnIndex("file_path"));
            } while (dataCursor.moveToNext());
        }
        dataCursor.close();
        return pictureFileName;
    }

    /**
     * 保存相册到服务器
     *
     * @param albumModel
     * @param callBack
     */
    private void saveAlbumModelToServer(final AlbumModel albumModel, final RequstCallBack<GenericsResultModel<Long>> callBack) {
        AlbumViewModel albumRequestViewModel = new AlbumViewModel();
        albumRequestViewModel.setMethod(Method.Post);
        albumRequestViewModel.setBaseUrl(TalvatorConfigurationSetting.AddOrModifyAlbum);
        // The stored server id is parsed to a long and back, so a value such as "0042" goes out as
        // "42". A non-numeric value throws NumberFormatException before any request is sent. With
        // no stored id, the request carries no id.
        if (albumModel.getAlbumServerUrl() != null && albumModel.getAlbumServerUrl().length() > 0)
            albumRequestViewModel.setId(String.valueOf(Long.parseLong(albumModel.getAlbumServerUrl())));
        albumRequestViewModel.setCover(albumModel.getAlbumCover());
        albumRequestViewModel.setDescription(albumModel.getAlbumComment());
        albumRequestViewModel.setItineraryId(albumModel.getItineraryId());
        albumRequestViewModel.setName(albumModel.getAlbumName());
        // The anonymous TypeToken subclass keeps the full generic type GenericsResultModel<Long>,
        // which a plain class literal would lose, so the response can be parsed into that shape.
        Type typeToken = new TypeToken<GenericsResultModel<Long>>() {
        }.getType();
        // Transport failures and exceptions both reach the caller through callBack.failed, with
        // the exception object passed as is. A null success result calls neither callback.
        httpHandle.requestAsync(albumRequestViewModel, typeToken, new RequstCallBack<Object>() {
            @Override
            public void success(Object result) {
                super.success(result);
                if (result != null) {
                    GenericsResultModel<Long> grs = (GenericsResultModel<Long>) result;
                    if (grs != null) {
                        callBack.success(grs);
                    }
                }
            }

            @Override
            public void failed(Object obj) {
                super.failed(obj);
                callBack.failed(obj);
            }

            @Override
            public void exception(Exception e) {
                super.exception(e);
                callBack.failed(e);
            }
        });
    }

    @Override
    public boolean getUpStatus(String id) {
        boolean upStatus = false;
        String[] projection = new String[]{"talvator_album_up_status"};
        String selection = "talvator_album_id = ?";
        String[] selectionArgs = new String[]{id};
        // Any stored text other than "true" (parseBoolean ignores case) gives false, and so does a
        // missing row.
        Cursor dataCursor = contentResolver.query(AlbumProvider.CONTENT_URI, projection, selection, selectionArgs, "talvator_album_name limit 1");
        if (dataCursor != null && dataCursor.moveToFirst()) {
            do {
                upStatus = Boolean.parseBoolean(dataCursor.getString(dataCursor.getColumnIndex("talvator_album_up_status")));
            } while (dataCursor.moveToNext());
        }
        dataCursor.close();

        return upStatus;
    }

    @Override
    public AlbumModel getAlbumById(String accountId, String itineraryId, String albumId) {

        AlbumModel result = new AlbumModel();
        String selection = "talvator_account_name = ? and itinerary_id = ? and talvator_album_id = ?";
        String[] selectionArgs = new String[]{accountId, itineraryId, albumId};
        // All three of account, itinerary and album id must match. fetchData returns null when no
        // row does.
        Cursor dataCursor = contentResolver.query(AlbumProvider.CONTENT_URI, null, selection, selectionArgs, "talvator_album_name limit 1");
        return fetchData(dataCursor);
    }

    /**
     * 上传相册到服务器
     *
     * @param albumModel
     */
    @Override
    public void saveAlbumToServer(AlbumModel albumModel, RequstCallBack<GenericsResultModel<Long>> callBack) {
        // Public entry for posting an album. On success the caller's callback gets the server
        // result, whose data is the server album id.
        saveAlbumModelToServer(albumModel, callBack);
    }

    @Override
    public void updateAlbumId(long albumServerId, final String albumId) {
        // Stores the server id as text and sets the upload flag to "true". Later
        // savePhotoListToServer calls then skip the album post, and pushPhotoList can parse the
        // id.
        ContentValues contentValues = new ContentValues();
        contentValues.put("talvator_album_server_url", String.valueOf(albumServerId));
        contentValues.put("talvator_album_up_status", String.valueOf(true));
        contentValues.put("talvator_update_time", dc.getCurrentTime(format));
        String where = "talvator_album_id = ?";
        String[] selectionArgs = new String[]{
                albumId
        };
        contentResolver.update(AlbumProvider.CONTENT_URI, contentValues, where, selectionArgs);
    }

    @Override
    public void savePhotoListToServer(final List<PictureMetaModel> pictureMetaModels, final RequstCallBack<GenericsResultModel<Map<String, Long>>> callBack) {
        // The album comes from the first picture, so the list must not be empty and all its
        // pictures are taken to share that album. The album id must exist locally, because the
        // next line reads the model's upload status.
        final String albumId = pictureMetaModels.get(0).getAlbumId();
        final AlbumModel albumModel = getAlbumByAlbumId(albumId);
        // An album that is already uploaded goes straight to the photo post. Otherwise the album
        // is posted first, and the photos follow only after that post succeeds.
        if (albumModel.getUpStatus() == true) {
            pushPhotoList(pictureMetaModels, albumModel, callBack);
        } else {
            saveAlbumModelToServer(albumModel, new RequstCallBack<GenericsResultModel<Long>>() {
                @Override
                public void success(GenericsResultModel<Long> result) {
                    super.success(result);
                    if (result.getStatus().equalsIgnoreCase("ok")) {
                        updateAlbumId(result.getData(), albumModel.getAlbumId());//更新相册上传状态
                        // The album is read again after updateAlbumId because the in-memory
                        // albumModel still has no server id, and pushPhotoList parses that id. A
                        // status other than "ok" (compared ignoring case) is passed on through
                        // callBack.failed.
                        final AlbumModel uploadedAlbumModel = getAlbumByAlbumId(albumId);
                        pushPhotoList(pictureMetaModels, uploadedAlbumModel, callBack);
                    } else {
                        // A non-"ok" status and a transport failure both report the same fixed
                        // message to the caller.
                        callBack.failed("上传相册失败");
                    }
                }

                @Override
                public void failed(Object obj) {
                    super.failed(obj);
                    callBack.failed("上传相册失败");

                }

                @Override
                public void exception(Exception e) {
                    super.exception(e);
                }
            });
        }

    }

    /**
     * pictureMetaModels 需要上传的图片model list
     * albumModel        获取 相册服务端 id 根据useractivity 的状态上传
     * callBack
     */
    private void pushPhotoList(List<PictureMetaModel> pictureMetaModels, AlbumModel albumModel, final RequstCallBack<GenericsResultModel<Map<String, Long>>> callBack) {
        // In activity mode the album id is left unset and only the itinerary id is sent. Otherwise
        // the server id stored in albumServerUrl must be numeric, or Long.parseLong throws before
        // any request.
        PhotoParamsModel photoRequestViewModel = new PhotoParamsModel();
        if (!isActivity()) {
            photoRequestViewModel.setAlbumId(Long.parseLong(albumModel.getAlbumServerUrl()));
        }
        photoRequestViewModel.setItineraryId(albumModel.getItineraryId());
        List<PhotoItemParamsModel> photoItemViewModels = new ArrayList<PhotoItemParamsModel>();
        for (PictureMetaModel pictureMetaModel : pictureMetaModels) {
            // Each picture becomes one item. Its local file name is sent as the guid, and its
            // coordinate text is deserialized from JSON into a CoordinateModel.
            PhotoItemParamsModel photoItemViewModel = new PhotoItemParamsModel();
            photoItemViewModel.setAddress(pictureMetaModel.getLocation());
            photoItemViewModel.setDescription(pictureMetaModel.getPictureDescription());
            photoItemViewModel.setGuid(pictureMetaModel.getFileName());
            photoItemViewModel.setUrl(pictureMetaModel.getPictureServerUrl());
            CoordinateModel coordinateModel = JsonConverter.deserialize(pictureMetaModel.getCoordinate(), CoordinateModel.class);
            photoItemViewModel.setLocationCoordinate(coordinateModel);
            photoItemViewModels.add(photoItemViewModel);
        }
        photoRequestViewModel.setPhotoItemList(photoItemViewModels);
        photoRequestViewModel.setBaseUrl(TalvatorConfigurationSetting.AddOrModifyPhoto);
        photoRequestViewModel.setMethod(Method.Post);
        Type typeToken = new TypeToken<GenericsResultModel<Map<String, Long>>>() {
        }.getType();
        httpHandle.requestAsync(photoRequestViewModel, typeToken, new RequstCallBack<Object>() {
            @Override
            public void success(Object result) {
                super.success(result);
                // The untyped result is cast to the map-typed model the caller expects. A
                // transport failure is replaced by a fixed message, while exceptions pass through
                // unchanged.
                callBack.success((GenericsResultModel<Map<String, Long>>) result);
            }

            @Override
            public void failed(Object obj) {
                super.failed(obj);
                callBack.failed("上传图片失败");
            }

            @Override
            public void exception(Exception e) {
                super.exception(e);
                callBack.exception(e);
            }
        });


    }

    private boolean isActivity() {
        // Reads a flag from shared preferences. Its value decides whether pushPhotoList includes
        // the server album id.
        return sharePreferencesHandle.isActivity();
    }

    @Override
    public void updateActivityAlbumId(String albumServerId, final String albumId) {
        // Does the same update as updateAlbumId but takes the server id as a string and stores it
        // unchanged, so the id need not be numeric. pushPhotoList parses it only outside activity
        // mode.
        ContentValues contentValues = new ContentValues();
        contentValues.put("talvator_album_server_url", albumServerId);
        contentValues.put("talvator_album_up_status", String.valueOf(true));
        contentValues.put("talvator_update_time", dc.getCurrentTime(format));
        String where = "talvator_album_id = ?";
        String[] selectionArgs = new String[]{
                albumId
        };
        contentResolver.update(AlbumProvider.CONTENT_URI, contentValues, where, selectionArgs);
    }

    @Override
    public void pushActivityPhotoList(ActivityPhotoRequestViewModel activityPhotoRequestViewModel, final RequstCallBack<GenericsResultModel<String>> callBack) {
        // The request model carries its own URL and method. This method only fixes the response
        // type and passes each outcome on.
        Type typeToken = new TypeToken<GenericsResultModel<String>>() {
        }.getType();
        httpHandle.requestAsync(activityPhotoRequestViewModel, typeToken, new RequstCallBack<GenericsResultModel<String>>() {
            @Override
            public void success(GenericsResultModel<String> result) {
                super.success(result);
                callBack.success(result);
            }

            @Override
            public void failed(Object obj) {
                super.failed(obj);
                callBack.failed(obj);
            }

            @Override
            public void exception(Exception e) {
                super.exception(e);
                callBack.exception(e);
            }
        });
    }

    @Override
    public AlbumModel getAlbumByAlbumId(String albumId) {

        String selection = "talvator_album_id = ? ";
        String[] selectionArgs = new String[]{
                albumId
        };
        // Reads the full row for a local id through fetchData, and returns null when the id is
        // unknown.
        Cursor dataCursor = contentResolver.query(AlbumProvider.CONTENT_URI, null, selection, selectionArgs, "talvator_album_name limit 1");
        return fetchData(dataCursor);
    }

    private AlbumModel fetchData(Cursor dataCursor) {
        AlbumModel albumModel = null;
        // dataCursor must not be null, since getCount is called before the null check. Zero rows
        // give null, not an empty model. With several rows, each row overwrites the fields, so the
        // last one wins.
        if (dataCursor.getCount() > 0) {
            albumModel = new AlbumModel();
            // The cursor is closed after reading, whether or not it has rows.
            if (dataCursor != null && dataCursor.moveToFirst()) {
                do {
                    albumModel.setAlbumId(dataCursor.getString(dataCursor.getColumnIndex("talvator_album_id")));
                    albumModel.setAlbumName(dataCursor.getString(dataCursor.getColumnIndex("talvator_album_name")));
                    albumModel.setAlbumComment(dataCursor.getString(dataCursor.getColumnIndex("talvator_album_comment")));
                    albumModel.setAlbumCover(dataCursor.getString(dataCursor.getColumnIndex("talvator_album_conver")));
                    albumModel.setItineraryId(dataCursor.getString(dataCursor.getColumnIndex("itinerary_id")));
                    albumModel.setItineraryName(dataCursor.getString(dataCursor.getColumnIndex("itinerary_name")));
                    // The picture count is parsed from text, so a null or non-numeric count throws
                    // NumberFormatException.
                    albumModel.setPictureCount(Integer.parseInt(dataCursor.getString(dataCursor.getColumnIndex("talvator_album_count"))));
                    albumModel.setAlbumCreateTime(dataCursor.getString(dataCursor.getColumnIndex("talvator_create_time")));
                    albumModel.setAlbumUpdateTime(dataCursor.getString(dataCursor.getColumnIndex("talvator_update_time")));
                    albumModel.setItineraryAccountName(dataCursor.getString(dataCursor.getColumnIndex("talvator_account_name")));
                    albumModel.setAlbumServerUrl(dataCursor.getString(dataCursor.getColumnIndex("talvator_album_server_url")));
                    // Reads back the "true"/"false" text written by putDataIntoContentValues or
                    // updateAlbumId.
                    albumModel.setUpStatus(Boolean.parseBoolean(dataCursor.getString(dataCursor.getColumnIndex("talvator_album_up_status"))));

                } while (dataCursor.moveToNext());
            }
        }
        dataCursor.close();
        return albumModel;
    }

    @Override
    public boolean updatePicCount(String albumID, int delCount) {
        // Subtracts delCount from the stored count and writes it back with a fresh update time.
        // For example, 10 stored and delCount 3 leave 7. The album must exist locally, and the
        // method returns true whenever it completes.
        AlbumModel albumModel = getAlbumByAlbumId(albumID);
        albumModel.setPictureCount(albumModel.getPictureCount() - delCount);
        updateAlbumNum(albumModel.getPictureCount(), albumModel.getAlbumId());

        return true;
    }

    @Override
    public boolean updateAlbumPicCount(String albumID, int delCount) {
        // Stores delCount itself as the new count. For example, 10 stored and delCount 3 leave 3.
        // The album must exist locally.
        AlbumModel albumModel = getAlbumByAlbumId(albumID);
        albumModel.setPictureCount(delCount);
        updateAlbumNum(albumModel.getPictureCount(), albumModel.getAlbumId());

        return true;
    }

    @Override
    public String getMaxTimeStamp(String accountId) {
        String maxTimestamp = "";
        String[] projection = new String[]{"talvator_update_time"};
        String selection = "talvator_account_name=?";
        String[] selectionArgs = new String[]{accountId};
        // The sort is descending on the text of talvator_update_time with LIMIT 1, so this returns the
        // largest stored update time for the account. It returns "" when the account has no
        // albums.
        Cursor dataCursor = contentResolver.query(AlbumProvider.CONTENT_URI, projection, selection, selectionArgs, "talvator_update_time desc limit 1");

        if (dataCursor != null && dataCursor.moveToFirst()) {
            do {
                maxTimestamp = dataCursor.getString(dataCursor.getColumnIndex("talvator_update_time"));

            } while (dataCursor.moveToNext());
        }
        dataCursor.close();

        return maxTimestamp;
    }

    @Override
    public void getAllAlbumFromServer(AlbumParamsModel albumParamsModel, final RequstCallBack<GenericsResultModel<List<AlbumViewModel>>> callBack) {
        Type typeToken = new TypeToken<GenericsResultModel<List<AlbumViewModel>>>() {
        }.getType();
        // Sends the caller's request model unchanged. A null result reaches neither success nor
        // failed, and a non-null result is passed on after the cast.
        httpHandle.requestAsync(albumParamsModel, typeToken, new RequstCallBack<Object>() {
            @Override
            public void success(Object result) {
                super.success(result);
                if (result != null) {
                    GenericsResultModel<List<AlbumViewModel>> genericsResultModel = (GenericsResultModel<List<AlbumViewModel>>) result;
                    if (genericsResultModel != null) {
                        callBack.success(genericsResultModel);
                    } else {
                        callBack.success(null);
                    }

                }
            }

            @Override
            public void failed(Object obj) {
                super.failed(obj);
                callBack.failed(obj);
            }

            @Override
            public void exception(Exception e) {
                super.exception(e);
                callBack.exception(e);
            }
        });
    }

    @Override
    public List<String> updateAlbumData(List<AlbumViewModel> albumViewModels, String accountName) {
        // A null albumViewModels gives an empty list.
        List<String> albumIdList = new ArrayList<String>();
        if (albumViewModels != null) {
            for (AlbumViewModel albumViewModel : albumViewModels) {
                String albumId;
                // A server album is matched by itinerary and account, and only when the local copy
                // is older than the server copy. A newer or equal local copy is kept. When no local
                // row exists, a new local row with a random UUID is inserted.
                AlbumModel albumModel = findAlbumById(albumViewModel.getItineraryId(), accountName, albumViewModel.getLastModifyTimeString());
                if (albumModel != null) {
                    try {
                        // The clone starts from the local row, so fields the server model does not
                        // set keep their local values in the full-row update that follows. These
                        // include account name and upload status.
                        AlbumModel tmpAlbum = albumModel.clone();
                        tmpAlbum.setAlbumCover(albumViewModel.getCover());
                        tmpAlbum.setAlbumCreateTime(albumViewModel.getCreateTimeString());
                        tmpAlbum.setAlbumComment(albumViewModel.getDescription());
                        tmpAlbum.setAlbumServerUrl(albumViewModel.getId());
                        tmpAlbum.setItineraryId(albumViewModel.getItineraryId());
                        tmpAlbum.setAlbumUpdateTime(albumViewModel.getLastModifyTimeString());
                        tmpAlbum.setAlbumName(albumViewModel.getName());
                        tmpAlbum.setPictureCount(albumViewModel.getImageCount());
                        updateAlbum(tmpAlbum, albumModel.getAlbumId());
                    } catch (CloneNotSupportedException e) {
                        Log.d(TAG, "Album class clone failed");
                    }
                    albumId = albumModel.getAlbumId();
                } else if ((albumId = getAlbumIdByItineraryId(albumViewModel.getItineraryId(), accountName)).length() > 0) {
                    // The local copy is as new as the server copy or newer, so it is kept.
                } else {
                    // A new row gets a random UUID as its local id, the given account name, and
                    // upload status true, since the album already exists on the server.
                    albumId = UUID.randomUUID().toString();
                    AlbumModel newAlbumModel = new AlbumModel();

                    newAlbumModel.setAlbumCover(albumViewModel.getCover());
                    newAlbumModel.setAlbumCreateTime(albumViewModel.getCreateTimeString());
                    newAlbumModel.setAlbumComment(albumViewModel.getDescription());
                    newAlbumModel.setAlbumServerUrl(albumViewModel.getId());
                    newAlbumModel.setItineraryId(albumViewModel.getItineraryId());
                    newAlbumModel.setAlbumUpdateTime(albumViewModel.getLastModifyTimeString());
                    newAlbumModel.setAlbumName(albumViewModel.getName());
                    newAlbumModel.setPictureCount(albumViewModel.getImageCount());
                    newAlbumModel.setAlbumId(albumId);
                    newAlbumModel.setItineraryAccountName(accountName);
                    newAlbumModel.setUpStatus(true);
                    saveAlbum(newAlbumModel);
                }
                // The returned ids follow the order of albumViewModels, with one entry per server
                // album, whether it was updated, kept or inserted.
                albumIdList.add(albumId);
            }
        }
        return albumIdList;
    }

    @Override
    public void updateAlbum(AlbumModel albumModel, String albumId) {
        // Replaces every column of the matching row with values from albumModel, including
        // talvator_album_id. updateAlbumData passes the clone, whose id equals the one matched.
        String where = "talvator_album_id= ?";
        String[] selectionArgs = new String[]{
                albumId
        };
        contentResolver.update(AlbumProvider.CONTENT_URI, putDataIntoContentValues(albumModel), where, selectionArgs);
    }

    @Override
    public String saveAlbum(AlbumModel albumModel) {
        // Returns the album name, not its id, so callers that need the id must take it from the
        // model.
        contentResolver.insert(AlbumProvider.CONTENT_URI, putDataIntoContentValues(albumModel));
        return albumModel.getAlbumName();
    }

    @Override
    public AlbumModel findAlbumById(String itineraryId, String accountName, String lastModifyTime) {
        // Matches by itinerary and account, and returns a row only when its stored update time
        // sorts before lastModifyTime as text. A stored time equal to lastModifyTime is not
        // returned. Returns null when no row matches.
        String selection = "itinerary_id = ? and talvator_account_name = ? and talvator_update_time < ?";
        String[] selectionArgs = new String[]{itineraryId, accountName, lastModifyTime};
        Cursor cursor = contentResolver.query(AlbumProvider.CONTENT_URI, null, selection, selectionArgs, "talvator_album_name limit 1");
        return fetchData(cursor);
    }

    @Override
    public void getAllPictureFromServer(AlbumViewModel albumViewModel, List<String> albumIdList, final RequstCallBack<GenericsResultModel<List<PhotoViewModel>>> callBack) {
        // Sends one request per id, all with the method, URL and timestamp from albumViewModel.
        // callBack can therefore run once per album, in whatever order the responses arrive. An
        // empty list sends nothing.
        for (String albumId : albumIdList) {
            PictureParamsModel pictureParamsModel = new PictureParamsModel();
            pictureParamsModel.setMethod(albumViewModel.getMethod());
            pictureParamsModel.setBaseUrl(albumViewModel.getBaseUrl());
            pictureParamsModel.setAlbumId(albumId);
            pictureParamsModel.setStrTimestamp(albumViewModel.getLastModifyTimeString());
            Type typeToken = new TypeToken<GenericsResultModel<List<PhotoViewModel>>>() {
            }.getType();
            httpHandle.requestAsync(pictureParamsModel, typeToken, new RequstCallBack<GenericsResultModel<List<PhotoViewModel>>>() {
                @Override
                public void success(GenericsResultModel<List<PhotoViewModel>> result) {
                    super.success(result);
                    callBack.success(result);

                }

                @Override
                public void failed(Object obj) {
                    super.failed(obj);
                    callBack.failed(obj);
                }

                @Override
                public void exception(Exception e) {
                    super.exception(e);
                    callBack.exception(e);
                }
            });
        }
    }

    //线程下载请注意
    @Override
    public void downloadPicture(PhotoViewModel photoViewModel) throws TalvatorException {
        String pic_server_url = photoViewModel.getUrl();
        String storePath = FileUtil.getStorePath(FileUtil.getExternalStorage() + "/talvator/img/");
        //判断路径
        if (storePath.length() < 0) {
            throw new TalvatorException(1, "文件路径检测失败");
        }
        // The file name is the photo's name plus ".jpg", placed directly under the talvator/img
        // folder of external storage.
        final String fileName = storePath + photoViewModel.getName() + ".jpg";
        // Rejects names that would resolve outside storePath, with code 1, before any download
        // starts. For example, a name of "../x" resolves to the parent folder and fails the check.
        if (!isInFolder(storePath, fileName)) {
            throw new TalvatorException(1, "文件路径检测失败");
        }
        try {
            // The download is asynchronous, so this method returns before the file is written. A
            // failure to save the bitmap is only printed and never reaches the caller. Only an
            // exception thrown while starting the request becomes an TalvatorException with code 3.
            fileHandle.downloadAsyncToBitmap(pic_server_url, new HttpFileRequstCallBack<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    super.onSuccess(bitmap);
                    try {
                        FileUtil.saveBitmap(fileName, bitmap);
                    } catch (TalvatorException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        } catch (Exception e) {
            throw new TalvatorException(3, e.getMessage());
        }

    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments. A trailing separator is added
     * to the base, so a sibling such as ".../img2/a.jpg" does not count as inside ".../img". An
     * IOException while resolving counts as outside.
     */
    private boolean isInFolder(String folder, String filePath) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void upDatePictureMeta(PhotoViewModel photoViewModel, AlbumModel albumModel) {
        // Builds picture metadata from a server photo and hands it to pictureLab.syncPictureMeta.
        // The album id stored on the picture is the album's server id, not its local id, and the
        // account is the current user's.
        PictureMetaModel pictureMetaModel = new PictureMetaModel();
        pictureMetaModel.setAlbumId(albumModel.getAlbumServerUrl());
        pictureMetaModel.setPhotoTime(photoViewModel.getCreateTimeString());
        pictureMetaModel.setModifyTime(photoViewModel.getLastModifyTimeString());
        pictureMetaModel.setPictureServerUrl(photoViewModel.getUrl());// 服务器地址
        // The coordinate is serialized back to JSON text, the same form pushPhotoList later
        // deserializes.
        pictureMetaModel.setCoordinate(JsonConverter.serialize(photoViewModel.getLocationCoordinate()));
        pictureMetaModel.setPictureSrouce(PictureSrouce.SERVER);
        pictureMetaModel.setPictureDescription(photoViewModel.getDescription());
        pictureMetaModel.setAccountName(getAccountName());
        pictureMetaModel.setFileName(photoViewModel.getName());
        pictureMetaModel.setLocation(photoViewModel.getAddress());
        pictureLab.syncPictureMeta(pictureMetaModel);
    }

    private String getAccountName() {
        // Returns "" when no user info is stored. The default-album queries take that empty string
        // as the cue to match rows with an empty account column.
        String accountName = "";
        if (httpCookieHandle.getUserInfo() != null) {
            accountName = httpCookieHandle.getUserInfo().getAccount();
        }
        return accountName;
    }

    @Override
    public AlbumModel getAlbumModelByServerId(String serverUrl) {
        // Looks up the stored server id as text, so the argument must match exactly what
        // updateAlbumId or updateActivityAlbumId wrote. Returns null when no row matches.
        String selection = "talvator_album_server_url = ?";
        String[] selectionArgs = new String[]{
                serverUrl
        };
        Cursor dataCursor = contentResolver.query(AlbumProvider.CONTENT_URI, null, selection, selectionArgs, "talvator_album_name limit 1");
        return fetchData(dataCursor);
    }

    @Override
    public void getPictureFromServerByServerId(AlbumModel albumModel, final RequstCallBack<GenericsResultModel<List<PhotoViewModel>>> callBack) {
        // Always sends a GET to the photo-list URL, with the album's server id and its local
        // update time as the timestamp, and passes each outcome on unchanged.
        PictureParamsModel pictureParamsModel = new PictureParamsModel();
        pictureParamsModel.setMethod(Method.Get);
        pictureParamsModel.setBaseUrl(TalvatorConfigurationSetting.LoadPhotoList);
        pictureParamsModel.setAlbumId(albumModel.getAlbumServerUrl());
        pictureParamsModel.setStrTimestamp(albumModel.getAlbumUpdateTime());
        Type typeToken = new TypeToken<GenericsResultModel<List<PhotoViewModel>>>() {
        }.getType();
        httpHandle.requestAsync(pictureParamsModel, typeToken, new RequstCallBack<GenericsResultModel<List<PhotoViewModel>>>() {
            @Override
            public void success(GenericsResultModel<List<PhotoViewModel>> result) {
                super.success(result);
                callBack.success(result);
            }

            @Override
            public void failed(Object obj) {
                super.failed(obj);
                callBack.failed(obj);
            }

            @Override
            public void exception(Exception e) {
                super.exception(e);
                callBack.exception(e);
            }
        });
    }
}

/*
 * Keeps one metadata row per picture file in the table behind PictureContentProvider.CONTENT_URI,
 * reached through the app's ContentResolver, and sends picture files to a server. Each picture
 * goes in as a PictureMetaModel and comes back out of a Cursor column by column, and most reads
 * share the getPictureMetaList mapper. Rows are matched almost everywhere by file_name, so that
 * column acts as the key for updates, deletes and the insert-or-update choice in syncPictureMeta.
 * The up_status column is written in three forms: a boolean, the string "1", and an UpStatus
 * ordinal as a string. Most readers treat only the text "1" as uploaded. uploadPictureList only
 * forwards the HTTP callbacks; writing results back is left to methods such as updatePictureMetas
 * and updateUploadStatus.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.PictureLab;
import com.talvator.elephant.itinerary.model.FileResultViewModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.PictureMetaModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.enums.PictureSrouce;
import com.talvator.elephant.itinerary.model.enums.UpStatus;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.sqlite.contentprovider.PictureContentProvider;
import com.talvator.elephant.itinerary.util.DateConvert;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;
import com.talvator.elephant.itinerary.util.impl.DateConvertImpl;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton obtained through get(); every method runs its provider call on the
 * caller's thread and blocks until that call returns.
 */
public class PictureLabImpl implements PictureLab {
    private static final String TAG = "PictureLabImpl";
    /**
     * Declared volatile so that the double-checked locking in get() publishes a fully built
     * instance to other threads.
     */
    private static volatile PictureLab pictureLab = null;
    /**
     * Value placed in Message.what by the Handler overload of getPictureMetaListByCategory, so the
     * receiving Handler must test for 2 to recognise the result list.
     */
    private final int UPDATAADAPTER=2;
    private Context mContext = null;
    private ContentResolver contentResolver = null;
    /**
     * Supplies the current-time text written to modify_time in updatePictureMetaModelMap.
     */
    private DateConvert dc = null;
    /**
     * Pattern handed to dc.getCurrentTime whenever modify_time is stamped.
     */
    private String format = "%Y-%m-%d %H:%M:%S";
    /**
     * Performs the multipart upload in uploadPictureList, which does nothing at all when this is
     * null.
     */
    private HttpHandle httpHandle =null;

    /**
     * Builds the resolver, date converter and HTTP handler from one context. A
     * NullPointerException during this setup is caught, so the fields assigned after the failing
     * step stay null.
     */
    private PictureLabImpl(Context pContext) {
        try {
            mContext = pContext;
            contentResolver = mContext.getContentResolver();
            dc = new DateConvertImpl();
            // The HTTP handler gets a response parser and the shared cookie handler for this
            // context, so uploads carry the same cookies as other requests made through that
            // handler.
            httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), pContext, HttpCookieHandleImpl.getInstance(mContext));
        } catch (NullPointerException ne) {
        }
    }

    /**
     * Lazily creates the single instance with double-checked locking. Only the context given on
     * the first call is kept; contexts passed later are ignored.
     */
    public static PictureLab get(Context pContext) {
        if (pictureLab == null) {
            synchronized (PictureLabImpl.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (pictureLab == null) {
                    pictureLab = new PictureLabImpl(pContext);
                }
            }

        }
        return pictureLab;
    }

    /**
     * Inserts a new row for the model unconditionally, without checking for an existing file_name;
     * syncPictureMeta is the path that performs that check.
     */
    @Override
    public void savePictureMeta(PictureMetaModel pictureModel) {
        ContentValues cvalues = new ContentValues();
        cvalues.put("talvator_account_name", pictureModel.getAccountName());
        cvalues.put("file_name", pictureModel.getFileName());
        cvalues.put("photo_time", pictureModel.getPhotoTime());
        cvalues.put("modify_time", pictureModel.getModifyTime());
        cvalues.put("location", pictureModel.getLocation());
        cvalues.put("dimensions", pictureModel.getDimensions());
        cvalues.put("file_size", pictureModel.getFileSize());
        cvalues.put("equipment", pictureModel.getEquipment());
        cvalues.put("file_path", pictureModel.getFilePath());
        cvalues.put("jpg_category", pictureModel.getJpgCategory());
        // Stored from a boolean getter, so the value lands in a different form from the ordinal
        // strings written by updatePictureUpStatus.
        cvalues.put("up_status", pictureModel.isUpStatus());
        cvalues.put("rotation_angle", pictureModel.getRotationAngle());
        // Readers turn this column back into an enum by using its numeric text as an index into
        // PictureSrouce.values(), so the stored value must be that ordinal.
        cvalues.put("picture_source", pictureModel.getPictureSrouce());
        cvalues.put("picture_description", pictureModel.getPictureDescription());
        cvalues.put("picture_comment", pictureModel.getPictureComment());
        cvalues.put("picture_server_uri", pictureModel.getPictureServerUrl());
        cvalues.put("talvator_album_id", pictureModel.getAlbumId());
        cvalues.put("picture_coordinate", pictureModel.getCoordinate());
        contentResolver.insert(PictureContentProvider.CONTENT_URI, cvalues);
    }

    /**
     * Deletes every row whose file_name equals the argument; when nothing matches, the provider
     * simply changes no rows.
     */
    @Override
    public void deletePictureMetaByFileName(String fileName) {
        String where = "file_name = ?";
        String[] selectionArgs = new String[] { fileName };
        contentResolver.delete(PictureContentProvider.CONTENT_URI, where, selectionArgs);
    }


    /**
     * Runs the album query synchronously, then delivers the list to the handler as Message.obj
     * with what set to UPDATAADAPTER. A null or empty album id still sends a message, carrying an
     * empty list.
     */
    @Override
    public void getPictureMetaListByCategory(final String albumid, final Handler handler) {
        List<PictureMetaModel> pictureMetaModelList = new ArrayList<>();
        if (albumid != null && albumid.length() > 0) {
            String where = "talvator_album_id= ? ";
            String[] whereArgs = new String[]{albumid};
            Cursor cursor = contentResolver.query(PictureContentProvider.CONTENT_URI, null, where, whereArgs, null);
            // The cursor starts before the first row, so moveToNext both advances and stops the
            // loop when rows run out.
            while (cursor.moveToNext()) {
                PictureMetaModel pictureMetaModel = new PictureMetaModel();
                pictureMetaModel.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                String accountName = "";
                // A null account name is replaced with empty text here, whereas getPictureMetaList
                // passes null through.
                if (cursor.getString(cursor.getColumnIndex("talvator_account_name")) != null) {
                    accountName = cursor.getString(cursor.getColumnIndex("talvator_account_name"));
                }
                pictureMetaModel.setAccountName(accountName);
                pictureMetaModel.setPhotoTime(cursor.getString(cursor.getColumnIndex("photo_time")));
                pictureMetaModel.setModifyTime(cursor.getString(cursor.getColumnIndex("modify_time")));
                pictureMetaModel.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                pictureMetaModel.setDimensions(cursor.getString(cursor.getColumnIndex("dimensions")));
                pictureMetaModel.setFileSize(cursor.getString(cursor.getColumnIndex("file_size")));
                pictureMetaModel.setEquipment(cursor.getString(cursor.getColumnIndex("equipment")));
                pictureMetaModel.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                pictureMetaModel.setJpgCategory(cursor.getString(cursor.getColumnIndex("jpg_category")));
                // Only the exact text "1" counts as uploaded. A boolean true stored by
                // savePictureMeta must read back as "1" for this to hold.
                pictureMetaModel.setUpStatus("1".equals(cursor.getString(cursor.getColumnIndex("up_status"))));
                pictureMetaModel.setRotationAngle(cursor.getString(cursor.getColumnIndex("rotation_angle")));
                // The text is parsed and used as an array index. A null or non-numeric value
                // throws NumberFormatException, and a number outside the enum's range throws
                // ArrayIndexOutOfBoundsException.
                pictureMetaModel.setPictureSrouce(PictureSrouce.values()[Integer.valueOf(cursor.getString(cursor.getColumnIndex("picture_source")))]);
                pictureMetaModel.setPictureDescription(cursor.getString(cursor.getColumnIndex("picture_description")));
                pictureMetaModel.setPictureComment(cursor.getString(cursor.getColumnIndex("picture_comment")));
                pictureMetaModel.setPictureServerUrl(cursor.getString(cursor.getColumnIndex("picture_server_uri")));
                pictureMetaModel.setAlbumId(cursor.getString(cursor.getColumnIndex("talvator_album_id")));
                pictureMetaModel.setCoordinate(cursor.getString(cursor.getColumnIndex("picture_coordinate")));

                pictureMetaModelList.add(pictureMetaModel);
            }
            cursor.close();
        }
        Message message=new Message();
        message.what=UPDATAADAPTER;
        message.obj=pictureMetaModelList;
        handler.sendMessage(message);
    }

    /**
     * Returns the same list as the Handler overload, but hands it back directly instead of posting
     * it. A null or empty album id yields an empty list.
     */
    @Override
    public List<PictureMetaModel> getPictureMetaListByCategory(final String albumid) {
        List<PictureMetaModel> pictureMetaModelList = new ArrayList<>();
        if (albumid != null && albumid.length() > 0) {
            String where = "talvator_album_id= ? ";
            String[] whereArgs = new String[]{albumid};
            Cursor cursor = contentResolver.query(PictureContentProvider.CONTENT_URI, null, where, whereArgs, null);
            while (cursor.moveToNext()) {
                PictureMetaModel pictureMetaModel = new PictureMetaModel();
                pictureMetaModel.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                String accountName = "";
                if (cursor.getString(cursor.getColumnIndex("talvator_account_name")) != null) {
                    accountName = cursor.getString(cursor.getColumnIndex("talvator_account_name"));
                }
                pictureMetaModel.setAccountName(accountName);
                pictureMetaModel.setPhotoTime(cursor.getString(cursor.getColumnIndex("photo_time")));
                pictureMetaModel.setModifyTime(cursor.getString(cursor.getColumnIndex("modify_time")));
                pictureMetaModel.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                pictureMetaModel.setDimensions(cursor.getString(cursor.getColumnIndex("dimensions")));
                pictureMetaModel.setFileSize(cursor.getString(cursor.getColumnIndex("file_size")));
                pictureMetaModel.setEquipment(cursor.getString(cursor.getColumnIndex("equipment")));
                pictureMetaModel.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                pictureMetaModel.setJpgCategory(cursor.getString(cursor.getColumnIndex("jpg_category")));
                // Unlike the other readers, this one parses up_status as an integer. A value of
                // exactly 1 marks the picture uploaded, any other integer marks it not uploaded,
                // and null or non-numeric text throws NumberFormatException.
                if(Integer.parseInt(cursor.getString(cursor.getColumnIndex("up_status")))==1){
                    pictureMetaModel.setUpStatus(true);
                }else{
                    pictureMetaModel.setUpStatus(false);
                }
                pictureMetaModel.setRotationAngle(cursor.getString(cursor.getColumnIndex("rotation_angle")));
                pictureMetaModel.setPictureSrouce(PictureSrouce.values()[Integer.valueOf(cursor.getString(cursor.getColumnIndex("picture_source")))]);
                pictureMetaModel.setPictureDescription(cursor.getString(cursor.getColumnIndex("picture_description")));
                pictureMetaModel.setPictureComment(cursor.getString(cursor.getColumnIndex("picture_comment")));
                pictureMetaModel.setPictureServerUrl(cursor.getString(cursor.getColumnIndex("picture_server_uri")));
                pictureMetaModel.setAlbumId(cursor.getString(cursor.getColumnIndex("talvator_album_id")));
                pictureMetaModel.setCoordinate(cursor.getString(cursor.getColumnIndex("picture_coordinate")));

                pictureMetaModelList.add(pictureMetaModel);
            }
            cursor.close();
        }
        return pictureMetaModelList;
    }

    /**
     * Returns rows matching category, album and account together. A null or empty category skips
     * the query and returns null rather than an empty list.
     */
    @Override
    public List<PictureMetaModel> getPictureMetaListByCategory(String category, String albumIid, String account) {
        List<PictureMetaModel> pictureMetaModelList = null;
        if (!(category == null || category.equals(""))) {
            String where = "jpg_category= ? and talvator_album_id= ? and talvator_account_name= ?";
            // Lists every column that getPictureMetaList reads. If one is dropped here,
            // getColumnIndex returns -1 for it and reading that column fails.
            String[] projection = {
                    "talvator_account_name",
                    "file_name",
                    "photo_time",
                    "modify_time",
                    "location",
                    "dimensions",
                    "file_size",
                    "equipment",
                    "file_path",
                    "jpg_category",
                    "up_status",
                    "rotation_angle",
                    "picture_source",
                    "picture_description",
                    "picture_comment",
                    "picture_server_uri",
                    "talvator_album_id",
                    "picture_coordinate"
            };
            String[] whereArgs = {category, albumIid, account};
            Cursor cursor = contentResolver.query(PictureContentProvider.CONTENT_URI, projection, where, whereArgs, null);
            // The helper closes the cursor itself, so it must not be used after this call.
            pictureMetaModelList = getPictureMetaList(cursor);
        }
        return pictureMetaModelList;
    }

    /**
     * Maps every row of an already-run query into a model, then closes the cursor. It is shared by
     * several query methods, so a change to the column mapping here affects all of them.
     */
    private List<PictureMetaModel> getPictureMetaList(Cursor cursor) {
        List<PictureMetaModel> pictureMetaModelList = new ArrayList<>();
        // moveToFirst returns false on an empty result, which skips the do-while and leaves the
        // list empty.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                PictureMetaModel pictureMetaModel = new PictureMetaModel();
                pictureMetaModel.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                // No null-to-empty substitution here, so the account name can come back null.
                pictureMetaModel.setAccountName(cursor.getString(cursor.getColumnIndex("talvator_account_name")));
                pictureMetaModel.setPhotoTime(cursor.getString(cursor.getColumnIndex("photo_time")));
                pictureMetaModel.setModifyTime(cursor.getString(cursor.getColumnIndex("modify_time")));
                pictureMetaModel.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                pictureMetaModel.setDimensions(cursor.getString(cursor.getColumnIndex("dimensions")));
                pictureMetaModel.setFileSize(cursor.getString(cursor.getColumnIndex("file_size")));
                pictureMetaModel.setEquipment(cursor.getString(cursor.getColumnIndex("equipment")));
                pictureMetaModel.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                pictureMetaModel.setJpgCategory(cursor.getString(cursor.getColumnIndex("jpg_category")));
                // Only the text "1" is read as uploaded; any other stored value, including another
                // UpStatus ordinal, reads as false.
                pictureMetaModel.setUpStatus("1".equals(cursor.getString(cursor.getColumnIndex("up_status"))));
                pictureMetaModel.setRotationAngle(cursor.getString(cursor.getColumnIndex("rotation_angle")));
                pictureMetaModel.setPictureSrouce(PictureSrouce.values()[Integer.valueOf(cursor.getString(cursor.getColumnIndex("picture_source")))]);
                pictureMetaModel.setPictureDescription(cursor.getString(cursor.getColumnIndex("picture_description")));
                pictureMetaModel.setPictureComment(cursor.getString(cursor.getColumnIndex("picture_comment")));
                pictureMetaModel.setPictureServerUrl(cursor.getString(cursor.getColumnIndex("picture_server_uri")));
                pictureMetaModel.setAlbumId(cursor.getString(cursor.getColumnIndex("talvator_album_id")));
                pictureMetaModel.setCoordinate(cursor.getString(cursor.getColumnIndex("picture_coordinate")));
                pictureMetaModelList.add(pictureMetaModel);
            } while (cursor.moveToNext());
        }
        // The cursor is closed on every path, including an empty result.
        cursor.close();
        return pictureMetaModelList;
    }

    /**
     * Overwrites every column of the rows whose file_name equals the model's file name, with
     * file_name itself rewritten to the same value. If no row matches, nothing is written.
     */
    @Override
    public void updataPictureMeta(PictureMetaModel pictureModel) {
        String where = "file_name= ?";
        // Holds the selection argument bound to the single placeholder in the where clause.
        String[] porject = {pictureModel.getFileName()};
        ContentValues cvalues = new ContentValues();
        cvalues.put("talvator_account_name", pictureModel.getAccountName());
        cvalues.put("file_name", pictureModel.getFileName());
        cvalues.put("photo_time", pictureModel.getPhotoTime());
        cvalues.put("modify_time", pictureModel.getModifyTime());
        cvalues.put("location", pictureModel.getLocation());
        cvalues.put("dimensions", pictureModel.getDimensions());
        cvalues.put("file_size", pictureModel.getFileSize());
        cvalues.put("equipment", pictureModel.getEquipment());
        cvalues.put("file_path", pictureModel.getFilePath());
        cvalues.put("jpg_category", pictureModel.getJpgCategory());
        cvalues.put("up_status", pictureModel.isUpStatus());
        cvalues.put("rotation_angle", pictureModel.getRotationAngle());
        cvalues.put("picture_source", pictureModel.getPictureSrouce());
        cvalues.put("picture_description", pictureModel.getPictureDescription());
        cvalues.put("picture_comment", pictureModel.getPictureComment());
        cvalues.put("picture_server_uri", pictureModel.getPictureServerUrl());
        cvalues.put("talvator_album_id", pictureModel.getAlbumId());
        cvalues.put("picture_coordinate", pictureModel.getCoordinate());
        contentResolver.update(PictureContentProvider.CONTENT_URI, cvalues, where, porject);
    }

    /**
     * Marks each file named by a map key as uploaded and stamps modify_time with the current time;
     * the Long values are never read. For example, for a.jpg with up_status "0" the row becomes
     * "1" and gets a new time, while a row already at "1" keeps its old time.
     */
    @Override
    public void updatePictureMetaModelMap(Map<String, Long> data) {
        for (Map.Entry<String, Long> entry : data.entrySet()) {
            // Skips files already reading "1", so their modify_time is not moved forward by a
            // repeated call.
            if (!isUpdate(entry.getKey())) {
                ContentValues cvalues = new ContentValues();
                // The string "1" is the same text that isUpdate and the mapping readers recognise
                // as uploaded.
                cvalues.put("up_status", String.valueOf(1));
                cvalues.put("modify_time", dc.getCurrentTime(format));
                String where = "file_name = ?";
                // A key with no matching row passes the isUpdate check, since that returns false,
                // and the update then changes nothing.
                String[] selectionArgs = new String[]{entry.getKey()};
                contentResolver.update(PictureContentProvider.CONTENT_URI, cvalues, where, selectionArgs);
            }
        }
    }

    /**
     * Reads up_status for one file name and returns true only when it is the text "1". A missing
     * row returns false.
     */
    @Override
    public boolean isUpdate(String fileName) {
        boolean upDate = false;
        String[] projection = new String[]{"up_status"};
        String selection = "file_name = ? ";
        String[] selectionArgs = new String[]{fileName};
        // The sort argument also carries a row limit of one, so at most one status is examined per
        // file.
        Cursor datacursor = contentResolver.query(PictureContentProvider.CONTENT_URI, projection
                , selection, selectionArgs, "up_status limit 1");
        // With one row at most, the loop body runs once; on an empty result upDate stays false.
        if (datacursor != null && datacursor.moveToFirst()) {
            do {
                upDate = "1".equals(datacursor.getString(datacursor.getColumnIndex("up_status")));
            }
            while (datacursor.moveToNext());
        }
        datacursor.close();
        return upDate;
    }

    /**
     * Writes server results back per file: each result's guid is matched against file_name, and
     * its status and server URL replace the stored ones.
     */
    @Override
    public void updatePictureMetas(List<FileResultViewModel> fileResultViewModels) {
        for (FileResultViewModel fileResultViewModel : fileResultViewModels) {
            ContentValues cvalues = new ContentValues();
            // The status is stored from a boolean getter, not as an UpStatus ordinal.
            cvalues.put("up_status", fileResultViewModel.isStatus());
            cvalues.put("picture_server_uri", fileResultViewModel.getServerUrl());

            String where = "file_name = ?";
            String[] selectionArgs = new String[]{fileResultViewModel.getGuid()};
            contentResolver.update(PictureContentProvider.CONTENT_URI, cvalues, where, selectionArgs);
        }
    }


    /**
     * Does an insert or an update keyed by file name: an existing row is fully overwritten,
     * otherwise a new one is inserted. A null model is ignored.
     */
    @Override
    public void syncPictureMeta(PictureMetaModel pictureMetaModel) {
        if (pictureMetaModel != null) {
            String pictureId = pictureMetaModel.getFileName();
            // The existence check and the write that follows are two separate provider calls.
            if (isExist(pictureId)) {
                updataPictureMeta(pictureMetaModel);
            } else {
                savePictureMeta(pictureMetaModel);
            }
        }
    }

    /**
     * Tests whether any row has this file_name. Only _id is projected because the row count is all
     * that is checked.
     */
    private boolean isExist(String id) {
        boolean isExist = false;
        String[] projection = new String[]{
                "_id"
        };
        String selection = "file_name = ?";
        String[] selectionArgs = new String[]{id};
        Cursor dataCursor = contentResolver.query(PictureContentProvider.CONTENT_URI, projection, selection, selectionArgs, "file_name limit 1");
        // getCount is read without moving the cursor; any positive count means the file is known.
        if (dataCursor.getCount() > 0) {
            isExist = true;
        }
        dataCursor.close();
        return isExist;
    }

    /**
     * Posts the listed files to api as a multipart POST and relays every progress, success,
     * failure and exception callback unchanged to callBack. When httpHandle is null, nothing is
     * sent and callBack is never invoked.
     */
    @Override
    public void uploadPictureList(final List<String> files, String api, final Context context,final HttpFileRequstCallBack<GenericsResultModel<List<FileResultViewModel>>> callBack) {
        if(httpHandle!=null){
            BaseParamsModel baseParamsModel=new BaseParamsModel();
            baseParamsModel.setMethod(Method.Post);
            baseParamsModel.setBaseUrl(api);

            // The anonymous TypeToken subclass keeps the full generic type at runtime, which Gson
            // needs to build a GenericsResultModel holding a List of FileResultViewModel.
            httpHandle.uploadFileAsync(baseParamsModel,files,new TypeToken<GenericsResultModel<List<FileResultViewModel>>>(){}.getType(),new HttpFileRequstCallBack<GenericsResultModel<List<FileResultViewModel>>>() {
                // Each override forwards its arguments unchanged, so callBack receives the same
                // progress values and result object that uploadFileAsync reports.
                @Override
                    public void onLoading(long total, long current) {
                    callBack.onLoading(total, current);
                }

                @Override
                    public void onUploading(int file_num, int file_sum, long total, long current) {
                    callBack.onUploading(file_num,file_sum,total,current);
                }

                @Override
                    public void onSuccess(GenericsResultModel<List<FileResultViewModel>> objects) {
                    callBack.onSuccess(objects);
                }

                @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                    callBack.onFailure(t, errorNo, strMsg);
                }

                @Override
                    public void exception(Exception e) {
                    callBack.exception(e);
                }

                @Override
                    public <T> void onSuccessing(T tClass) {
                    callBack.onSuccessing(tClass);
                }
            });


        }


    }

    /**
     * Returns rows whose location is empty text but whose coordinate is not. Once
     * updatePictureLocation writes a non-empty location, that row drops out of this result.
     */
    @Override
    public List<PictureMetaModel> getCoordinatePictureMetaModels() {
        List<PictureMetaModel> pictureMetaModels=new ArrayList<>();
        // SQL comparisons against NULL are not true, so a row with a NULL location or a NULL
        // coordinate never matches; only empty-text locations qualify.
        String selection="location = '' and picture_coordinate != ''";
        // Passes an empty sort order, so rows come back in whatever order the provider returns
        // them.
        Cursor cursor=contentResolver.query(PictureContentProvider.CONTENT_URI,null,selection,null,"");
        if(cursor!=null&&cursor.moveToFirst()){
            do{
                PictureMetaModel pictureMetaModel = new PictureMetaModel();
                pictureMetaModel.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                pictureMetaModel.setAccountName(cursor.getString(cursor.getColumnIndex("talvator_account_name")));
                pictureMetaModel.setPhotoTime(cursor.getString(cursor.getColumnIndex("photo_time")));
                pictureMetaModel.setModifyTime(cursor.getString(cursor.getColumnIndex("modify_time")));
                pictureMetaModel.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                pictureMetaModel.setDimensions(cursor.getString(cursor.getColumnIndex("dimensions")));
                pictureMetaModel.setFileSize(cursor.getString(cursor.getColumnIndex("file_size")));
                pictureMetaModel.setEquipment(cursor.getString(cursor.getColumnIndex("equipment")));
                pictureMetaModel.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                pictureMetaModel.setJpgCategory(cursor.getString(cursor.getColumnIndex("jpg_category")));
                pictureMetaModel.setUpStatus("1".equals(cursor.getString(cursor.getColumnIndex("up_status"))));
                pictureMetaModel.setRotationAngle(cursor.getString(cursor.getColumnIndex("rotation_angle")));
                pictureMetaModel.setPictureSrouce(PictureSrouce.values()[Integer.valueOf(cursor.getString(cursor.getColumnIndex("picture_source")))]);
                pictureMetaModel.setPictureDescription(cursor.getString(cursor.getColumnIndex("picture_description")));
                pictureMetaModel.setPictureComment(cursor.getString(cursor.getColumnIndex("picture_comment")));
                pictureMetaModel.setPictureServerUrl(cursor.getString(cursor.getColumnIndex("picture_server_uri")));
                pictureMetaModel.setAlbumId(cursor.getString(cursor.getColumnIndex("talvator_album_id")));
                pictureMetaModel.setCoordinate(cursor.getString(cursor.getColumnIndex("picture_coordinate")));
                pictureMetaModels.add(pictureMetaModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return pictureMetaModels;
    }

    /**
     * Sets only the location column for the rows whose file_name equals pictureId.
     */
    @Override
    public void updatePictureLocation(String location, String pictureId) {
        ContentValues contentValues=new ContentValues();
        contentValues.put("location",location);
        String where= "file_name = ?";
        String[] selectionArgs = new String[]{pictureId};
        contentResolver.update(PictureContentProvider.CONTENT_URI, contentValues, where, selectionArgs);
    }

    /**
     * Applies the same status to each model's file by name, one update per model.
     */
    @Override
    public void updateUploadStatus(List<PictureMetaModel> pictureMetaModels, UpStatus upstatusCode) {
        for(PictureMetaModel pictureMetaModel:pictureMetaModels){
            updatePictureUpStatus(pictureMetaModel.getFileName(),upstatusCode);
        }
    }

    /**
     * Stores the status as its ordinal in text form. The where clause excludes rows already at
     * UPLOADED's ordinal, so a file marked uploaded this way is never moved to another status by
     * this method.
     */
    private void updatePictureUpStatus(String fileName,UpStatus upstatusCode) {

        ContentValues cvalues = new ContentValues();
        cvalues.put("up_status",String.valueOf(upstatusCode.ordinal()));
        // Because of the second condition, updating a row that already holds UPLOADED matches
        // nothing and leaves it unchanged.
        String where = "file_name = ? and up_status != ?";
        String[] selectionArgs = new String[]{fileName,String.valueOf(UpStatus.UPLOADED.ordinal())};
        contentResolver.update(PictureContentProvider.CONTENT_URI, cvalues, where, selectionArgs);
    }

    /**
     * Requires all four columns to match, with the status given as its ordinal text, and sorts the
     * rows by jpg_category. Note that the mapper reports upStatus true only when the stored text
     * is "1".
     */
    @Override
    public List<PictureMetaModel> getPictureMetaModelListByUpStatus(String category, String albumIid, String account,UpStatus upStatus) {
        String selection="jpg_category= ?  and talvator_album_id= ?  and talvator_account_name= ? and up_status = ?";
        String[] selectionArgs={category,albumIid,account,String.valueOf(upStatus.ordinal())};
        Cursor cursor= contentResolver.query(PictureContentProvider.CONTENT_URI,null,selection,selectionArgs,"jpg_category");
        return getPictureMetaList(cursor);
    }

    /**
     * Selects every row at the given status across all albums and accounts, sorted by
     * jpg_category.
     */
    @Override
    public List<PictureMetaModel> getWillUploadPictureMetaModelList(UpStatus upStatus) {
        String selection="up_status = ?";
        String[] selectionArgs={String.valueOf(upStatus.ordinal())};
        Cursor cursor= contentResolver.query(PictureContentProvider.CONTENT_URI,null,selection,selectionArgs,"jpg_category");
        return getPictureMetaList(cursor);
    }

    /**
     * Collects talvator_album_id from each returned row, in cursor order. The list keeps one entry
     * per row, so it repeats an album id whenever the cursor does.
     */
    @Override
    public List<String> getAlbumListByUpstatus(UpStatus upStatus) {

        List<String> albumIdList=new ArrayList<>();
        // Queries a URI made by appending id 4 to CONTENT_URI, so which rows come back depends on
        // how the provider handles that URI.
        Uri contentUri= ContentUris.withAppendedId(PictureContentProvider.CONTENT_URI,4L);
        String[] projection=new String[]{"talvator_album_id"};
        String selection="up_status = ?";
        String[] selectionArgs={String.valueOf(upStatus.ordinal())};
        Cursor dataCursor=contentResolver.query(contentUri,projection,selection,selectionArgs,"jpg_category");
        if(dataCursor!=null&&dataCursor.moveToFirst()){
            do{
              albumIdList.add(dataCursor.getString(dataCursor.getColumnIndex("talvator_album_id")));
            }while(dataCursor.moveToNext());
        }

       dataCursor.close();
        return  albumIdList;
    }

    /**
     * Selects one album's rows at the given status, ordered by album id.
     */
    @Override
    public List<PictureMetaModel> getPictureListByAlbumIdUpStatus(String albumId, UpStatus upStatus) {

        String selection="talvator_album_id = ? and up_status = ?";
        String[] selectionArgs={albumId,String.valueOf(upStatus.ordinal())};
        Cursor cursor= contentResolver.query(PictureContentProvider.CONTENT_URI,null,selection,selectionArgs,"talvator_album_id");
        return getPictureMetaList(cursor);
    }

    /**
     * Always returns a model, even when no row has this path; in that case it is a freshly
     * constructed model with no fields set from the table.
     */
    @Override
    public PictureMetaModel getPictureMetaModelByPath(String filePath) {
        PictureMetaModel pictureModel = new PictureMetaModel();

        String selection="file_path = ?";
        String[] selectionArgs={filePath};
        Cursor cursor= contentResolver.query(PictureContentProvider.CONTENT_URI,null,selection,selectionArgs,"");
        if(cursor!=null){
            // Every matching row overwrites the same model, so with several rows for one path the
            // last row read wins.
            while (cursor.moveToNext()){
                pictureModel.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                pictureModel.setAccountName(cursor.getString(cursor.getColumnIndex("talvator_account_name")));
                pictureModel.setPhotoTime(cursor.getString(cursor.getColumnIndex("photo_time")));
                pictureModel.setModifyTime(cursor.getString(cursor.getColumnIndex("modify_time")));
                pictureModel.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                pictureModel.setDimensions(cursor.getString(cursor.getColumnIndex("dimensions")));
                pictureModel.setFileSize(cursor.getString(cursor.getColumnIndex("file_size")));
                pictureModel.setEquipment(cursor.getString(cursor.getColumnIndex("equipment")));
                pictureModel.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                pictureModel.setJpgCategory(cursor.getString(cursor.getColumnIndex("jpg_category")));
                pictureModel.setUpStatus("1".equals(cursor.getString(cursor.getColumnIndex("up_status"))));
                pictureModel.setRotationAngle(cursor.getString(cursor.getColumnIndex("rotation_angle")));
                pictureModel.setPictureSrouce(PictureSrouce.values()[Integer.valueOf(cursor.getString(cursor.getColumnIndex("picture_source")))]);
                pictureModel.setPictureDescription(cursor.getString(cursor.getColumnIndex("picture_description")));
                pictureModel.setPictureComment(cursor.getString(cursor.getColumnIndex("picture_comment")));
                pictureModel.setPictureServerUrl(cursor.getString(cursor.getColumnIndex("picture_server_uri")));
                pictureModel.setAlbumId(cursor.getString(cursor.getColumnIndex("talvator_album_id")));
                pictureModel.setCoordinate(cursor.getString(cursor.getColumnIndex("picture_coordinate")));
            }

        }

        cursor.close();
        return pictureModel;
    }

    /**
     * Selects one album's rows in one category whose up_status is the text "1", the same uploaded
     * marker that updatePictureMetaModelMap writes and isUpdate reads.
     */
    @Override
    public List<PictureMetaModel> getUploadPictureListByAlbumId(String albumId, String category) {
        String selection="talvator_album_id = ? and up_status = ? and jpg_category = ?";
        // The literal "1" is compared as text, so a row holding another UpStatus ordinal, or a
        // boolean stored in another form, does not match.
        String[] selectionArgs={albumId,"1"
                ,category};
        Cursor cursor= contentResolver.query(PictureContentProvider.CONTENT_URI,null,selection,selectionArgs,"talvator_album_id");
        return getPictureMetaList(cursor);
    }
}

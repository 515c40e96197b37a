/*
 * Uploads a user's landscape pictures per album and reports the outcome through broadcasts limited
 * to this app's package and a progress notification. onHandleIntent chooses a path by action:
 * ACTION_WILL_UPLOAD marks pictures for upload, ACTION_AUTO_UPLOAD uploads every album that still
 * has marked pictures, and an intent with no action uploads the album named in its EXTRA_DATA
 * bundle. Each path that uploads goes through uploadPhotoList. Its success callback either pushes
 * an activity photo list or saves picture metadata to the server and broadcasts the picture list.
 * initObj must run before any path because it sets the labs, the context and the preferences
 * handle. The receiver registered in onCreate stops the service when UserHandleService sends its
 * logout broadcast.
 */
package com.talvator.elephant.itinerary.service;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.talvator.elephant.itinerary.business.AlbumLab;
import com.talvator.elephant.itinerary.business.PictureLab;
import com.talvator.elephant.itinerary.business.impl.AlbumLabImpl;
import com.talvator.elephant.itinerary.business.impl.PictureLabImpl;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NotificationHelper;
import com.talvator.elephant.itinerary.model.ActivitySimpleInforModel;
import com.talvator.elephant.itinerary.model.AlbumModel;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.FileResultViewModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.PictureMetaModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.enums.UpStatus;
import com.talvator.elephant.itinerary.model.params.ActivityPhotoRequestViewModel;
import com.talvator.elephant.itinerary.model.params.PhotoItemParamsModel;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.SharePreferencesHandle;
import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each intent is handled on the IntentService worker thread, but the real work is handed to an
 * AsyncTask or a Thread. onHandleIntent therefore returns before any upload ends. The upload
 * callbacks use the values of pictureMetaModels and albumModel captured when the upload started.
 */
public class UploadPhotoService extends IntentService {

    private static final String TAG = "UploadPhotoService";
    /**
     * Action of the broadcast sent by notificationPictureMeta, which carries the picture list
     * under the key "pictureMetaModels".
     */
    public final static String UPLOADPICTURE = "android.intent.action.UpLoadPicture";

    /**
     * onHandleIntent matches these two actions ignoring case; any other non-null action does
     * nothing.
     */
    public final static String ACTION_WILL_UPLOAD = "android.intent.action.WILL_UPLOAD";
    public final static String ACTION_AUTO_UPLOAD = "android.intent.action.AUTO_UPLOAD";
    private static final String UPLOAD_PICTURE_TYPE = "upload_picture_type";
    /**
     * Actions of the progress and message broadcasts, both limited to this app's package.
     */
    public static final String NOTIFICATION_TYPE_PROGRESS = "android.intent.action.PROGRESS";
    public static final String NOTIFICATION_TYPE_MSG = "android.intent.action.MSG";
    /**
     * Passed as the notification id on every uploadNotification call, so each update targets the
     * same id.
     */
    public static final int UPLOAD_IMAGE_ID = 1001;
    public static final String EXTRA_PROGRESS_RATE = "extra_progress_rate";

    /**
     * Key of the album id, read from the top-level extras for ACTION_WILL_UPLOAD and from the
     * EXTRA_DATA bundle for the no-action path.
     */
    public static final String EXTRA_CATEGORY = "extra_category";

    public static final String EXTRA_ACCOUNT ="extra_account";
    /**
     * Used two ways: as the bundle extra of the no-action intent, and as the text payload of
     * message broadcasts.
     */
    public static final String EXTRA_DATA = "extra_data";

    public static final String UP_TYPE = "up_type";
    /**
     * Assigned only in initObj; null until the first intent is handled.
     */
    private AlbumLab al;
    private PictureLab pictureLab;

    /**
     * Shared between onHandleIntent and the background tasks and threads it starts, which
     * overwrite it while they run.
     */
    private List<PictureMetaModel> pictureMetaModels;

    /**
     * Static copy of the application context, set by initObj.
     */
    private static Context sContext;

    private AlbumModel albumModel;

    private Context context = null;
    private List<PictureMetaModel> tmpPictureMetaModels = null;

    private SharePreferencesHandle sharePreferencesHandle = null;

    /**
     * IntentService uses the name to label its worker thread.
     */
    public UploadPhotoService(String name) {
        super(name);
        al = null;
        pictureLab = null;
        pictureMetaModels = null;
        albumModel = null;
    }

    /**
     * The system creates services through this no-argument constructor.
     */
    public UploadPhotoService() {
        super("UploadPhotoService");
        al = null;
        pictureLab = null;
        pictureMetaModels = null;
        albumModel = null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "start upload photos");

        // Runs again for every intent, so the labs and preferences handle are fetched again and
        // tmpPictureMetaModels is reset to an empty list.
        initObj();
        // A null action selects the third path, which reads the EXTRA_DATA bundle instead of the
        // top-level extras.
        if (intent.getAction() != null) {

            if (intent.getAction().equalsIgnoreCase(ACTION_WILL_UPLOAD)) {
                Bundle data = intent.getExtras();
                // The album lookup runs on the IntentService worker thread; only the picture query
                // and the status update run in the task.
                albumModel = al.getAlbumByAlbumId(data.getString(EXTRA_CATEGORY));
                final String accountName = data.getString(EXTRA_ACCOUNT);

                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {

                        // albumModel is the album named by EXTRA_CATEGORY. This marks every landscape picture of
                        // that album for the account as WILL_UPLOAD, which the ACTION_AUTO_UPLOAD
                        // pass later selects.
                        pictureMetaModels = pictureLab.getPictureMetaListByCategory("picture_type_landscape", albumModel.getAlbumId(), accountName);
                        // A null or empty list leaves every status unchanged.
                        if (pictureMetaModels != null && pictureMetaModels.size() > 0) {
                            pictureLab.updateUploadStatus(pictureMetaModels, UpStatus.WILL_UPLOAD);
                        }
                        return null;
                    }
                }.execute();
            } else if (intent.getAction().equalsIgnoreCase(ACTION_AUTO_UPLOAD)) {
                // Uploads albums that ACTION_WILL_UPLOAD marked earlier, one album after another
                // inside this task.
                new AsyncTask<Void, Void, List<PictureMetaModel>>() {
                    @Override
                    protected List<PictureMetaModel> doInBackground(Void... params) {

                        // Ids of albums that still hold at least one picture with status
                        // WILL_UPLOAD; null skips the whole loop.
                        List<String> albumIds = pictureLab.getAlbumListByUpstatus(UpStatus.WILL_UPLOAD);
                        if (albumIds != null) {
                            for (String albumId : albumIds) {
                                pictureMetaModels = pictureLab.getPictureListByAlbumIdUpStatus(albumId, UpStatus.WILL_UPLOAD);
                                albumModel = al.getAlbumByAlbumId(albumId);
                                // An album whose picture list or album record is null is skipped
                                // without a message.
                                if (pictureMetaModels != null && albumModel != null) {

                                    if (pictureMetaModels != null && pictureMetaModels.size() > 0) {
                                        // These fields are overwritten on each iteration. Each
                                        // upload captures the album and list current when it
                                        // starts.
                                        albumModel = al.getAlbumByAlbumId(pictureMetaModels.get(0).getAlbumId());
                                        List<String> filePaths = new ArrayList<String>();

                                        //上传的图片
                                        for (PictureMetaModel pictureMetaModel : pictureMetaModels) {
                                            // Only pictures not yet uploaded are sent, so for
                                            // three pictures of which one is uploaded, two paths
                                            // go into filePaths.
                                            if (!pictureMetaModel.isUpStatus()) {
                                                filePaths.add(pictureMetaModel.getFilePath());
                                            }
                                        }
                                        if (filePaths != null && filePaths.size() > 0) {
                                            // One upload call per album; the call captures the
                                            // current albumModel and pictureMetaModels before the
                                            // next iteration overwrites them.
                                            uploadPhotoList(filePaths, TalvatorConfigurationSetting.ImageUpload);
                                        } else {
                                            notificationMsg("图片已经上传");
                                        }
                                    } else {
                                        notificationMsg("读取照片数据失败!");
                                    }

                                }
                            }

                        }
                        // Returns the picture list of the last album read, or null when no album
                        // was found.
                        return pictureMetaModels;
                    }

                    @Override
                    protected void onPostExecute(List<PictureMetaModel> pictureMetaModels) {
                        if (pictureMetaModels != null) {
                            super.onPostExecute(pictureMetaModels);
                        }
                    }
                }.execute();

            }

        } else {
            Bundle data = intent.getBundleExtra(EXTRA_DATA);
            // The query runs on the worker thread before the Thread starts, so the Thread sees the
            // list already loaded.
            pictureMetaModels = pictureLab.getPictureMetaListByCategory("picture_type_landscape", data.getString(EXTRA_CATEGORY), data.getString(EXTRA_ACCOUNT));
            data.getString(EXTRA_ACCOUNT);
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Uses the landscape pictures of the album named by EXTRA_CATEGORY. Null reports a
                    // read failure, and an empty list reports the album as already uploaded.
                    if (pictureMetaModels != null && pictureMetaModels.size() > 0) {
                        // The album is taken from the first picture's album id, not from the
                        // EXTRA_CATEGORY value.
                        albumModel = al.getAlbumByAlbumId(pictureMetaModels.get(0).getAlbumId());
                        List<String> filePaths = new ArrayList<String>();

                        //上传的图片
                        for (PictureMetaModel pictureMetaModel : pictureMetaModels) {
                            // Same filter as the auto-upload path: only pictures whose up status
                            // is false are sent.
                            if (!pictureMetaModel.isUpStatus()) {
                                filePaths.add(pictureMetaModel.getFilePath());
                            }
                        }
                        if (filePaths != null && filePaths.size() > 0) {
                            uploadPhotoList(filePaths, TalvatorConfigurationSetting.ImageUpload);
                        } else {
                            notificationMsg("图片已经上传");
                        }
                    } else if (pictureMetaModels != null && pictureMetaModels.size() == 0) {
                        notificationMsg("该相册图片已经上传!");
                    } else {
                        notificationMsg("读取照片数据失败!");
                    }
                }
            }).start();

        }


    }

    /**
     * Sets every helper the three paths and the callbacks use, so it must run before any of them.
     */
    private void initObj(){
        al = AlbumLabImpl.get(this);
        pictureLab = PictureLabImpl.get(this);
        context = this.getApplicationContext();
        tmpPictureMetaModels = new ArrayList<PictureMetaModel>();
        sContext = this.context;
        sharePreferencesHandle = new SharePreferencesHandle(context);
    }

    /**
     * Uploads the given file paths to url and reacts to the server's result through the callback
     * below.
     */
    private void uploadPhotoList(final List<String> filePaths, final String url) {
        // Snapshots the shared fields so later writes by another album's pass cannot change what
        // this upload's callbacks use.
        final AlbumModel uploadAlbumModel = albumModel;
        final List<PictureMetaModel> uploadPictureMetaModels = pictureMetaModels;
        //上传通知图
        uploadNotification(context, filePaths.size(), 0);
        pictureLab.uploadPictureList(filePaths, url, this, new HttpFileRequstCallBack<GenericsResultModel<List<FileResultViewModel>>>() {

            // The overrides down to onStart only delegate to the base callback and add no
            // behaviour.
            @Override
            public boolean isProgress() {
                return super.isProgress();
            }

            @Override
            public int getRate() {
                return super.getRate();
            }

            @Override
            public HttpFileRequstCallBack<GenericsResultModel<List<FileResultViewModel>>> progress(boolean loading, int rate) {
                return super.progress(loading, rate);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                // count is passed as the total and current as the progress, so the notification
                // switches to finished when the two are equal.
                uploadNotification(context, count, current);
            }

            @Override
            public void onUploading(int currentCount, int totalCount, long currentSize, long totalSize) {
                // Progress is shown in files, not bytes: with totalCount 4 and currentCount 2 the
                // text reads 2/4.
                uploadNotification(context, totalCount, currentCount);
            }

            @Override
            public <T> void onSuccessing(T tClass) {
                // Raw cast of the generic result; a null result skips the update.
                GenericsResultModel<List<FileResultViewModel>> resultViewModelListGenerics = (GenericsResultModel) tClass;
                if (resultViewModelListGenerics != null && resultViewModelListGenerics.getStatus().
                        equalsIgnoreCase("ok")) {
                    List<FileResultViewModel> fileResultViewModelList = resultViewModelListGenerics.getData();
                    // Local metadata is updated only when the response holds exactly one file
                    // result; any other size is ignored here.
                    if (fileResultViewModelList != null && fileResultViewModelList.size() == 1) {
                        pictureLab.updatePictureMetas(fileResultViewModelList);
                    }
                }
            }

            @Override
            public void onSuccess(GenericsResultModel<List<FileResultViewModel>> listGenericsResultModel) {
                // Status is compared to "ok" ignoring case; any other status sends the
                // metadata-failure message.
                if (listGenericsResultModel.getStatus().equalsIgnoreCase("ok")) {
                    List<FileResultViewModel> fileResultViewModels = listGenericsResultModel.getData();
                    if (fileResultViewModels != null) {
                        notificationMsg("上传照片成功!");
                        // Activity information is looked up in shared preferences by the album's
                        // local id.
                        ActivitySimpleInforModel activitySimpleInforModel = sharePreferencesHandle.getActivitySimpleInforObjByAlbumId(uploadAlbumModel.getAlbumId());
                        if(activitySimpleInforModel != null ){
                            // If the information exists but isActivity is false, nothing more
                            // happens: no metadata save and no broadcast.
                            if(activitySimpleInforModel.isActivity()){
                                updateActivityPictureMetaList(uploadAlbumModel, activitySimpleInforModel, fileResultViewModels);
                            }
                        }else{

                            // Albums without activity information take this path: their uploaded
                            // landscape pictures are saved to the server.
                            updatePictureMetaModelList(uploadAlbumModel.getAlbumId());
                            // Broadcasts the list as it was read before the upload, not the
                            // server results.
                            notificationPictureMeta(uploadPictureMetaModels);
                        }

                    } else {
                        notificationMsg("无法返回图片元数据");
                    }
                } else {
                    notificationMsg("更新图片元数据失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failures and exceptions only delegate to the base callback; no message broadcast
                // is sent from here.
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void exception(Exception e) {
                super.exception(e);
            }
        });
    }


    /**
     * Reloads the album's uploaded landscape pictures from the store and forwards them, with the
     * upload results, to uploadActivityPhotoList.
     */
    private void updateActivityPictureMetaList(AlbumModel albumModel,ActivitySimpleInforModel activitySimpleInforModel,List<FileResultViewModel> fileResultViewModels){
        List<PictureMetaModel> pictureMetaModels = pictureLab.getUploadPictureListByAlbumId(albumModel.getAlbumId(), "picture_type_landscape");


        uploadActivityPhotoList(albumModel, pictureMetaModels, activitySimpleInforModel, fileResultViewModels);
    }

    /**
     * 上传活动图片集合
     * @param albumModel
     * @param pictureMetaModels
     * @param activitySimpleInforModel
     * @param fileResultViewModels 上传结果
     */
    private void uploadActivityPhotoList(AlbumModel albumModel, List<PictureMetaModel> pictureMetaModels,ActivitySimpleInforModel activitySimpleInforModel,List<FileResultViewModel> fileResultViewModels){
        // Builds a POST request to the AddActivityPhoto address from the album and the activity
        // information.
        ActivityPhotoRequestViewModel activityPhotoRequestViewModel = new ActivityPhotoRequestViewModel();
        activityPhotoRequestViewModel.setItineraryId(albumModel.getItineraryId());
        // The activity album id is filled from the album's server URL field.
        activityPhotoRequestViewModel.setActivityAlbumId(albumModel.getAlbumServerUrl());
        activityPhotoRequestViewModel.setActivityId(activitySimpleInforModel.getActivityId());
        activityPhotoRequestViewModel.setStartTime(activitySimpleInforModel.getDepartureDate());

        List<PhotoItemParamsModel> photoItemParamsModels = new ArrayList<PhotoItemParamsModel>();
        // One item per picture; the file name serves as guid and the stored coordinate string is
        // parsed as JSON into a CoordinateModel.
        for(PictureMetaModel pictureMetaModel : pictureMetaModels){
            PhotoItemParamsModel photoItemViewModel = new PhotoItemParamsModel();
            photoItemViewModel.setAddress(pictureMetaModel.getLocation());
            photoItemViewModel.setDescription(pictureMetaModel.getPictureDescription());
            photoItemViewModel.setGuid(pictureMetaModel.getFileName());
            photoItemViewModel.setUrl(pictureMetaModel.getPictureServerUrl());
            CoordinateModel coordinateModel   = JsonConverter.
                    deserialize(pictureMetaModel.getCoordinate(),CoordinateModel.class);
            photoItemViewModel.setLocationCoordinate(coordinateModel);

            photoItemParamsModels.add(photoItemViewModel);
        }

        activityPhotoRequestViewModel.setPhotoItemList(photoItemParamsModels);
        activityPhotoRequestViewModel.setBaseUrl(TalvatorConfigurationSetting.AddActivityPhoto);
        activityPhotoRequestViewModel.setMethod(Method.Post);
        al.pushActivityPhotoList(activityPhotoRequestViewModel, new RequstCallBack<GenericsResultModel<String>>() {
            @Override
            public void success(GenericsResultModel<String> result) {
                // On an "ok" status the returned string is saved as the album's activity album id;
                // other statuses send no message.
                if (result.getStatus().equalsIgnoreCase("ok")) {
                    String album_server_url = result.getData();
                    al.updateActivityAlbumId(album_server_url
                            , albumModel.getAlbumId());
                    notificationMsg("上传活动图片成功");
                }
            }

            @Override
            public void failed(Object obj) {
                notificationMsg("上传活动图片失败");
            }

            @Override
            public void exception(Exception e) {
                notificationMsg("上传活动图片异常");
            }
        });
    }

    /**
     * Linear scan for the first result whose guid equals the picture's file name; returns an empty
     * string when nothing matches.
     */
    private String getServerUrlByGuid(PictureMetaModel pictureMetaModel,List<FileResultViewModel> fileResultViewModels){
        String serverUrl = "";
        for(FileResultViewModel fileResultViewModel : fileResultViewModels){
            if(fileResultViewModel.getGuid().equals(pictureMetaModel.getFileName())){
                serverUrl = fileResultViewModel.getServerUrl();
                break;
            }
        }
        return  serverUrl;
    }

    /**
     * Returns the first picture whose file name equals uuId, or null when none matches.
     */
    private PictureMetaModel getPictureMetaModelById(List<PictureMetaModel> pictureMetaModels,String uuId){
        PictureMetaModel pictureMetaModel = null;
        for(PictureMetaModel pictureMetaModel1 : pictureMetaModels){
            if(pictureMetaModel1.getFileName().equals(uuId)){
                pictureMetaModel = pictureMetaModel1;
                break;
            }
        }
        return pictureMetaModel;
    }
    /**
     * 上传媒体文件通知
     *
     * @param context
     * @param total
     * @param current
     */
    private void uploadNotification(Context context, long total, long current) {
        // Worked cases: total 5 and current 0 shows the starting text; current 3 shows 3/5;
        // current 5 shows the finished title and text. Total 0 with current 0 also counts as
        // finished.
        boolean isFinished = (total == current) ? true : false;
        String title = (isFinished) ? "上传已完成" : "正在上传图片";
        String infoText = String.format("图片上传详情：%s/%s", current, total);
        infoText = (isFinished) ? "图片上传完成。" : infoText;
        infoText = (!isFinished && current == 0) ? "后台开始上传图片啦..." : infoText;
        NotificationHelper.notification(context, title, infoText, UPLOAD_IMAGE_ID, infoText, isFinished);
    }

    private void updatePictureMetaModelList(String albumId){

        // Only pictures already uploaded are read; a null or empty list sends nothing to the
        // server.
        List<PictureMetaModel> pictureMetaModels = pictureLab.getUploadPictureListByAlbumId(albumId, "picture_type_landscape");
        if(pictureMetaModels != null && pictureMetaModels.size()>0){
            updatePictureMetaModel(pictureMetaModels);
        }
    }

    /**
     * 更新图片元数据
     *
     * @param pictureMetaModels
     */
    private void updatePictureMetaModel(List<PictureMetaModel> pictureMetaModels) {

        // Checked again so the method can also be called directly with a null or empty list.
        if (pictureMetaModels != null && pictureMetaModels.size() > 0) {
            //通过异步将图片元数据更新到服务器
            al.savePhotoListToServer(pictureMetaModels, new RequstCallBack<GenericsResultModel<Map<String, Long>>>() {
                @Override
                public void success(GenericsResultModel<Map<String, Long>> result) {
                    super.success(result);
                    if (result.getStatus().equalsIgnoreCase("ok")) {
                        // The returned map is handed to the picture lab to update local picture
                        // records.
                        pictureLab.updatePictureMetaModelMap(result.getData());
                        notificationMsg("上传图片成功!");
                    } else {
                        notificationMsg("更新照片模型数据失败.");
                    }
                }

                @Override
                public void failed(Object obj) {
                    if (obj != null) {
                        // The failure object is cast to String, so it must be a String or null
                        // here.
                        notificationMsg((String)obj);
                    }
                    super.failed(obj);

                }

                @Override
                public void exception(Exception e) {
                    super.exception(e);
                }
            });
        }
    }

    /**
     * Saves an album to the server only when its up status is false; on an "ok" status the
     * returned long is stored as the album's id.
     */
    public void uploadAlbum(final AlbumModel albumModel) {
        if (!al.getUpStatus(albumModel.getAlbumId())) {
            al.saveAlbumToServer(albumModel, new RequstCallBack<GenericsResultModel<Long>>() {
                @Override
                public void success(GenericsResultModel<Long> result) {
                    super.success(result);
                    if (result.getStatus().equalsIgnoreCase("ok")) {
                        long album_server_url = result.getData().longValue();
                        al.updateAlbumId(album_server_url, albumModel.getAlbumId());
                        notificationMsg("上传相册资料成功");
                    } else {
                        notificationMsg("更新相册资料失败");
                    }
                }

                @Override
                public void failed(Object obj) {
                    if (obj != null) {
                        notificationMsg(obj.toString());
                    }
                    super.failed(obj);


                }

                @Override
                public void exception(Exception e) {
                    super.exception(e);
                }
            });
        }
    }

    /**
     * Text message broadcast limited to this app's package; the text travels in EXTRA_DATA.
     */
    private void notificationMsg(String msg) {
        Intent broadMsg = new Intent();
        broadMsg.setAction(NOTIFICATION_TYPE_MSG);
        broadMsg.setPackage(getPackageName());
        broadMsg.putExtra(EXTRA_DATA, msg);
        this.sendBroadcast(broadMsg);
    }

    /**
     * Sends a percentage under EXTRA_PROGRESS_RATE with the progress action.
     */
    private void notificationProgress(int percentage) {
        Intent intent = new Intent();
        intent.setAction(NOTIFICATION_TYPE_PROGRESS);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_PROGRESS_RATE, percentage);
        this.sendBroadcast(intent);
    }

    /**
     * Broadcasts the picture list; the list must be an ArrayList of Parcelable elements for the
     * cast to hold.
     */
    private void notificationPictureMeta(List<PictureMetaModel> pictureMetaModels) {
        Intent intent = new Intent();
        intent.setAction(UPLOADPICTURE);
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("pictureMetaModels", (ArrayList<? extends Parcelable>) pictureMetaModels);
        intent.putExtras(bundle);
        this.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; the receiver is unregistered before the base
        // class tears down.
        unregisterLoginStatus();
        super.onDestroy();

    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerLoginStatus();
    }

    private void registerLoginStatus(){
        IntentFilter intentFilter = new IntentFilter("LoginValidationException");
        this.registerReceiver(loginStatusReceiver, intentFilter);
    }

    private void unregisterLoginStatus(){
        this.unregisterReceiver(loginStatusReceiver);
    }

    /**
     * Stops the service when the logout broadcast arrives, ending any further intent handling.
     */
    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LoginValidationException")) {
                stopSelf();
            }

        }
    };
}

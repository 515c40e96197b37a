/*
 * Collects a community post made of a category, a title, a body and up to nine images taken from
 * the gallery or the camera. It then uploads the images one at a time and publishes the post. On
 * success it opens the comment screen for the new post. Every change to the image list, every
 * toast and every progress update goes through one Handler on the main thread. The adapter shares
 * that same list, so each change is followed by notifyDataSetChanged. The category comes back from
 * a chooser activity, and the camera's output Uri is kept in the instance state so the capture
 * result can still be found after the activity is recreated.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.CommunityLab;
import com.talvator.elephant.itinerary.business.impl.CommunityImpl;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.CommentImageViewModel;
import com.talvator.elephant.itinerary.model.CommunityContentRequestViewModel;
import com.talvator.elephant.itinerary.model.CommunityContentViewModel;
import com.talvator.elephant.itinerary.model.CommunityImageViewModel;
import com.talvator.elephant.itinerary.model.FileResultViewModel;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.ui.view.adapter.CommunityPublishImgAdapter;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivationPublilshFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 编辑界面
 */
public class CommunityPublishActivity extends FragmentHelperActivity implements BackNagivationPublilshFragment.OnPublishListener, View.OnClickListener, CommunityPublishImgAdapter.OnRemoveListener {

    /**界面编辑数据*/
    private ListView img_listview; //图片列表
    /**
     * Opens the category chooser; its result sets categoriesID and the category label.
     */
    private ImageView addCategories_but; //版块添加按钮

    public EditText context_publish; //内容输入框

    private ImageView camera_but, pic_but; //照相按钮，图库图片钮

    private CommunityPublishImgAdapter communityPublishImgAdapter; //适配器
    /**
     * Shared with communityPublishImgAdapter; on the main thread it is changed only by the
     * handler's ADDIMAGE and REMOVEIMAGE cases, but the upload task iterates it.
     */
    private List<CommunityImageViewModel> listImage; //数据列表

    /**
     * Created in onCreate on the main thread, so messages sent from the upload task's background
     * thread are handled on the UI thread.
     */
    private Handler handler;

    /**
     * Values for Message.what handled by the switch in handler.
     */
    private final static int ADDIMAGE = 0; //图片添加标识
    private final static int REMOVEIMAGE = 1; //图片删除标识
    private final static int UPDATA = 3; //图片更新
    private final static int UPDATEUPLOADSTATUSE = 4;
    private final static int TOAST = 5; //信息显示
    private final static int COMPLETE = 6; //上传完成

    /**
     * context上下文
     */
    private Context context;

    /**
     * fragment对象
     */
    private BackNagivationPublilshFragment backNagivationPublilshFragment;

    /**
     * Set by onPublish; once a publish has been attempted on this screen, back asks for
     * confirmation.
     */
    private Boolean publishState = false;

    /**
     * Uri of the MediaStore row inserted before the camera starts; request 11 reads its file path,
     * or deletes the row if the capture result is not OK.
     */
    private Uri mOutPutFileUri;

    private DefaultHttpParseImpl defaultHttpParse;
    private LinearLayout img_list_linear;
    private TextView categories_publish;
    private TextView title_publish;
    private CustomProgressDialog customProgressDialog;
    private CommunityLab communityLab;
    private HttpHandle httpHandle;

    /**
     * Stays null until the category chooser returns, and onPublish will not publish while it is
     * null.
     */
    private String categoriesID = null;
    /**
     * Number of the image being uploaded, shown by UPDATEUPLOADSTATUSE as index/total; written by
     * the background task and read on the main thread.
     */
    private int currentImgIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_publish);

        // Restores the camera Uri when the activity was recreated while the camera was open.
        if (savedInstanceState != null) {
            mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
        }

        context = this;

        categories_publish = (TextView) findViewById(R.id.categories_publish);

        title_publish = (TextView) findViewById(R.id.title_publish);

        context_publish = (EditText) findViewById(R.id.context_publish);

        camera_but = (ImageView) findViewById(R.id.camera_but);
        camera_but.setOnClickListener(this);

        pic_but = (ImageView) findViewById(R.id.pic_but);
        pic_but.setOnClickListener(this);

        img_listview = (ListView) findViewById(R.id.img_listview);
        listImage = new ArrayList<CommunityImageViewModel>();
        // The adapter gets the same list instance, so handler changes show after
        // notifyDataSetChanged.
        communityPublishImgAdapter = new CommunityPublishImgAdapter(this, listImage);
        img_listview.setAdapter(communityPublishImgAdapter);

        //Create lab
        communityLab = new CommunityImpl(context);
        defaultHttpParse = new DefaultHttpParseImpl();
        httpHandle = new HttpHandleImpl(defaultHttpParse, this);


        addCategories_but = (ImageView) findViewById(R.id.addCategories_but);
        addCategories_but.setOnClickListener(this);

        //进度对话框
        customProgressDialog = CustomProgressDialog.createDialog(context);
        customProgressDialog.setTitile("正在发表");

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case ADDIMAGE:
                        CommunityImageViewModel modelimg = (CommunityImageViewModel) msg.obj;
                        listImage.add(modelimg);
                        communityPublishImgAdapter.notifyDataSetChanged();
                        // The ListView is sized to show every row, so its height is measured again
                        // whenever the row count changes.
                        setListViewHeightBasedOnChildren(img_listview);
                        break;
                    case REMOVEIMAGE:
                        CommunityImageViewModel model = (CommunityImageViewModel) msg.obj;
                        listImage.remove(model);
                        communityPublishImgAdapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(img_listview);
                        break;
                    // Only refreshes the rows; the remark was already set on the model by
                    // OnEditRemark.
                    case UPDATA:
                        communityPublishImgAdapter.notifyDataSetChanged();
                        break;
                    case TOAST:
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        // Every failure path reports through TOAST, so this also ends the progress
                        // dialog shown by onPublish.
                        if (customProgressDialog.isShowing()) {
                            customProgressDialog.dismiss();
                        }
                        break;
                    case UPDATEUPLOADSTATUSE:
                        // With the second of five images uploading this reads 2/5, because the
                        // task increments the index before each upload.
                        customProgressDialog.setMessage("正在上传图片"+currentImgIndex+"/"+listImage.size());
                        break;
                    case COMPLETE:
                        CommunityContentViewModel communityContentViewModel = (CommunityContentViewModel) msg.obj;
                        Intent intent = new Intent(context,CommunityCommentActivity.class);
                        // Passes the new post's seqId under the key CommunityCommentActivity
                        // reads; finish keeps back from returning to this editor.
                        intent.putExtra(CommunityCommentActivity.CONTENT,communityContentViewModel.getSeqId());
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        };

        //添加Fragment
        Map<String, BaseFragment> map = new HashMap<>();

        backNagivationPublilshFragment = new BackNagivationPublilshFragment();
        map.put("backNagivationFragment", new BaseFragment(R.id.buttom, backNagivationPublilshFragment));

        // onPublish is this activity's implementation of that fragment's OnPublishListener.
        registerFragments(map);
        addFragment();
    }

    @Override
    public void onPublish() { //监听发表按钮事件 调用发表方法

        // Set before validation, so even a rejected attempt makes back ask for confirmation.
        publishState = true;

        // Checks run in order: category, title and body, then network, then login; the first that
        // fails becomes a toast and nothing is sent.
        if (categoriesID == null || TextUtils.isEmpty(title_publish.getText()) || TextUtils.isEmpty(context_publish.getText()))
            {
                Message message = handler.obtainMessage();
                message.what = TOAST;
                message.obj = "版块，标题，内容不能为空";
                handler.sendMessage(message);
            }else{

                if (NetworkHelper.isNetworkConnected(context))
                {

                    HttpCookieHandle httpCookieHandle = new HttpCookieHandleImpl(context);
                    if(httpCookieHandle.isLogin()){
                        // The dialog stays up until a TOAST dismisses it on failure, or the
                        // activity finishes on success.
                        customProgressDialog.show();
                        submitPublishData();
                    }else{
                        Message message = handler.obtainMessage();
                        message.what = TOAST;
                        message.obj = "当前未登录，不能发帖";
                        handler.sendMessage(message);
                    }


                }
                else
                {
                    Message message = handler.obtainMessage();
                    message.what = TOAST;
                    message.obj = "暂无网络连接";
                    handler.sendMessage(message);
                }
            }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.camera_but) {

            // The limit counts images already in the list: with nine present, a toast is shown
            // instead of opening the camera.
            if (listImage.size() < 9) {

                // 跳转系统相机
                try {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);

                    // Builds the title for the new MediaStore row from the current time, formatted
                    // with underscores.
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                            "yyyy_MM_dd_HH_mm_ss");

                    String filename = timeStampFormat.format(new Date());

                    ContentValues values = new ContentValues();

                    values.put(MediaStore.Images.Media.TITLE, filename);

                    // An image row is inserted first so the camera has a Uri to write into through
                    // EXTRA_OUTPUT; request code 11 identifies this capture in onActivityResult.
                    mOutPutFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);

                    startActivityForResult(intent, 11);

                } catch (Exception e) {
                    // A failure while inserting or launching is only printed, and no image is
                    // added.
                    e.printStackTrace();
                }
            } else {

                Message message = handler.obtainMessage();
                message.what = TOAST;
                message.obj = "最多上传9张图片";
                handler.sendMessage(message);
            }
        } else if (v.getId() == R.id.pic_but) {

            if (listImage.size() < 9) {

                // 跳转图片缩略图
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);// 调用android的图库
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");

                // Request code 1 marks a gallery pick in onActivityResult.
                startActivityForResult(
                        Intent.createChooser(intent, "选择图片"), 1);
            } else {

                Message message = handler.obtainMessage();
                message.what = TOAST;
                message.obj = "最多上传9张图片";
                handler.sendMessage(message);
            }
        }

        else if( v.getId() == R.id.addCategories_but ){

            Intent intent = new Intent(context,CommunityChoiceCategoriesActivity.class);
            // Request code 105 is not checked on return; the chooser is recognised by its result
            // code CATEGORIESRESULT.
            startActivityForResult(intent,105);
        }
    }

    //获取图库，相机回传数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Bitmap bmp = null;

        // Only an OK result adds an image; the category branch below is chosen by result code
        // alone, whatever the request code.
        if (resultCode == RESULT_OK) {

            try {

                if (bmp != null) {
                    bmp.recycle();
                }

                // A gallery result without data falls through and nothing is added.
                if (requestCode == 1 && data != null && data.getData() != null) { //从图库获得图片

                    Uri uri = data.getData();

                    ContentResolver cr = this.getContentResolver();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Halves each dimension to use a quarter of the pixels, e.g. 4000x3000 decodes
                    // as 2000x1500. The camera path scales down toward the screen width.
                    options.inSampleSize = 2;
                    InputStream in = cr.openInputStream(uri);
                    try {
                        bmp = BitmapFactory.decodeStream(in, null, options);
                    } finally {
                        // Closed in finally so the stream is released even when decoding throws.
                        in.close();
                    }

                    String[] proj = {MediaStore.Images.Media.DATA};

                    // The DATA file path (or a cached copy when there is none), not the Uri, is
                    // stored on the model and later used for upload.
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    // The column index is -1 when there is no cursor or no DATA column, which
                    // sends the code to the cache-copy fallback.
                    int column_index = cursor != null ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
                    String path = null;
                    if (column_index >= 0 && cursor.moveToFirst()) {
                        path = cursor.getString(column_index);
                    }
                    if (path == null) {
                        path = copyToCacheFile(cr, uri);
                    }

                    CommunityImageViewModel tempModel = createModel(bmp, path);

                    Message message = new Message();
                    message.what = ADDIMAGE;
                    message.obj = tempModel;
                    handler.sendMessage(message);

                } else if (requestCode == 11) {

                    String[] proj = {MediaStore.Images.Media.DATA};

                    // Looks up the file path of the row inserted before the camera was launched.
                    Cursor cursor = managedQuery(mOutPutFileUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();

                    String path = cursor.getString(column_index);

                    File file = new File(path);
                    // If the camera wrote no file, bmp stays null and the model is still added
                    // with the path.
                    if (file.exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode reads the image width without allocating pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        int reqWidth = getResources().getDisplayMetrics().widthPixels;
                        options.inSampleSize = 1;
                        // Doubles the sample size while the width at the next size would still be
                        // at least the screen width. For 4000 wide on a 1080 screen:
                        // 4000/2=2000>=1080 gives 2, then 4000/4=1000<1080 stops, so it decodes
                        // about 2000 wide.
                        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth) {
                            options.inSampleSize *= 2;
                        }
                        options.inJustDecodeBounds = false;
                        bmp = BitmapFactory.decodeFile(path, options);
                    }

                    CommunityImageViewModel tempModel = createModel(bmp, path);

                    Message message = new Message();
                    message.what = ADDIMAGE;
                    message.obj = tempModel;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                // Any failure while reading or decoding drops this image silently.
                e.printStackTrace();
            }
        }
        else if(resultCode == CommunityChoiceCategoriesActivity.CATEGORIESRESULT){ //检查返回码并修改版块

            // The chooser returns the display name and the id under these extra keys.
            String categoriesName = data.getStringExtra("categoriesName");

            categoriesID = data.getStringExtra("categoriesID");
            categories_publish.setText(categoriesName);
        }
        else if (requestCode == 11 && mOutPutFileUri != null) {
            getContentResolver().delete(mOutPutFileUri, null, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera Uri across recreation; onCreate restores it under the same key.
        outState.putParcelable("mOutPutFileUri", mOutPutFileUri);
    }

    /**
     * Copies the content at the Uri into the app cache under a random UUID name and returns its
     * absolute path. The extension comes from the MIME type, for example image/jpeg gives .jpg,
     * and none is added when the type is unknown. Both streams are closed in finally blocks, the
     * output before the input.
     */
    private String copyToCacheFile(ContentResolver cr, Uri uri) throws IOException {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(uri));
        File file = new File(getCacheDir(), UUID.randomUUID().toString() + (ext != null ? "." + ext : ""));
        InputStream in = cr.openInputStream(uri);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file.getAbsolutePath();
    }

    private CommunityImageViewModel createModel(Bitmap bitmap,String filePath){

        // The random id is the key OnRemove and OnEditRemark match rows by, ignoring case.
        String uuid = UUID.randomUUID().toString();
        CommunityImageViewModel imgModel = new CommunityImageViewModel();
        imgModel.setSeqId(uuid);
        imgModel.setImg(bitmap);
        imgModel.setImageUrl(filePath);
        return  imgModel;
    }

    @Override
    public void OnRemove(String sepID) {

        // Removal happens only after the user confirms, and it goes through the handler as
        // REMOVEIMAGE.
        TalvatorDialogModel talvatorDialogModel = new TalvatorDialogModel("取消提示", "确定取消图片？");
        final TalvatorDialog talvatorDialog = new TalvatorDialog(context, talvatorDialogModel);

        talvatorDialog.setSubmitButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommunityImageViewModel temp = null;

                for (CommunityImageViewModel item : listImage) {

                    if (item.getSeqId().equalsIgnoreCase(sepID)) {
                        temp = item;
                        break;
                    }
                }

                // If no row matches, the dialog still closes and the list is unchanged.
                if (temp != null) {
                    Message mess = new Message();
                    mess.what = REMOVEIMAGE;
                    mess.obj = temp;
                    handler.sendMessage(mess);
                }

                talvatorDialog.dismiss();
            }
        });

        talvatorDialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talvatorDialog.dismiss();
            }
        });

        talvatorDialog.show();
    }

    @Override
    public void OnEditRemark(String seqID, String remark) {

        CommunityImageViewModel temp = null;

        for (CommunityImageViewModel item : listImage) {

            if (item.getSeqId().equalsIgnoreCase(seqID)) {
                temp = item;
                break;
            }
        }

        if (temp != null) {
            // The remark is set on the shared model right away; the UPDATA message only redraws.
            temp.setImageRemark(remark);

            Message mess = new Message();
            mess.what = UPDATA;
            mess.obj = temp;
            handler.sendMessage(mess);
        }
    }

    // 设置自适应的listview高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();

        // Without an adapter there are no rows to measure and the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;

        // 计算所有的行高
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built without a recycled view and measured unconstrained with
            // measure(0,0), so its natural height is what gets summed.
            View listItem = listAdapter.getView(i, null, listView);

            listItem.measure(0, 0); // 计算子项View
            // 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three rows of 100px with 2px dividers give
        // 300+2*2=304; an empty adapter gives 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));

        // params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);
    }

    //提交数据
    private void submitPublishData() {

        final CommunityContentRequestViewModel communityContentRequestViewModel = new CommunityContentRequestViewModel();
        // The chosen category id is sent through setCategoryRemarks.
        communityContentRequestViewModel.setCategoryRemarks(categoriesID);

        if (title_publish.getText()!=null){
            communityContentRequestViewModel.setItemName(title_publish.getText().toString());
        }
        if (context_publish.getText()!=null){
            communityContentRequestViewModel.setContent(context_publish.getText().toString());
        }

        // Filled in upload order with each image's remark and server URL, then attached to the
        // request.
        final List<CommentImageViewModel> listImages = new ArrayList<CommentImageViewModel>();

        new AsyncTask<Void,Void,CommunityContentViewModel>(){
            @Override
            protected CommunityContentViewModel doInBackground(Void... params) {

                // Reset so the progress count starts again from the first image on each publish.
                currentImgIndex = 0;
                if(communityContentRequestViewModel != null && listImage != null && listImage.size()>0){
                    for (CommunityImageViewModel item : listImage) {
                        currentImgIndex = currentImgIndex + 1;
                        Message message = new Message();
                        message.what = UPDATEUPLOADSTATUSE;
                        message.obj = currentImgIndex;
                        handler.sendMessage(message);

                        // Uses the text after the last slash as the upload name; /a/b/x.jpg gives
                        // x.jpg.
                        String fileName = item.getImageUrl().substring(item.getImageUrl().lastIndexOf("/") + 1, item.getImageUrl().length());
                        List<FileResultViewModel> uploadResults = null;
                        try {

                            // Upload exceptions are only printed and leave uploadResults null,
                            // which the check below treats as a failure.
                            uploadResults = communityLab.uploadFile(item.getImageUrl(), fileName);
                        } catch (LoginValidationException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (HttpException e) {
                            e.printStackTrace();
                        }

                        // 图片上传失败则发表失败
                        if (uploadResults == null || uploadResults.isEmpty()) {
                            // A null result makes onPostExecute show the failure toast; nothing is
                            // published when any image fails.
                            return null;
                        }

                        CommentImageViewModel commentImageViewModel = new CommentImageViewModel();
                        commentImageViewModel.setContent(item.getImageRemark());
                        // Only the first result's server URL is used for each image.
                        commentImageViewModel.setUrl(uploadResults.get(0).getServerUrl());
                        listImages.add(commentImageViewModel);
                        Log.i("UpLoad", uploadResults.get(0).getServerUrl());
                    }
                }

                communityContentRequestViewModel.setImages(listImages);
                // With no images the request carries an empty list; a null return from
                // PublishContent is reported as a failure.
                return communityLab.PublishContent(communityContentRequestViewModel);
            }

            @Override
            protected void onPostExecute(CommunityContentViewModel s) {
                super.onPostExecute(s);

                // Runs on the main thread; success goes to COMPLETE and a null result to a TOAST.
                if(s != null){
                    Message message = new Message();
                    message.what = COMPLETE;
                    message.obj = s;
                    handler.sendMessage(message);
                }else{
                    Message message = new Message();
                    message.what = TOAST;
                    message.obj = "发表失败";
                    handler.sendMessage(message);
                }
            }
        }.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //返回询问
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Once onPublish has run, back opens a confirmation dialog and only its yes button
            // finishes the activity.
            if (publishState) {

                TalvatorDialogModel talvatorDialogModel = new TalvatorDialogModel("返回提示", "正在发表新帖，确定取消发表？");
                final TalvatorDialog talvatorDialog = new TalvatorDialog(context, talvatorDialogModel);

                talvatorDialog.setSubmitButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        talvatorDialog.dismiss();
                        finish();
                    }
                });

                talvatorDialog.setCancelButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        talvatorDialog.dismiss();
                    }
                });

                talvatorDialog.show();
            } else {
                finish();
            }
        }
        // Returns false for every key, including back after it has been handled here.
        return false;
    }
}

/*
 * Compares the installed version code with the newest one the server reports and, when the
 * server's is higher, asks the user to download and install the new package. versionTask takes the
 * latest VersionModel from AppConstant.versionModel or from the network, then either posts a
 * result message or opens the update dialog in downLoadFile. The check and the download callbacks
 * change the screen only by posting message codes to the shared handler, whose handleMessage
 * relabels the check button, fills the progress bar and its text views, and launches the
 * installer. downLoadFile must run before any progress message, since it binds the two text views
 * that setProgressbar writes to.
 */
package com.talvator.elephant.itinerary.events;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.VersionCheckLab;
import com.talvator.elephant.itinerary.business.impl.VersionCheckLabImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.VersionModel;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;
import com.talvator.elephant.itinerary.util.impl.MultiThreadDownloadImpl;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class VersionHandle {
    // 版本检测
    private String Tag = "VersionHandle";
    /**
     * Used for every toast and as the dialog builder's context.
     */
    private Context context;
    private VersionModel version;
    private VersionCheckLab versionCheckLab;
    /**
     * These are the handler's message codes; handleMessage switches on them, so each value must
     * stay distinct.
     */
    public final int SUCCESS = 0;//最新版本
    public final int FAILURE = 1;//获取最新版本失败
    public final int TIMEOUT = 2; //获取最新版本超时
    public final int VersionUI = 3; //下载中
    public final int STATE = 4; //更新按钮显示状态
    public final int DOWNLOAD = 6;//下载失败
    public final int RECOVERYSTATE = 5;//恢复更新按钮状态
    /**
     * Bound in downLoadFile and written by setProgressbar; null until a download dialog has been
     * built.
     */
    public TextView textViewText;
    public TextView textViewpSize;
    public VersionHandle(Context context) {
        this.context = context;
        versionCheckLab = new VersionCheckLabImpl(context);
    }

    // 检查版本并提示更新
    public void versionTask(final Activity activity) {
        //提醒更新
        String oldVersion = versionCheckLab.getCurrentVersionCode();
        // A null or empty installed code ends the check without posting any message.
        if (oldVersion != null && !oldVersion.equals("")) {
            // A cached model skips the network request entirely.
            if (AppConstant.versionModel != null) {
                version = AppConstant.versionModel;
            } else {
                versionCheckLab.getNewVersionCode(new RequstCallBack<VersionModel>() {
                    @Override
                    public void success(VersionModel result) {
                        super.success(result);
                        // The result is treated as a list and only its first entry is cached; a
                        // null or empty list leaves version unchanged.
                        List<VersionModel> versionModels = (List<VersionModel>) result;
                        if (versionModels != null && versionModels.size() > 0) {
                            AppConstant.versionModel = versionModels.get(0);
                            version = AppConstant.versionModel;
                        }
                    }

                    @Override
                    public void exception(Exception ex) {
                        super.exception(ex);
                    }
                });
            }
            // This reads version as it stands when getNewVersionCode returns, so a model the
            // callback sets only after that return is not seen on this call.
            if (version == null) {
                Message mess = new Message();
                mess.obj = activity;
                mess.what = FAILURE;
                handler.sendMessage(mess);
            } else if (Integer.parseInt(oldVersion) < Integer.parseInt(version.getVerCode())) {
                downLoadFile(activity);
            } else {
                Message mess = new Message();
                mess.obj = activity;
                mess.what = SUCCESS;
                handler.sendMessage(mess);
            }
        }
    }

    /**
     * A Handler built without a Looper argument binds to the thread that creates this object, so
     * every UI change below runs there, whichever thread posted the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:// 此版本是最新版本
                    Toast.makeText(context, "该版本是最新版本", Toast.LENGTH_SHORT).show();
                    break;
                // FAILURE, TIMEOUT, STATE, RECOVERYSTATE and DOWNLOAD all expect msg.obj to be the
                // Activity that holds the check button.
                case FAILURE://获取最新版本失败
                    Toast.makeText(context, "获取新版本失败，请稍后再试", Toast.LENGTH_LONG).show();
                    changeUIState("检查", (Activity) msg.obj);

                    break;
                case TIMEOUT://检查超时
                    changeUIState("检查超时请稍后再试!.", (Activity) msg.obj);

                    break;
                // VersionUI carries the ProgressBar in obj, the total byte count in arg1 and the
                // bytes loaded so far in arg2.
                case VersionUI://下载文件中
                    setProgressbar((ProgressBar) msg.obj, msg.arg1, msg.arg2);

                    break;
                case STATE://按钮状态设置
                    changeUIState("正在下载最新版本文件.", (Activity) msg.obj);

                    break;
                // The button is reset first, then the installer is launched from the downloaded
                // file.
                case RECOVERYSTATE://恢复状态
                    changeUIState("检查", (Activity) msg.obj);
                    installApp((Activity) msg.obj);

                    break;
                case DOWNLOAD://下载失败，恢复状态
                    Toast.makeText(context, "下载文件失败", Toast.LENGTH_SHORT).show();
                    changeUIState("检查", (Activity) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private void changeUIState(String txt, Activity activity) {
        Button button = (Button) activity.findViewById(R.id.talvator_btn_version);
        button.setText(txt);
        // Only the text 检查 re-enables the button; any other text leaves its enabled state as it
        // was.
        if (txt.equals("检查"))
            button.setEnabled(true);
    }

    private void setProgressbar(ProgressBar progressBar, long allCount, long loadCount) {//安装文件进度条
        if (progressBar != null) {
            // Long division gives a whole percentage that rounds down, e.g. 1,048,576 of 4,194,304
            // bytes is 25; an allCount of 0 throws ArithmeticException.
            int progress = Integer.parseInt(String.valueOf(loadCount * 100 / allCount));
            // At 0 percent only the bar is reset, and the text views keep their earlier text.
            if (progress == 0) {
                progressBar.setProgress(0);
            } else {
                progressBar.setProgress(Integer.parseInt(String.valueOf(loadCount * 100 / allCount)));
                textViewText.setText(loadCount * 100 / allCount + "%");
                // The pattern ###.0 keeps one decimal and needs no integer digit, so 1,048,576 of
                // 4,194,304 bytes shows 1.0/4.0M and half a megabyte shows .5.
                DecimalFormat df = new DecimalFormat("###.0");
                textViewpSize.setText(df.format(loadCount / 1024.0 / 1024.0) + "/" + df.format(allCount / 1024.0 / 1024.0) + "M");
            }
        }
    }

    private void installApp(Activity activity) {//安装新版本
        try {
            // The installer is launched only when elephant.apk exists at the root of external
            // storage; a missing file does nothing, and an exception while starting the intent
            // shows a toast.
            String pathString = Environment.getExternalStorageDirectory() + "/elephant.apk";
            File file = new File(pathString);
            if (file.exists()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(context, "安装新版本失败", Toast.LENGTH_LONG).show();
        }
    }

    private void downLoadFile(final Activity activity) {
        // All four views are looked up in the given activity, so its layout must contain these
        // ids.
        final ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.talvator_version_Progressbar);
        final LinearLayout progressLayout = (LinearLayout) activity.findViewById(R.id.talvator_version_pool);
         textViewText = (TextView)  activity.findViewById(R.id.talvator_Progressbar_text);

         textViewpSize = (TextView)  activity.findViewById(R.id.talvator_Progressbar_value);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("版本更新");
        // The dialog shows the server's version description; the cancel button only closes it.
        builder.setMessage(version.getVerDescription());

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Confirming shows the progress panel, posts STATE to relabel the button, then
                // downloads version.getApkPath() into the external storage root.
                progressLayout.setVisibility(View.VISIBLE);
                Message message = new Message();
                message.obj = activity;
                message.what = STATE;
                handler.sendMessage(message);
                String path = Environment.getExternalStorageDirectory().getPath();
                new MultiThreadDownloadImpl();
                versionCheckLab.getFileFromService(version.getApkPath(), path,
                        new HttpFileRequstCallBack<byte[]>() {

                            //成功后调用
                            @Override
                            public void onSuccess(byte[] bs) {
                                super.onSuccess(bs);
                            }

                            //开始下载时候调
                            @Override
                            public void onStart() {
                                // Start of the download posts RECOVERYSTATE, which resets the
                                // button and runs installApp, and hides the progress panel.
                                super.onStart();
                                Message mess = new Message();
                                mess.obj = activity;
                                mess.what = RECOVERYSTATE;
                                handler.sendMessage(mess);
                                progressLayout.setVisibility(View.GONE);

                            }

                            //下载过程中调用
                            @Override
                            public void onLoading(long count, long progress) {
                                try {
                                    Message message = new Message();
                                    message.obj = progressBar;
                                    // Each long goes through its string form, so a value beyond
                                    // the int range throws NumberFormatException; the catch
                                    // swallows it and that update is skipped.
                                    message.arg1 = Integer.parseInt(String.valueOf(count));
                                    message.arg2 = Integer.parseInt(String.valueOf(progress));
                                    message.what = VersionUI;
                                    handler.sendMessage(message);
                                } catch (Exception ex) {

                                }
                            }

                            //调用返回的异常
                            @Override
                            public void exception(Exception ex) {
                                // A failed download posts DOWNLOAD for a toast and a button reset,
                                // and hides the progress panel.
                                Message mess = handler.obtainMessage();
                                mess.obj = activity;
                                mess.what = DOWNLOAD;
                                handler.sendMessage(mess);
                                progressLayout.setVisibility(View.GONE);
                            }
                        });

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
}

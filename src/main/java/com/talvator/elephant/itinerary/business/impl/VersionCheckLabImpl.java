/*
 * Reads the installed app's version code, fetches the latest version record from the server and
 * downloads a file in several parallel ranges. getNewVersionCode publishes the first record of the
 * server list to AppConstant.versionModel and to the caller. getFileFromService runs on its own
 * thread: it sizes and preallocates the target file, starts one FileDownloadThreadImpl per range,
 * then polls the parts every second to report progress. Fields such as fileSize, blocksize,
 * completed and downSize live on the instance, so a second download on the same object overwrites
 * them.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.VersionCheckLab;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.model.VersionModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.VersionParamsModel;
import com.talvator.elephant.itinerary.util.HttpFileHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.HttpParse;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.FileDownloadThreadImpl;
import com.talvator.elephant.itinerary.util.impl.HttpFileHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class VersionCheckLabImpl implements VersionCheckLab {

    //存放最新的版本
    private VersionModel NewVersionCode;
    /**
     * Holds a model only through setVersionCode; getNewVersionCode does not fill it.
     */
    public VersionModel getVersionCode() {
        return NewVersionCode;
    }
    public void setVersionCode(VersionModel NewVersionCode) {
        this.NewVersionCode = NewVersionCode;
    }

    private HttpHandle httpHandle;
    private Context context;
    private HttpFileHandle httpFileHandle;
    private HttpParse httpParse;
    /**
     * Number of byte ranges, and so of download parts, used by getFileFromService.
     */
    private int threadNum=5;
    public int fileSize;
    private int blocksize;
    private String fileName;
    public String filePath=null;
    /**
     * Set to false when a download starts and to true when it ends or fails. Progress is reported
     * only while it is false.
     */
    private boolean completed=false;
    private int downSize=0;
    public VersionCheckLabImpl(Context context) {
        httpParse=new DefaultHttpParseImpl();
        httpHandle=new HttpHandleImpl(httpParse,context);
        httpFileHandle=new HttpFileHandleImpl();
        this.context=context;
    }

    /**
     * 获取当前版本号
     *
     */
    @Override
    public  String getCurrentVersionCode() {
        // Returns the versionCode as a decimal string, or null when the package lookup throws
        // NameNotFoundException.
        PackageInfo packageInfo = null;
        String versionCode= null;
        try {
            PackageManager packageManager = null;
            if(context!=null){
                packageManager = context.getPackageManager();
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            }
            versionCode= String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    //获取远程服务器最新版本代码
    @Override
    public void getNewVersionCode(final RequstCallBack<VersionModel> callBack) {
        try {
            VersionParamsModel versionParamsModel = new VersionParamsModel();
            versionParamsModel.setMethod(Method.Get);
            versionParamsModel.setBaseUrl(TalvatorConfigurationSetting.VersionUrl);
            // The response is parsed as a bare list of VersionModel, not wrapped in
            // GenericsResultModel like the other endpoints.
            httpHandle.requestAsync(versionParamsModel, new TypeToken<List<VersionModel>>() {
            }.getType(), new RequstCallBack<Object>() {
                @SuppressWarnings("unchecked")
                @Override
                public void success(Object result) {
                    List<VersionModel> versionModel = (List<VersionModel>) result;
                    // Only the first element is used. A null or empty list is reported through
                    // failed with the raw result.
                    if (versionModel != null && versionModel.size() > 0) //如果不大于0，代表版本号未知
                    {
                        AppConstant.versionModel=versionModel.get(0);
                        callBack.success(versionModel.get(0));
                    } else {
                        callBack.failed(result);
                    }
                    super.success(result);
                }

                @Override
                public void exception(Exception e) {
                    super.exception(e);
                    callBack.exception(e);
                }

                @Override
                public void failed(Object obj) {
                    super.failed(obj);
                    callBack.failed(obj);
                }
            });
        }catch (Exception e){
            // Catches exceptions thrown while building or dispatching the request, before any
            // callback has run.
            callBack.exception(e);

        }



    }

    //文件下载到sd卡
    @Override
    public void getFileFromService(final String fileUrl, final String filePath, final HttpFileRequstCallBack<byte[]> callBack) {
        // Returns at once; all the work, including every callback, happens on this new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    completed=false;
                    FileDownloadThreadImpl[] fileDownloadThreads=new FileDownloadThreadImpl[threadNum];
                    fileName = getFileName(fileUrl);
                    // The file is saved under filePath, named after the last path segment of the
                    // URL.
                    File saveFile=new File(filePath+"/"+fileName);
                    fileSize = new URL(fileUrl).openConnection().getContentLength();
                    // Preallocates the full length so each part can write at its own offset. Mode
                    // "rwd" makes every content write go synchronously to storage.
                    RandomAccessFile randOut=new RandomAccessFile(saveFile,"rwd");
                    randOut.setLength(fileSize);
                    randOut.close();
                    // 获得文件长度、设置每条线程下载的大小
                    for(int i=0;i<threadNum;i++){
                        URL url=new URL(fileUrl);
                        URLConnection con = url.openConnection();
                        // Each iteration opens a new connection and reads the length again.
                        fileSize = con.getContentLength();
                        // Ceiling division: for fileSize 1003 and 5 parts, blocksize is 201. That
                        // gives ranges 0-200, 201-401, 402-602 and 603-803, and the last part runs
                        // from 804 up to fileSize.
                        blocksize = (fileSize%threadNum)==0?(fileSize/threadNum):(fileSize/threadNum+1);
                        int endPos=0;
                        if((i+1)!=threadNum){
                            endPos=(i+1)*blocksize-1;
                        }else{
                            endPos=fileSize;
                        }
                        FileDownloadThreadImpl fileDownloadThread=new FileDownloadThreadImpl();
                        fileDownloadThread.getFileDown(url,saveFile,blocksize*i,endPos);
                        fileDownloadThreads[i]=fileDownloadThread;
                    }
                    boolean isunCompleted=false;
                    // Loops until every part reports finished. downSize is rebuilt from zero on
                    // each pass as the sum of the parts' counters.
                    while (isunCompleted==false) {
                        downSize=0;
                        isunCompleted=true;
                        for(int i=0;i<fileDownloadThreads.length;i++){
                            downSize+=fileDownloadThreads[i].downSize;
                            if(fileDownloadThreads[i].finished==false){
                                isunCompleted=false;
                            }
                        }
                        // The one-second sleep sets how often progress is reported.
                        Thread.sleep(1000);
                        if(completed==false){
                            callBack.onLoading(fileSize,downSize);
                        }
                    }
                    completed=true;
                    callBack.onStart();

                } catch (Exception e) {
                    callBack.exception(e);
                    e.printStackTrace();
                }  finally {
                    // Makes sure completed is true even when an exception ends the download.
                    completed=true;
                }
            }
        }).start();


    }
    /**
     * Returns the text after the last '/', so .../files/app.apk gives app.apk. A URL with no slash
     * is returned whole, and null input gives null.
     */
    public String getFileName(String fileUrl) {
        String fileName=null;
        if(fileUrl!=null&&fileUrl!=""){
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1,fileUrl.length());
        }
        return fileName;
    }

}

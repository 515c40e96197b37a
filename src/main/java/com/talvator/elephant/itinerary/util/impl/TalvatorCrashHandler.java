/*
 * Records uncaught exceptions in a text file before handing them to the handler that was installed
 * earlier. getInstance creates one shared instance. uncaughtException builds a header from device
 * and package details, adds the stack trace, and writes both to a file under the logs path.
 */
package com.talvator.elephant.itinerary.util.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talvator.elephant.itinerary.config.AppConstant;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Xdpie异常崩溃管理类
 * 自定义异常捕获类
 */
public class TalvatorCrashHandler implements Thread.UncaughtExceptionHandler {
    private static TalvatorCrashHandler crashHandler;
    private Context context;
    /**
     * The format goes down to the minute, so crashes within the same minute on the same device
     * share one file name.
     */
    private SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
    Thread.UncaughtExceptionHandler defultCrash;
    private TalvatorCrashHandler(Context context, Thread.UncaughtExceptionHandler defultCrash){
        this.context =context;
        this.defultCrash=defultCrash;
    }
    /**
     * Only the first call creates the instance; later calls return it and ignore their arguments.
     */
    public static TalvatorCrashHandler getInstance(Context context,Thread.UncaughtExceptionHandler defultCrash){
        if(crashHandler==null){
            crashHandler = new TalvatorCrashHandler(context, defultCrash);
        }
        return crashHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable goes straight to the default handler. Any real throwable is written to a
        // file and then passed on to the default handler.
        if(ex==null && defultCrash!=null){
            defultCrash.uncaughtException(thread, ex);
        }
        else{
            // The file name is a plain concatenation of the logs path, device model, date, SDK
            // level and ".txt", so the logs path must end with a separator for the file to land
            // inside that directory.
            String filePath = AppConstant.LOGS_SAVE_PATH;
            try {
                String date = dataFormat.format(new Date());
                File file = new File(filePath);
                if(!file.exists()){
                    file.mkdirs();
                }
                // Opened in append mode, so a second crash with the same name adds to the file
                // instead of replacing it.
                FileWriter writer = new FileWriter(new File(filePath+Build.MODEL+date+Build.VERSION.SDK_INT+".txt"),true);
                try {
                    writer.write(getVersionInfo()+date+"\n"+getErrorInfo(ex));
                    writer.flush();
                } finally {
                    writer.close();
                }

            } catch (IOException e) {
                // A write failure is only printed; the default handler still runs below.
                e.printStackTrace();
            }
            // Without a default handler the crash is only logged, and the method returns.
            if(defultCrash!=null){
                defultCrash.uncaughtException(thread, ex);
            }
        }
    }

    /**

     * 获取错误的信息

     */

    private String getErrorInfo(Throwable arg1) {

        // printStackTrace into a StringWriter captures the full trace, causes included, as one
        // string.
        Writer writer = new StringWriter();

        PrintWriter pw = new PrintWriter(writer);

        arg1.printStackTrace(pw);

        pw.close();

        return writer.toString();

    }



    /**

     * 获取手机的配置信息以及当前程序版本号

     */

    private String getVersionInfo() {

        // Produces two lines, "model;release;sdkLevel" and then "package;versionName"; any
        // failure, such as a missing package entry, replaces both lines with the fixed
        // unknown-version text.
        StringBuffer sb = new StringBuffer();

        String versionName = null;

        try {

            String model = Build.MODEL;

            String sdk = Build.VERSION.RELEASE;

            int version = Build.VERSION.SDK_INT;

            sb.append(model + ";" + sdk + ";" + version + "\n");

            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            versionName = pi.versionName;

            sb.append(context.getPackageName() + ";" + versionName + "\n");

        } catch (Exception e) {

            e.printStackTrace();

            return "版本号未知";

        }



        return sb.toString();

    }
}

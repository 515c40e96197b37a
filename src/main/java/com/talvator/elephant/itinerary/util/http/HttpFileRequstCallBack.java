package com.talvator.elephant.itinerary.util.http;

/**
 * Every hook here is an empty default, so a subclass overrides only the events it cares about.
 */
public abstract class HttpFileRequstCallBack<T> {

    private boolean progress = true;
    private  int rate = 1000;

    public boolean isProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    /**
     * Sets both progress fields together. The defaults are true and 1000.
     */
    public HttpFileRequstCallBack<T> progress(boolean progress ,int rate ) {
        this.progress = progress;
        this.rate =  rate;
        return this;
    }

    /*
    * 开始执行
    * */
    public void onStart() {

    }

    /*
    * onLoading 代表正在下载中
    *@param count The total bytes to be downloaded
    * @param current The bytes received so far for the downloaded
    * */
    public  void onLoading(long count, long current){

    }

    /*
     * onUploading 代表正在上传中
     * @param currentCount The files you have uploaded
     * @param totalCount The total files to be uploaded
     * @param currentSize The bytes uploaded so far
     * @param totalSize The total bytes to be uploaded
    * */

    public  void onUploading(int currentCount , int totalCount, long currentSize , long totalSize){

    }

    /**
     * This method declares its own T, which hides the class T, so it accepts any type, unlike
     * onSuccess.
     */
    public <T> void onSuccessing(T tClass) {

    }
    public void onSuccess(T t) {

    }

    /**
     * 错误回调
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {

    }

    public void exception(Exception e) {

    }
}

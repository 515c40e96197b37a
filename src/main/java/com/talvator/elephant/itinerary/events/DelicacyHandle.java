/*
 * Loads the detail and the comments for one delicacy id on a single worker thread. Each result is
 * handed to a Callback on the thread that built this object. Both loaders follow the same path:
 * read delicacyId, fetch through DelicacyDetailLab off the calling thread, store the result in a
 * field, then post success or failure through handler. Because both share one thread, a detail
 * request and a comment request run in the order they were made.
 */
package com.talvator.elephant.itinerary.events;

import android.content.Context;
import android.os.Handler;

import com.talvator.elephant.itinerary.business.DelicacyDetailLab;
import com.talvator.elephant.itinerary.business.impl.DelicacyDetailLabImpl;
import com.talvator.elephant.itinerary.model.DelicacyCommentViewModel;
import com.talvator.elephant.itinerary.model.DelicacyDetailViewModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DelicacyHandle {

    private Context context;

    /**
     * Created with no Looper argument, so it binds to the constructing thread's looper. That
     * thread must have one, and every callback runs there.
     */
    private Handler handler=new Handler();

    /**
     * Written on the worker thread and read by the posted runnable that follows.
     */
    private DelicacyDetailViewModel detail;

    private List<DelicacyCommentViewModel> comments;

    private int delicacyId;

    private DelicacyDetailLab delicacyDetailLab;

    private ExecutorService pools;

    public DelicacyHandle(Context context,int delicacyId){
        this.context=context;
        delicacyDetailLab=new DelicacyDetailLabImpl(context);
        // One thread, so requests are handled strictly in order.
        pools= Executors.newFixedThreadPool(1);
        this.delicacyId=delicacyId;
    }

    /**
     * 提取美食的详细内容信息
     */
    public void resolveDelicacyDetails(final Callback<DelicacyDetailViewModel> callback){
        pools.execute(new Runnable() {
            @Override
            public void run() {
                // 提取数据
                if(DelicacyHandle.this.delicacyId!=0){
                    // The lab's return value goes to success() as-is, with no null check.
                    detail= DelicacyHandle.this.delicacyDetailLab.getDelicacyDetailData(delicacyId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(detail);
                        }
                    });

                }else {
                    // An id of 0 posts failure() through handler, the same as success.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure();
                        }
                    });
                }
            }
        });
    }

    /**
     * 美食的评论信息提取
     */
    public void resolveDelicacyComments(final Callback<List<DelicacyCommentViewModel>> callback){
        pools.execute(new Runnable() {
            @Override
            public void run() {
                // 0 is treated as "no delicacy" here too, and it yields failure().
                if(DelicacyHandle.this.delicacyId!=0){
                    comments= delicacyDetailLab.getDelicacyCommentData(delicacyId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(comments);
                        }
                    });
                }else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shuts the worker thread down once the screen is gone; no request is taken after this.
     */
    public void destroy() {
        // Requests already queued still run and still post their callbacks.
        pools.shutdown();
    }

    /**
     * Exactly one of the two methods is called per request, always on the handler's thread.
     */
    public interface Callback<T>{
        void success(T t);
        void failure();
    }
}

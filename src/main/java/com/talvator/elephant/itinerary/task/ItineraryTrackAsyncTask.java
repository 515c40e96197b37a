/*
 * Loads the track points of an itinerary, grouped by an integer key, from the local SQLite handle
 * first and falls back to SingleRoadBookDetailsLab when nothing is stored there, reporting through
 * the RequstCallBack given at construction. All work happens in doInBackground; onPostExecute is
 * not overridden, so results never pass through it.
 */
package com.talvator.elephant.itinerary.task;

import android.os.AsyncTask;

import com.baidu.mapapi.model.LatLng;
import com.talvator.elephant.itinerary.business.SingleRoadBookDetailsLab;
import com.talvator.elephant.itinerary.util.ItinerarySqliteHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.util.List;
import java.util.Map;

/**
 * 获取行程的轨迹信息的异步任务
 */
public class ItineraryTrackAsyncTask extends AsyncTask<Object,Object,Object> {
    private SingleRoadBookDetailsLab singleRoadBookDetailsLab;
    private RequstCallBack<Map<Integer,List<LatLng>>> callBack;
    private ItinerarySqliteHandle itinerarySqliteHandle;

    public ItineraryTrackAsyncTask(RequstCallBack<Map<Integer,List<LatLng>>> callBack,
                                   SingleRoadBookDetailsLab singleRoadBookDetailsLab,ItinerarySqliteHandle itinerarySqliteHandle) {
        this.callBack = callBack;
        this.singleRoadBookDetailsLab = singleRoadBookDetailsLab;
        this.itinerarySqliteHandle = itinerarySqliteHandle;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // A null first argument takes a separate path that requests cost details with empty
        // strings and never calls callBack.
        if (null==params[0]){
            singleRoadBookDetailsLab.getSingleRoadBookCostDetails("", "");
        }else{
            //查询本地数据库中的行程轨迹信息
            String itineraryId = params[0].toString();
            List<Integer> days=null;
            if (null!=params[1]){
                // The optional second argument is an unchecked cast to a list of day numbers; null
                // is passed on as is.
                days = (List<Integer>) params[1];
            }
            Map<Integer,List<LatLng>> data=itinerarySqliteHandle.queryItineraryTrack(itineraryId,days);
            // An empty local result triggers the remote fetch, whose three outcomes are forwarded
            // unchanged to callBack.
            if (data.size()==0){
                singleRoadBookDetailsLab.getItineraryTrack(itineraryId, new RequstCallBack<Map<Integer, List<LatLng>>>() {
                    @Override
                    public void success(Map<Integer, List<LatLng>> data) {
                        callBack.success(data);
                    }

                    @Override
                    public void exception(Exception e) {
                        callBack.exception(e);
                    }

                    @Override
                    public void failed(Object response) {
                            callBack.failed(response);
                    }
                });
            }else {
                // Local hits call success directly on the worker thread running doInBackground.
                callBack.success(data);
            }
        }
        return null;
    }
}

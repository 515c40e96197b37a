/*
 * Decides, on a background thread, whether the trip distance and duration for mLocationInfor can
 * be reused from local storage or must be fetched again through ItineraryLab. The choice rests on
 * how far the current coordinate is from the one stored in CoordinateDataPersistence.
 * doInBackground compares the two coordinates, fetches a DirectionModel through getCoordinateNow
 * when needed, and records in four flags what to write back. Once a DirectionModel exists, it
 * posts a message with what 10 to the Handler and then applies the flagged writes to the
 * coordinate and direction stores.
 */
package com.talvator.elephant.itinerary.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talvator.elephant.itinerary.business.CoordinateDataPersistence;
import com.talvator.elephant.itinerary.business.DirectionDataLab;
import com.talvator.elephant.itinerary.business.ItineraryLab;
import com.talvator.elephant.itinerary.business.impl.CoordinateDataPersistenceImpl;
import com.talvator.elephant.itinerary.business.impl.DirectionDataLabImpl;
import com.talvator.elephant.itinerary.core.MapDistanceHelper;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.model.direction.DirectionModel;
import com.talvator.elephant.itinerary.model.params.GeocoderParamsModel;
import com.talvator.elephant.itinerary.util.LocationHandle;

/**
 * 根据当前位置获取行程距离和时间的异步任务
 */
public class DistanceAsyncTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "DistanceAsyncTask";
    //当前位置最大范围距离
    private static final double MAX_DISTANCE = 200;
    private Activity mActivity = null;
    //获取地理位置的句柄
    private LocationHandle mLocationHandle = null;
    private ItineraryLab mItineraryLab = null;
    private LocationInfor mLocationInfor = null;
    private GeocoderParamsModel mGeocoderParamsModel = null;
    private CoordinateModel currentCoordinate = null;
    private DirectionModel directionModel = null;
    private Handler mMainThread;
    private CoordinateDataPersistence coordinateDataPersistence = null;
    private DirectionDataLab directionDataLab = null;
    private CoordinateModel originCoordinate = null;
    /**
     * All four flags start false and a run that sets none performs no writes: newCoordinate
     * replaces the stored coordinate, newDirection inserts direction data and updateDirection
     * updates it.
     */
    private boolean newCoordinate = false;
    private boolean updateCoordinate = false;
    private boolean newDirection = false;
    private boolean updateDirection = false;

    public DistanceAsyncTask(Activity activity, LocationHandle locationHandle, ItineraryLab itineraryLabParam
            , LocationInfor locationInfor, Handler thread,GeocoderParamsModel geocoderParamsModel,CoordinateModel coordinateModel) {
        this.mActivity = activity;
        this.mLocationHandle = locationHandle;
        this.mItineraryLab = itineraryLabParam;
        this.mLocationInfor = locationInfor;
        this.mMainThread = thread;
        currentCoordinate = coordinateModel;
        this.mGeocoderParamsModel = geocoderParamsModel;
        // Both stores are looked up once from the activity and reused by doInBackground; if
        // coordinateDataPersistence comes back null the whole task does nothing.
        coordinateDataPersistence = CoordinateDataPersistenceImpl.get(mActivity);
        directionDataLab = DirectionDataLabImpl.get(mActivity);
    }

    @Override
    protected Void doInBackground(Void... params) {
            if (coordinateDataPersistence != null) {
                //获取与数据库中的位置的距离
                if (currentCoordinate != null) {
                    // Reached only with a current coordinate; when currentCoordinate is null
                    // nothing is fetched, directionModel stays null and the task ends without
                    // notifying.
                    originCoordinate = coordinateDataPersistence.getCoordinate();
                    //当前位置与数据库中的位置比较判断是否超过规定的距离
                    if(originCoordinate != null){
                        // Coordinates are held as strings and parsed here; a string that is not a
                        // number makes Double.parseDouble throw, which ends doInBackground.
                        double disatance = MapDistanceHelper.getDistance(Double.parseDouble(originCoordinate.getLatitude()),
                                Double.parseDouble(originCoordinate.getLongitude()),
                                Double.parseDouble(currentCoordinate.getLatitude()),
                                Double.parseDouble(currentCoordinate.getLongitude()));
                        // Double.compare returns -1 only when the distance is below MAX_DISTANCE;
                        // for example 150 takes this branch, while exactly 200 or 350 falls to the
                        // else branch and triggers a new fetch and save.
                        if (Double.compare(disatance,MAX_DISTANCE)==-1) {
                            //在距离范围之内,不需要保存位置,但是要查询行程距离和时间
                            newCoordinate = false;
                            // Near the stored place, saved direction data for this location is
                            // reused when present; then all flags stay false and only the
                            // notification is sent.
                            directionModel = directionDataLab.getDirectionData(mLocationInfor);
                            if(directionModel == null)
                            {
                                // On a miss the query is made from the stored coordinate rather
                                // than the new one, and since newCoordinate stays false the stored
                                // coordinate is not replaced, so the saved direction matches the
                                // kept coordinate.
                                DistanceAsyncTask.this.currentCoordinate = originCoordinate;
                                directionModel = getCoordinateNow();
                                newDirection = true;
                            }
                        } else {
                            //超过范围距离,需要保存
                            directionModel = getCoordinateNow();
                            // Moving beyond the threshold replaces the stored coordinate and
                            // inserts fresh direction data, even if direction data already exists
                            // for this location.
                            newCoordinate = true;
                            newDirection = true;
                            updateDirection = false;
                        }
                    }
                    else {
                        //保存一条新的数据,数据库中没有数据的情况下
                        DirectionModel direction = directionDataLab.getDirectionData(mLocationInfor);
                        // With no stored coordinate, existing direction data for this location is
                        // updated rather than inserted again; otherwise a new entry is saved.
                        if(direction == null)
                        {
                           newDirection = true;
                        } else {
                            updateDirection = true;
                        }
                        directionModel = getCoordinateNow();
                        newCoordinate = true;
                    }

                }
                //通知主线程
                if (directionModel != null) {
                    // The message carries only what 10 and an empty bundle, and it is sent before
                    // the writes below run on this thread.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    message.what = 10;
                    message.setData(bundle);
                    message.setTarget(mMainThread);
                    message.sendToTarget();
                    if (newCoordinate) {
                        /**
                         * 更新位置的信息入库
                         */
                        coordinateDataPersistence.deleteCoordinate();
                        // The old coordinate is deleted first and the current one saved in its
                        // place; on both paths that set newCoordinate this is the coordinate
                        // passed to the constructor.
                        coordinateDataPersistence.saveCoordinate(currentCoordinate);
                    }
                    if (newDirection) {
                        /**
                         * 更新行程的距离和花费的时间入库
                         */
                        directionDataLab.saveDirectionData(directionModel, mLocationInfor);
                    }
                    // updateDirection is set only when no coordinate was stored but direction data
                    // existed, so it never coincides with newDirection in one run.
                    if(updateDirection){
                        directionDataLab.updateDirectionData(directionModel,mLocationInfor);
                    }
                }
            }
        return null;
    }

    /**
     * 查询当前位置的行程距离和时间
     */
    private DirectionModel getCoordinateNow()
    {
        // Queries only when both the coordinate and location info are present; otherwise it
        // returns whatever directionModel already holds, which can be null, and in either case the
        // field itself carries the result.
        if (currentCoordinate != null && mLocationInfor != null) {
            directionModel = mItineraryLab.getDistanceAndDuration(mLocationInfor, currentCoordinate);
        }
        return directionModel;
    }

}

/*
 * Declares offline itinerary storage. It covers listing ids, existence and modification checks,
 * and paged queries with a sort direction. It also covers save, update, delete and delete-all,
 * each of which reports a boolean.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.ItineraryModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;

import java.util.List;

public interface OffLineItineraryLab {

    //返回本地数据库所有的线路Id
    List<String> queryItineraryIds();


    boolean isItineraryExist(String itineryId);

    //查询本地线路数据
    List<ItineraryModel> queryOffItinerarys(int pageIndex, int pageSize, boolean asc);


    //保存线路
    boolean saveOffItinerary(ItineraryViewModel itinerary);


    //删除本地数据
    boolean deleteOffItinerary(String id);


    //删除本地全部数据
    boolean deleteOffItineraryAll();


    //获取指定离线行程日记
    ItineraryViewModel queryOffItinerary(String itineraryId);


    boolean updateOffItinerary(ItineraryViewModel itinerary);


    /**
     * Note that the model argument is a String, not an ItineraryViewModel.
     */
    boolean isItineraryModify(String itineraryId, String model);
}

package com.talvator.elephant.itinerary.business;

import android.content.Context;

import com.talvator.elephant.itinerary.model.SearchModel;
import com.talvator.elephant.itinerary.model.params.PetrolParamsModel;
import com.talvator.elephant.itinerary.util.RequstCallBack;

/**
 * 描述:搜索业务逻辑层接口
 */
public interface TalvatorSearchLab {

	/**
	 * 根据参数搜索本地加油站
	 * 
	 * @param paramsModel
	 */
	public void searchLocalPetrol(PetrolParamsModel paramsModel,
			RequstCallBack<SearchModel> requestCallback);

	/***
	 * 
	 * @param context
	 * @param meStopId
	 *            迈生活酒店id或加油站id
	 * @param meStopType
	 *            迈生活数据类型,1:酒店 2:加油站
	 */
	public String getPhone(Context context, int meStopId, int meStopType);
}

package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;

import com.talvator.elephant.itinerary.business.TalvatorSearchLab;
import com.talvator.elephant.itinerary.model.DelicacyDetailViewModel;
import com.talvator.elephant.itinerary.model.HotelDetailViewModel;
import com.talvator.elephant.itinerary.model.SearchModel;
import com.talvator.elephant.itinerary.model.params.PetrolParamsModel;
import com.talvator.elephant.itinerary.util.RequstCallBack;

/**
 * 描述:搜索业务逻辑层实现
 */
public class TalvatorSearchImpl implements TalvatorSearchLab {

    /**
     * Has no caller.
     */
    @Override
    public void searchLocalPetrol(PetrolParamsModel paramsModel, RequstCallBack<SearchModel> requestCallback) {
    }

    /**
     * Blocking; call it off the UI thread. Callers pass the search type second and the item id
     * third: 1 hotel, 2 delicacy. Petrol stations (3) have no detail service, so they get null,
     * as does any failed lookup.
     */
    @Override
    public String getPhone(Context context, int searchType, int id) {
        String phone = null;
        if (searchType == 1) {
            HotelDetailViewModel hotel = new HotelDetailLabImpl(context).getHotelDetailData(id);
            if (hotel != null && hotel.getHotelPhones() != null && hotel.getHotelPhones().size() > 0) {
                phone = hotel.getHotelPhones().get(0);
            }
        } else if (searchType == 2) {
            DelicacyDetailViewModel delicacy = new DelicacyDetailLabImpl(context).getDelicacyDetailData(id);
            if (delicacy != null) {
                phone = delicacy.getTelephone();
            }
        }
        return phone;
    }
}

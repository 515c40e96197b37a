package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.HotelDetailViewModel;
import com.talvator.elephant.itinerary.model.hotel.HotelCommentViewModel;

import java.util.List;

/**
 * 酒店详情数据接口
 */
public interface HotelDetailLab {

    //获取酒店详情数据
    HotelDetailViewModel getHotelDetailData(int hotelId);


    //分页获取酒店评论
    List<HotelCommentViewModel> getHotelComments(String hotelID, int pageIndex, int pageSize);
}

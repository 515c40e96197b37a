package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.CompanionInfoModel;

import java.util.List;

/**
 * 伙伴接口
 */
public interface CompanionLab {

    //获取场景内同伴
    List<CompanionInfoModel> getItineraryCompanys(final String itineraryId);

    //同一场景下，查找同伴
    List<CompanionInfoModel> searchUsers(String keywords, String itineraryId);

    //添加同伴
    String addItineraryCompany(final String userId);


    //移除同伴接口
    String removeItineraryCompany(String userId, String itineraryId);


    //创建聊天组
    String createChatGroup(String itineraryId);


    //解散聊天组
    String dissolutionChatGroup(String itineraryId);

}

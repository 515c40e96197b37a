/*
 * Declares reads for an attraction: paged comments, detail data, and hot data looked up by place
 * name, time and attraction id.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.AttractionDetailViewModel;
import com.talvator.elephant.itinerary.model.PagedList;
import com.talvator.elephant.itinerary.model.WeiboDetailsModel;
import com.talvator.elephant.itinerary.model.attraction.AttractionCommentViewModel;

/**
 * 景点详情数据接口
 */
public interface AttractionLab {
    /**
     * 分页获取景点评论
     */
    PagedList<AttractionCommentViewModel> getAttractionComments(String attractionId, int pageSize, int pageIndex);

    /**
     * 获取景点详情数据
     */
    AttractionDetailViewModel getAttactionDetail(String attractionId);


    /**
     * topTime and parm are the boxed types Long and Short. A literal for parm therefore needs a
     * cast such as (short) 1, because an int literal does not convert to Short in a method call.
     */
    WeiboDetailsModel getAttractionHotData(String placeName, Long topTime, Short parm, String attractionId);
}

/*
 * Declares community calls: paged categories, pinned and general content, search by city,
 * publishing, detail, replies, page-view ticks, reply submission and file upload. Every method
 * returns its result directly rather than through a callback, and the paged reads return
 * PagedList.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.CommunityCategoryViewModel;
import com.talvator.elephant.itinerary.model.CommunityContentRequestViewModel;
import com.talvator.elephant.itinerary.model.CommunityContentViewModel;
import com.talvator.elephant.itinerary.model.FileResultViewModel;
import com.talvator.elephant.itinerary.model.PagedList;
import com.talvator.elephant.itinerary.model.community.CommunityReplyViewModel;
import com.talvator.elephant.itinerary.model.params.CommunityReplyParamsModel;

import java.io.IOException;
import java.util.List;

/**
 * 社区数据交互
 */
public interface CommunityLab {

    //获取社区话题
    PagedList<CommunityCategoryViewModel> CommunityCategories(int pageIndex, int pageSize);


    //获取置顶话题
    PagedList<CommunityContentViewModel> TopCommunityContents(int topCount, int topSize);


    //一般话题数据
    PagedList<CommunityContentViewModel> GeneralCommunityContents(int pageIndex, int pageSize);


    //查询话题数据
    PagedList<CommunityContentViewModel> SearchCoummunityContents(String cityId, int pageIndex, int pageSize);


    //发布话题
    CommunityContentViewModel PublishContent(CommunityContentRequestViewModel communityContentEntity);


    //话题详细数据
    CommunityContentViewModel CommunityContent(String contentId);


    //话题回复信息
    PagedList<CommunityReplyViewModel> CommuntityReplys(String contentId, boolean desc, int pageIndex, int pageSize);


    //增加浏览量
    Boolean BrowerPv(String contentId);


    //评论数据
    CommunityReplyViewModel SubmitCommunityReply(CommunityReplyParamsModel communityReplyParamsModel);

    /**
     * The only method here that declares checked exceptions. Callers must handle
     * LoginValidationException, IOException and HttpException. It returns a list of
     * FileResultViewModel.
     */
    List<FileResultViewModel> uploadFile(String filePath,String fileType) throws LoginValidationException, IOException, HttpException;

    /**
     * Pages content by remarks id, taking pageIndex before pageSize like the general and search
     * reads.
     */
    PagedList<CommunityContentViewModel> GainCommunityContentsByRemarks(String remarksId, int pageIndex, int pageSize);
}

package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.DelicacyCommentViewModel;
import com.talvator.elephant.itinerary.model.DelicacyDetailViewModel;

import java.util.List;

/**
 * 美食详情数据接口
 */
public interface DelicacyDetailLab {

    //获取美食详情数据
    DelicacyDetailViewModel getDelicacyDetailData(int delicacyId);


    //获取美食评论信息
    List<DelicacyCommentViewModel> getDelicacyCommentData(int delicacyId);
}

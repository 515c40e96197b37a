package com.talvator.elephant.itinerary.business;

/**
 * 聚会地点信息持久化接口
 */
public interface ActivityLab {
    /**
     * 聚会地点信息持久化方法
     */
    void saveGatheringPlace(String name);
}

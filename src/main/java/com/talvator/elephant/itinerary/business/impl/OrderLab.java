package com.talvator.elephant.itinerary.business.impl;

import com.talvator.elephant.itinerary.model.order.OrderViewModel;

import java.util.List;

/**
 * 订单相关 操作行为
 * 
 */
public interface OrderLab {

    /**
     * 分页获取订单列表
     */
    List<OrderViewModel> getOrderList(int pageIndex, int pageSize);
}

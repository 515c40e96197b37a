package com.talvator.elephant.itinerary.config;

/**
 * Label of an order status. 0 is the unpaid order that can still be paid.
 */
public class OrderStatusType {

    public static String getType(short orderStatus) {
        switch (orderStatus) {
            case 0:
                return "待付款";
            case 1:
                return "已付款";
            default:
                return "已关闭";
        }
    }
}

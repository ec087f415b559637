/*
 * Gson model of an order list reply. The nested MyOrderData carries the orders plus the latest
 * tracking time and station.
 */
package com.telvora.joyonetone.activities.order.model;

import java.util.List;

/**
 * buy/getordersinfo 的返回: data.orders 为订单, AcceptTime/AcceptStation 为最新物流信息。
 */
public class MyOrderRoot {
    private MyOrderData data;

    public MyOrderData getData() {
        return data;
    }

    /**
     * Static nested class so Gson can create it without an outer MyOrderRoot instance.
     */
    public static class MyOrderData {
        private List<MyOrderOrders> orders;
        private String AcceptTime;
        private String AcceptStation;

        public List<MyOrderOrders> getOrders() {
            return orders;
        }

        public String getAcceptTime() {
            return AcceptTime;
        }

        public String getAcceptStation() {
            return AcceptStation;
        }
    }
}

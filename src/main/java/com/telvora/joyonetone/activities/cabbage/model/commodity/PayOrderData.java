/*
 * Holds a double sum_total and three string lists: orders, orders_total and ctime. Nothing here
 * ties their lengths or positions together, so callers pairing them by index must check the sizes
 * themselves.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.util.List;

public class PayOrderData {
    /**
     * As a primitive double, sum_total reads 0.0 when unset, and binary rounding applies: 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double sum_total;
    private List<String> orders;
    private List<String> orders_total;
    private List<String> ctime;

    public void setSum_total(double sum_total) {
        this.sum_total = sum_total;
    }

    public double getSum_total() {
        return sum_total;
    }

    public void setOrders(List<String> orders) {
        this.orders = orders;
    }

    public List<String> getOrders() {
        return orders;
    }

    public void setOrders_total(List<String> orders_total) {
        this.orders_total = orders_total;
    }

    public List<String> getOrders_total() {
        return orders_total;
    }

    public void setCtime(List<String> ctime) {
        this.ctime = ctime;
    }

    public List<String> getCtime() {
        return ctime;
    }
}

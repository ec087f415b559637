/*
 * A Gson target; the order numbers and total are reached through data.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * buy/submitorders 的返回: 订单号与总金额。
 */
public class PayOrderRoot {
    private PayOrderData data;

    public PayOrderData getData() {
        return data;
    }
}

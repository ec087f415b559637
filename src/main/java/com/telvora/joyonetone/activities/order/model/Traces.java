/*
 * One tracking step; the capitalized field names match the JSON keys Gson fills.
 */
package com.telvora.joyonetone.activities.order.model;

/**
 * 一条物流轨迹: 时间与描述。
 */
public class Traces {
    private String AcceptTime;
    private String AcceptStation;

    public String getAcceptTime() {
        return AcceptTime;
    }

    public String getAcceptStation() {
        return AcceptStation;
    }
}

/*
 * A Gson-filled coupon whose values are all strings shown as received, with no parsing of the
 * amount or date. The three coupon states in CouponRoot share this shape through subclasses.
 */
package com.telvora.joyonetone.activities.coupon.model;

/**
 * 一张优惠券。rule_id 用于打开详情; title、money、end_time 供列表显示。
 */
public class CouponInfo {
    private String rule_id;
    private String title;
    private String money;
    private String end_time;

    public String getRule_id() {
        return rule_id;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getEnd_time() {
        return end_time;
    }
}

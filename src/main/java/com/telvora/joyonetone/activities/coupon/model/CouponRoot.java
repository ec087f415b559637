/*
 * A Gson target. Gson maps the JSON keys used, not_used and overdue to the three lists by name. A
 * key missing from the reply leaves that list null, so it needs a null check before iteration.
 */
package com.telvora.joyonetone.activities.coupon.model;

import java.util.List;

/**
 * coupon/list 的返回: status 0 成功, data 按状态分三组(未使用、已使用、已过期)。
 */
public class CouponRoot {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so Gson can create it without an outer CouponRoot instance.
     */
    public static class DataBean {
        private List<CouponUsedInfo> used;
        private List<CouponNotUsedInfo> not_used;
        private List<CouponVoerDueInfo> overdue;

        public List<CouponUsedInfo> getUsed() {
            return used;
        }

        public List<CouponNotUsedInfo> getNot_used() {
            return not_used;
        }

        public List<CouponVoerDueInfo> getOverdue() {
            return overdue;
        }

        /**
         * These three subclasses add no fields; they only give each list its own element type.
         */
        public static class CouponUsedInfo extends CouponInfo {
        }

        public static class CouponNotUsedInfo extends CouponInfo {
        }

        public static class CouponVoerDueInfo extends CouponInfo {
        }
    }
}

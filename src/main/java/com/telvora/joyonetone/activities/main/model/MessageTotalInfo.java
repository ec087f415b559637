/*
 * Holds an int status, an error string and a nested MessageCount with twelve int counters, all
 * through plain accessors. The outer fields and the counters are only stored; nothing here
 * computes or checks any of them, including whether all matches the other counts. data stays null
 * until setData runs, so callers must check it before reading any count.
 */
package com.telvora.joyonetone.activities.main.model;

/**
 * 描述 : 消息总数统计
 */
public class MessageTotalInfo {
    /**
     * As an int it reads 0 until set, so an unset status cannot be told apart from one set to 0.
     */
    private int status;
    private String error;
    private MessageCount data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public MessageCount getData() {
        return data;
    }

    public void setData(MessageCount data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an outer MessageTotalInfo. Its counters default to 0,
     * so an absent count reads the same as zero.
     */
    public static class MessageCount {
        private int xiaoxi;
        private int agree;
        private int daifu;
        private int daifa;
        private int daishou;
        private int system;
        private int comment;
        private int coupon;
        private int kefu;
        /**
         * Stored on its own; no code here keeps it in step with the other counters.
         */
        private int all;
        private int fans;
        private int notice;

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getNotice() {
            return notice;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        /**
         * Accessors in this class are not grouped by field; setAgree sits further down beside
         * setDaishou.
         */
        public int getAgree() {
            return agree;
        }

        public int getCoupon() {
            return coupon;
        }

        public void setCoupon(int coupon) {
            this.coupon = coupon;
        }

        public int getXiaoxi() {
            return xiaoxi;
        }

        public void setXiaoxi(int xiaoxi) {
            this.xiaoxi = xiaoxi;
        }

        public int getDaifu() {
            return daifu;
        }

        public void setDaifu(int daifu) {
            this.daifu = daifu;
        }

        public int getDaifa() {
            return daifa;
        }

        public void setDaifa(int daifa) {
            this.daifa = daifa;
        }

        public int getDaishou() {
            return daishou;
        }

        public void setDaishou(int daishou) {
            this.daishou = daishou;
        }

        public void setAgree(int agree) {
            this.agree = agree;
        }

        public int getSystem() {
            return system;
        }

        public void setSystem(int system) {
            this.system = system;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getKefu() {
            return kefu;
        }

        public void setKefu(int kefu) {
            this.kefu = kefu;
        }

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }
    }
}

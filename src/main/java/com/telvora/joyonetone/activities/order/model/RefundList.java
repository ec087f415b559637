/*
 * Mutable bean for one refund entry: twelve String fields, each with a plain getter and setter, no
 * validation, and null until set.
 */
package com.telvora.joyonetone.activities.order.model;

public class RefundList {

    /**
     * refund_type and refund_status are independent, so setting one never changes the other.
     */
    private String refund_type;

    public String getRefund_type() {
        return refund_type;
    }

    public void setRefund_type(String refund_type) {
        this.refund_type = refund_type;
    }

    /**
     * These accessors come before the ware_id declaration below; Java allows a method to use a
     * field declared later in the class.
     */
    public void setWare_id(String ware_id) {
        this.ware_id = ware_id;
    }

    public String getWare_id() {
        return ware_id;
    }

    private String ware_id;
    /**
     * onumber holds whatever string the caller sets; nothing here links this entry to a
     * MyOrderOrders object.
     */
    private String onumber;
    /**
     * price and item_total are separate strings and neither is derived from the other, so each
     * must be set to be non-null.
     */
    private String price;
    private String refund_status;//申请状态
    private String shop_name;
    private String shop_id;
    private String flagship_id;
    private String flagship_name;
    private String item_total;
    private String lit_pic;
    private String c_title;

    public void setOnumber(String onumber) {
        this.onumber = onumber;
    }

    public String getOnumber() {
        return onumber;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setFlagship_id(String flagship_id) {
        this.flagship_id = flagship_id;
    }

    public String getFlagship_id() {
        return flagship_id;
    }

    public void setFlagship_name(String flagship_name) {
        this.flagship_name = flagship_name;
    }

    public String getFlagship_name() {
        return flagship_name;
    }

    public void setItem_total(String item_total) {
        this.item_total = item_total;
    }

    public String getItem_total() {
        return item_total;
    }

    public void setLit_pic(String lit_pic) {
        this.lit_pic = lit_pic;
    }

    public String getLit_pic() {
        return lit_pic;
    }

    public void setC_title(String c_title) {
        this.c_title = c_title;
    }

    public String getC_title() {
        return c_title;
    }
}

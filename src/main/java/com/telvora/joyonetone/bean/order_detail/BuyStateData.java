/*
 * Mutable holder of six string fields and one int field, each reached only through its own setter
 * and getter. No setter checks, copies or derives anything, so callers may fill the fields in any
 * order, and each getter returns exactly what was last stored.
 */
package com.telvora.joyonetone.bean.order_detail;

public class BuyStateData {

    private String userid;
    private String device_no;
    private String onumber;
    private String shop_name;
    private String c_number;
    private String select;
    /**
     * info is a primitive int, so it reads as 0 until set, while each string field above reads as
     * null until its setter runs.
     */
    private int info;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setOnumber(String onumber) {
        this.onumber = onumber;
    }

    public String getOnumber() {
        return onumber;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setC_number(String c_number) {
        this.c_number = c_number;
    }

    public String getC_number() {
        return c_number;
    }

    /**
     * select is stored as given, with no check on which strings it may hold.
     */
    public void setSelect(String select) {
        this.select = select;
    }

    public String getSelect() {
        return select;
    }

    public void setInfo(int info) {
        this.info = info;
    }

    public int getInfo() {
        return info;
    }
}

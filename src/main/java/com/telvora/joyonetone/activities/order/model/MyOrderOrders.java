/*
 * Mutable bean for one order: identifiers, price and status strings, times, address and contact
 * fields, shop references, payment and shipping details, and a list of MyOrderList entries. Every
 * field except list is a String, reached only through a plain setter and getter with no parsing,
 * defaults or validation, so an unset field reads as null. Nothing computes one field from
 * another; totals, counts and statuses are whatever the caller stored.
 */
package com.telvora.joyonetone.activities.order.model;

import java.util.List;

public class MyOrderOrders {

    /**
     * id and onumber are two separate strings and neither is derived from the other, so a lookup
     * must state which one it uses.
     */
    private String id;
    private String onumber;
    private String o_date;
    private String user_id;
    /**
     * t_price, s_price and postage are independent strings; for example, nothing here adds postage
     * to s_price, so any total must come from a field the data already holds.
     */
    private String t_price;
    private String s_price;
    private String postage;
    private String device_no;
    private String remark;
    private String pic;
    /**
     * The four status fields accept any text, including empty or null, so code that branches on
     * them must compare the stored strings with equals, not ==.
     */
    private String pay_status;
    private String trade_stutus;
    private String close_type;
    private String shipping_status;
    private String close_reason;
    /**
     * Times are stored as raw text with no parsing, so ordering orders by c_time or testing
     * expiration_time needs a parse first.
     */
    private String c_time;//订单日期
    private String pay_time;//付款时间
    private String shipping_time;//发货时间
    private String expiration_time;//订单到期时间
    /**
     * payee and fullname are set separately, and nothing makes them agree.
     */
    private String payee;//收货人

    /**
     * Province, city, district and address stay separate pieces; this class never builds a
     * combined address string.
     */
    private String province;//省份
    private String city;
    private String district;
    private String address;//地址
    private String phoneCode;//收货人电话
    private String mobile;//收货人手机
    private String fullname;//收件人

    /**
     * This quantity is a value of its own; it is not summed from each MyOrderList quantity in
     * list, so the two can differ.
     */
    private String quantity;//宝贝数量
    /**
     * Each flagship and shop id/name pair is set independently, so a name is never looked up from
     * its id.
     */
    private String flagship_name;
    private String flagship_id;
    private String shop_name;
    private String shop_id;

    /**
     * Null until setList is called; callers must handle both null and an empty list.
     */
    private List<MyOrderList> list;

    /**
     * Because max_order is a String, compareTo is lexicographic: "9".compareTo("10") is positive,
     * so parse both values to numbers before picking the larger id.
     */
    private String max_order;//在订单列表中，最大的订单id

    private String pay_type;//支付方式
    private String trade_no;//支付宝编号
    private String wlcode;//物流编号
    private String wlname;//物流名称

    public String getMax_order() {
        return max_order;
    }

    public void setMax_order(String max_order) {
        this.max_order = max_order;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * Declared after several methods, but Java lets a method use a field declared anywhere in its
     * class, so this position changes nothing.
     */
    private String wlsno;//运单号

    public String getWlcode() {
        return wlcode;
    }

    public void setWlcode(String wlcode) {
        this.wlcode = wlcode;
    }

    public String getWlname() {
        return wlname;
    }

    public void setWlname(String wlname) {
        this.wlname = wlname;
    }

    public String getWlsno() {
        return wlsno;
    }

    public void setWlsno(String wlsno) {
        this.wlsno = wlsno;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setOnumber(String onumber) {
        this.onumber = onumber;
    }

    public String getOnumber() {
        return onumber;
    }

    public void setO_date(String o_date) {
        this.o_date = o_date;
    }

    public String getO_date() {
        return o_date;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setT_price(String t_price) {
        this.t_price = t_price;
    }

    public String getT_price() {
        return t_price;
    }

    public void setS_price(String s_price) {
        this.s_price = s_price;
    }

    public String getS_price() {
        return s_price;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setTrade_stutus(String trade_stutus) {
        this.trade_stutus = trade_stutus;
    }

    public String getTrade_stutus() {
        return trade_stutus;
    }

    public void setClose_type(String close_type) {
        this.close_type = close_type;
    }

    public String getClose_type() {
        return close_type;
    }

    public void setShipping_status(String shipping_status) {
        this.shipping_status = shipping_status;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public void setClose_reason(String close_reason) {
        this.close_reason = close_reason;
    }

    public String getClose_reason() {
        return close_reason;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getC_time() {
        return c_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public String getShipping_time() {
        return shipping_time;
    }

    public void setExpiration_time(String expiration_time) {
        this.expiration_time = expiration_time;
    }

    public String getExpiration_time() {
        return expiration_time;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getPayee() {
        return payee;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setFlagship_name(String flagship_name) {
        this.flagship_name = flagship_name;
    }

    public String getFlagship_name() {
        return flagship_name;
    }

    public void setFlagship_id(String flagship_id) {
        this.flagship_id = flagship_id;
    }

    public String getFlagship_id() {
        return flagship_id;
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

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getPostage() {
        return postage;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list, or to the one
     * getList returns, change this order's contents.
     */
    public void setList(List<MyOrderList> list) {
        this.list = list;
    }

    public List<MyOrderList> getList() {
        return list;
    }
}

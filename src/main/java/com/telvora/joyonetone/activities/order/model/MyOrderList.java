/*
 * Mutable bean for one entry in MyOrderOrders' list: eleven String fields, each reached only
 * through a plain setter and getter with no parsing or checks.
 */
package com.telvora.joyonetone.activities.order.model;

public class MyOrderList {

    /**
     * Every field starts as null and stays null until its setter runs, so any getter here can
     * return null.
     */
    private String id;
    private String pocategory_id;
    private String o_number;
    private String c_number;
    /**
     * Prices are kept as text, so arithmetic needs a parse first, and null or non-numeric values
     * must be handled before it.
     */
    private String o_price;
    private String a_price;
    private String quantity;
    /**
     * item_total is stored as given; this class never computes it from quantity and a price.
     */
    private String item_total;
    private String lit_pic;
    private String c_title;

    /**
     * standard behaves like the other fields even though it is declared apart from them.
     */
    private String standard;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPocategory_id(String pocategory_id) {
        this.pocategory_id = pocategory_id;
    }

    public String getPocategory_id() {
        return pocategory_id;
    }

    public void setO_number(String o_number) {
        this.o_number = o_number;
    }

    public String getO_number() {
        return o_number;
    }

    public void setC_number(String c_number) {
        this.c_number = c_number;
    }

    public String getC_number() {
        return c_number;
    }

    public void setO_price(String o_price) {
        this.o_price = o_price;
    }

    public String getO_price() {
        return o_price;
    }

    public void setA_price(String a_price) {
        this.a_price = a_price;
    }

    public String getA_price() {
        return a_price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity() {
        return quantity;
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

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getStandard() {
        return standard;
    }
}

/*
 * A Gson-filled product row read by the list adapters. Prices, sales and every other display field
 * stay strings and are shown exactly as received.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * 商品列表的一项。id 为空的项是分类块, index 指向分类列表中的位置(MainRecommendAdapter)。
 */
public class CabbageList {
    private String id;
    /**
     * Gson leaves this at 0 when the JSON omits it.
     */
    private int index;
    private String title;
    private String lit_pic;
    private String a_price;
    private String o_price;
    private String sales_volume;
    private String shop_name;

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getLit_pic() {
        return lit_pic;
    }

    public String getA_price() {
        return a_price;
    }

    public String getO_price() {
        return o_price;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public String getShop_name() {
        return shop_name;
    }
}

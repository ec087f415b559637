/*
 * Groups one shop's statement items with that shop's postage figures and totals, all stored as
 * text. It is the middle level of the nesting: StatementTotalList holds a list of these, and each
 * one holds a list of StatementList items.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.util.List;

public class StatementShops {
    /**
     * flagship : 0 是否是旗舰店
     * list : [{"id":"1","pid":"543","shop_id":"6","title":"番茄1","plate":"545","flagship":"1","o_price":"6.00","a_price":"6.00","unit":"null","standard":"null","lit_pic":"","sel_size":"8","status":"1","item_total":"48.00"}]
     * title : 新鲜蔬菜
     * postage : 5.00 邮费
     * free_postage : 20.00 免邮（超过此金额）
     * shop_quantity : 7 购买的数量
     * shop_total : 48.00 店铺总价
     */

    private String flagship;
    /**
     * Has no initializer, so getList returns null until setList is called or a mapper fills it;
     * guard against null as well as an empty list before looping.
     */
    private List<StatementList> list;
    private String title;
    private String postage;
    private String free_postage;
    private String shop_quantity;
    /**
     * In the sample, shop_total of 48.00 equals the item_total of its single item. Like the
     * postage fields, it is text and must be parsed before any arithmetic.
     */
    private String shop_total;

    public void setFlagship(String flagship) {
        this.flagship = flagship;
    }

    public String getFlagship() {
        return flagship;
    }

    public void setList(List<StatementList> list) {
        this.list = list;
    }

    public List<StatementList> getList() {
        return list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getPostage() {
        return postage;
    }

    public void setFree_postage(String free_postage) {
        this.free_postage = free_postage;
    }

    public String getFree_postage() {
        return free_postage;
    }

    public void setShop_quantity(String shop_quantity) {
        this.shop_quantity = shop_quantity;
    }

    public String getShop_quantity() {
        return shop_quantity;
    }

    public void setShop_total(String shop_total) {
        this.shop_total = shop_total;
    }

    public String getShop_total() {
        return shop_total;
    }
}

/*
 * Top level of the statement nesting: a shop id and title, plus the list of StatementShops groups,
 * each of which carries its own StatementList items.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.util.List;

public class StatementTotalList {

    /**
     * shop_id : 6
     * shops : [{"flagship":"0","list":[{"id":"1","pid":"543","shop_id":"6","title":"番茄1","plate":"545","flagship":"1","o_price":"6.00","a_price":"6.00","unit":"null","standard":"null","lit_pic":"","sel_size":"8","status":"1","item_total":"48.00"}],"title":"新鲜蔬菜","postage":"5.00 邮费","free_postage":"20.00","shop_quantity":"7","shop_total":"48.00"}]
     * title : 店铺名称
     */

    private String shop_id;
    /**
     * Starts as null, not empty. In the sample, the items of its one group repeat the shop_id of 6
     * held here.
     */
    private List<StatementShops> shops;
    private String title;

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShops(List<StatementShops> shops) {
        this.shops = shops;
    }

    public List<StatementShops> getShops() {
        return shops;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}

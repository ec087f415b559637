/*
 * Serializable group keyed by a shop_id string that holds a list of CommitOrderShops.
 * CommitOrderRoot keeps a list of these, so this type sits in the middle of that nesting.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.io.Serializable;
import java.util.List;

public class CommitOrderList implements Serializable{
    private String shop_id;
    private List<CommitOrderShops> shops;

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShops(List<CommitOrderShops> shops) {
        this.shops = shops;
    }

    public List<CommitOrderShops> getShops() {
        return shops;
    }
}

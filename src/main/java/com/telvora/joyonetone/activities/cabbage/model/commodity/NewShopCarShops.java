/*
 * Groups entries under a shop. shop_id, flagship, flagship_name, postage and free_postage are
 * strings, and list holds the NewShopCarList entries. All are reached through plain accessors that
 * neither copy nor check.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.util.List;

public class NewShopCarShops {
    private String shop_id;
    private String flagship;
    private String flagship_name;
    private String postage;
    private String free_postage;
    /**
     * Each entry also carries its own shop_id, and nothing here checks that it matches this
     * group's. Sorting the list with the entries' compareTo orders them by that per-entry value.
     */
    private List<NewShopCarList> list;

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setFlagship(String flagship) {
        this.flagship = flagship;
    }

    public String getFlagship() {
        return flagship;
    }

    public void setFlagship_name(String flagship_name) {
        this.flagship_name = flagship_name;
    }

    public String getFlagship_name() {
        return flagship_name;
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

    public void setList(List<NewShopCarList> list) {
        this.list = list;
    }

    public List<NewShopCarList> getList() {
        return list;
    }
}

/*
 * A Gson-filled shop group, also inherited by NewShopCarDown and the Cabbage variants; shops stays
 * null if the JSON omits it.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.util.List;

/**
 * 购物车中一家店铺: 店名及其(旗舰店)分组。
 */
public class NewShopCarUp {
    private String shop_name;
    private List<NewShopCarShops> shops;

    public String getShop_name() {
        return shop_name;
    }

    public List<NewShopCarShops> getShops() {
        return shops;
    }
}

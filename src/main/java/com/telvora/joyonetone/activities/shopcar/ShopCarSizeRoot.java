/*
 * Gson model of the cart count reply. It reuses NewShopCarData, of which only count is read.
 */
package com.telvora.joyonetone.activities.shopcar;

import com.telvora.joyonetone.activities.cabbage.model.commodity.NewShopCarData;

/**
 * buy/getcartcount 的返回, 只读 data.count。
 */
public class ShopCarSizeRoot {
    private NewShopCarData data;

    public NewShopCarData getData() {
        return data;
    }
}

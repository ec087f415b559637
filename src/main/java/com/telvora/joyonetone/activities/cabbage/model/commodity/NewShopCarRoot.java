/*
 * A Gson target; data is null when the reply has no data object.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * 购物车列表的返回, data 按店铺分组。
 */
public class NewShopCarRoot {
    private NewShopCarData data;

    public NewShopCarData getData() {
        return data;
    }
}

package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * 已下架商品的店铺分组, 与 NewShopCarUp 同形。
 */
public class NewShopCarDown extends NewShopCarUp {
}

package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * 购物车返回中的收货地址。
 */
public class NewShopCarInfo extends Addr_info {
}

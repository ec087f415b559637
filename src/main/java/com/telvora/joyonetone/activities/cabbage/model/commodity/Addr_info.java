package com.telvora.joyonetone.activities.cabbage.model.commodity;

import com.telvora.joyonetone.activities.order.model.AddressList;

/**
 * 清单中的收货地址, 与地址列表项同形; address 为空表示没有地址。
 */
public class Addr_info extends AddressList {
}

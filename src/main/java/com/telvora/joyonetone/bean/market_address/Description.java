package com.telvora.joyonetone.bean.market_address;

/**
 * 商场地址项; 只被 market_address.Data 引用。
 */
public class Description {
}

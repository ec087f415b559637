package com.telvora.joyonetone.bean.commodity;

/**
 * 选中的商品记录; 只被 CommoditySelectedListener 引用。
 */
public class SelRecord {
}

package com.telvora.joyonetone.bean.commodity;

/**
 * 商品分类项; 只被 commodity.Data 引用。
 */
public class CategoryList {
}

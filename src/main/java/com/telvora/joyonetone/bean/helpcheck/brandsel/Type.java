package com.telvora.joyonetone.bean.helpcheck.brandsel;

/**
 * 品牌筛选的分类项; 只被 Data.types 引用。
 */
public class Type {
}

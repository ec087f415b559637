package com.telvora.joyonetone.bean.buyplan.byprice;

/**
 * 购物计划项; 只被 BuyPlanItemClickListener 引用。
 */
public class Description {
}

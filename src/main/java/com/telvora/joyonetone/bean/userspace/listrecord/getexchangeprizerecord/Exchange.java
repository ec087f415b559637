package com.telvora.joyonetone.bean.userspace.listrecord.getexchangeprizerecord;

/**
 * 兑奖记录项; 只被 ExchangePrizeRecordItemClickListener 引用。
 */
public class Exchange {
}

package com.telvora.joyonetone.activities.peach.model;

import com.telvora.joyonetone.activities.main.model.AdviertisementList;

/**
 * 首页一个分区: 标题、图片(attach)、链接及其商品 list(AdviertisementInfo)。
 */
public class PeachInfo extends AdviertisementList {
}

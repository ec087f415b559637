package com.telvora.joyonetone.bean.main_search;

/**
 * 热门资讯项; 只被 HotData.lists 引用。
 */
public class Information {
}

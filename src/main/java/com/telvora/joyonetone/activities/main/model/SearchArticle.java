package com.telvora.joyonetone.activities.main.model;

/**
 * 描述 : SearchData 的 article 部分 (SearchData 未被使用, 不含字段)
 */
public class SearchArticle {
}

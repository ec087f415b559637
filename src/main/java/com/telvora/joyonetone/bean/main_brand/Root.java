/*
 * Two-field reply made of an int status and a NewsInfo payload, both read-only after parsing.
 */
package com.telvora.joyonetone.bean.main_brand;

import com.telvora.joyonetone.activities.cabbage.model.commodity.NewsInfo;

/**
 * 品牌资讯列表的返回: status 0 成功, data.news 为资讯。
 */
public class Root {
    private int status;
    private NewsInfo data;

    public int getStatus() {
        return status;
    }

    public NewsInfo getData() {
        return data;
    }
}

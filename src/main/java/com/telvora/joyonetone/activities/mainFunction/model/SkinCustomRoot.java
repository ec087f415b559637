package com.telvora.joyonetone.activities.mainFunction.model;

/**
 * buy/getcata 的返回: data.list 为分类及其 son 分组。
 */
public class SkinCustomRoot {
    private SkinCustomData data;

    public SkinCustomData getData() {
        return data;
    }
}

/*
 * A Gson-filled brand entry holding only a title; LocalInfo extends it.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * 品牌项, 只有名称。
 */
public class BrandInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}

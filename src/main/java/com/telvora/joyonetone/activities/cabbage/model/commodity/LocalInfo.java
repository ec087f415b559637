/*
 * Adds an id to the inherited title; both are filled from the same JSON object.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * 产地或送礼对象: 名称加 id。
 */
public class LocalInfo extends BrandInfo {
    private String id;

    public String getId() {
        return id;
    }
}

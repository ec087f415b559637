/*
 * A Gson target; getData returns null when the reply has no data object.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * buy/brand 的返回: data.info 为品牌。
 */
public class BrandRoot {
    private BrandData data;

    public BrandData getData() {
        return data;
    }
}

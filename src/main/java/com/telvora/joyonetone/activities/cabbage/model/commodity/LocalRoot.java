package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * buy/habitat 与 buy/recipient 的返回: data.info 为产地或送礼对象。
 */
public class LocalRoot {
    private LocalData data;

    public LocalData getData() {
        return data;
    }
}

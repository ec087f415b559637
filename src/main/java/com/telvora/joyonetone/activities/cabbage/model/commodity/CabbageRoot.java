/*
 * A Gson target. If the reply lacks status, the field stays 0, which reads as success.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * 商品列表的返回: status 0 为成功, data.list 为商品。
 */
public class CabbageRoot {
    private int status;
    private CabbageData data;

    public int getStatus() {
        return status;
    }

    public CabbageData getData() {
        return data;
    }
}

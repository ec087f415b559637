/*
 * Payload of a cart change: one id or a comma-separated list of ids, with a quantity or a step of
 * "1" or "-1".
 */
package com.telvora.joyonetone.activities.shopcar;

/**
 * ware_id 删除时为逗号分隔的多个 id; sel_size 为数量或增量("-1"/"1")。
 */
public class CommitShopCarData {
    private String ware_id;
    private String sel_size;

    public void setWare_id(String ware_id) {
        this.ware_id = ware_id;
    }

    public void setSel_size(String sel_size) {
        this.sel_size = sel_size;
    }
}

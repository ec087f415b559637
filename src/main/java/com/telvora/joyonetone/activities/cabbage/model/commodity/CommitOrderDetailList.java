/*
 * Serializable pair of strings, ware_id and sel_size, read and written through plain accessors.
 * Instances form the innermost list held by CommitOrderShops.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import java.io.Serializable;

public class CommitOrderDetailList implements Serializable{

    private String ware_id;
    private String sel_size;

    public void setWare_id(String ware_id) {
        this.ware_id = ware_id;
    }

    public String getWare_id() {
        return ware_id;
    }

    public void setSel_size(String sel_size) {
        this.sel_size = sel_size;
    }

    public String getSel_size() {
        return sel_size;
    }
}

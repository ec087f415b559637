/*
 * Top of an address edit request, serialized to JSON and passed as "info" to NewAddressBiz. type
 * "1" saves and "0" deletes.
 */
package com.telvora.joyonetone.activities.order.model;

import java.util.List;

/**
 * 地址修改请求(Gson 序列化后发出): type "1" 保存, "0" 删除。
 */
public class InsertAddressRoot {
    private String type;
    private String userid;
    /**
     * The entries to save or delete, as a list even when only one address is involved.
     */
    private List<InsertAddresData> data;

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setData(List<InsertAddresData> data) {
        this.data = data;
    }
}

/*
 * Top of a cart change request, serialized to JSON. type "1" adds or changes the quantity, and "0"
 * deletes the ids in data.
 */
package com.telvora.joyonetone.activities.shopcar;

/**
 * 购物车修改请求(Gson 序列化后发出): type "1" 加入或增减数量, "0" 删除。
 */
public class CommitShopCarRoot {
    private String type;
    private String userid;
    private CommitShopCarData data;

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setData(CommitShopCarData data) {
        this.data = data;
    }
}

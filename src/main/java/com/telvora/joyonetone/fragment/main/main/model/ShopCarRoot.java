package com.telvora.joyonetone.fragment.main.main.model;

/**
 * 购物车修改的返回: status 0 成功, data.cart_num 为新的数量, 失败时 error 为提示。
 */
public class ShopCarRoot {
    private int status;
    private String error;
    private ShopCarData data;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public ShopCarData getData() {
        return data;
    }
}

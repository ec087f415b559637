/*
 * Reply of the address list: status 0 means success, and data holds the addresses.
 */
package com.telvora.joyonetone.activities.order.model;

/**
 * 收货地址列表的返回: status 0 成功, data.list 为地址。
 */
public class AddressRoot {
    private int status;
    private AddressData data;

    public int getStatus() {
        return status;
    }

    public AddressData getData() {
        return data;
    }
}

/*
 * Reply of an address save or delete; status 0 means success.
 */
package com.telvora.joyonetone.activities.order.model;

/**
 * 地址保存/删除的返回, status 0 为成功。
 */
public class NewAddressRoot {
    private int status;

    public int getStatus() {
        return status;
    }
}

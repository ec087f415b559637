/*
 * Login reply wrapper holding a status code, an error text and the user Data, all read through
 * getters only.
 */
package com.telvora.joyonetone.bean.login;

/**
 * 描述 : 登录返回
 */
public class Root {
    private int status;
    private String error;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public Data getData() {
        return data;
    }
}

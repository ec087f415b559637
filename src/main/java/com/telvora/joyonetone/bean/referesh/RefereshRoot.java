/*
 * Version-check reply made of an int status and a list of RefereshData entries, exposed through
 * getters only.
 */
package com.telvora.joyonetone.bean.referesh;

import java.util.List;

/**
 * 描述 : 版本检测返回
 */
public class RefereshRoot {
    private int status;
    private List<RefereshData> data;

    public int getStatus() {
        return status;
    }

    public List<RefereshData> getData() {
        return data;
    }
}

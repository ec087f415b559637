/*
 * Sends the system/version request for the given platform type; the raw reply goes to the
 * listener, which does its own parsing.
 */
package com.telvora.joyonetone.biz.referesh;

import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.listener.NetRequestListener;

/**
 * 描述 : 版本检测, 返回 RefereshRoot
 */
public class RefreshBiz {

    /**
     * @param type 平台, 如 "android"
     */
    public void getVersionNam(String type, NetRequestListener listener) {
        String[] keys = {"app", "class", "sign", "type"};
        String[] values = {"system", "version", "YOUR_SIGN", type};
        new BaseNetDataBiz().getData(keys, values, listener);
    }
}

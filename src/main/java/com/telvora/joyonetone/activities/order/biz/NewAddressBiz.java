/*
 * Sends one buy/editaddress request carrying a JSON string built from InsertAddressRoot. The same
 * call saves or deletes, depending on the type inside that JSON.
 */
package com.telvora.joyonetone.activities.order.biz;

import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;

/**
 * 描述 : 保存或删除收货地址(info 为 InsertAddressRoot 的 JSON), 返回 NewAddressRoot
 */
public class NewAddressBiz {

    public void editAddress(String info, NetRequestListener listener) {
        String[] keys = {"app", "class", "sign", "user_id", "info"};
        String[] values = {"buy", "editaddress", "YOUR_SIGN", TApplication.user_id, info};
        new BaseNetDataBiz().getData(keys, values, listener);
    }
}

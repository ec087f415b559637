/*
 * Requests the current user's delivery addresses from buy/getaddress. The reply goes to the given
 * listener, which parses it as AddressRoot.
 */
package com.telvora.joyonetone.activities.order.biz;

import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;

/**
 * 描述 : 当前用户的收货地址, 返回 AddressRoot
 */
public class GetAddressBiz {

    public void getMyAddress(NetRequestListener listener) {
        String[] keys = {"app", "class", "sign", "user_id"};
        String[] values = {"buy", "getaddress", "YOUR_SIGN", TApplication.user_id};
        new BaseNetDataBiz().getData(keys, values, listener);
    }
}

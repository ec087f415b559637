/*
 * Requests buy/getcartlist for the user_id read at call time and passes the reply to the caller's
 * listener; nothing is cached.
 */
package com.telvora.joyonetone.activities.cabbage.biz;

import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;

/**
 * 描述 : 当前用户的购物车, 返回 NewShopCarRoot
 */
public class GetShopCarListBiz {

    public void getShopCarList(NetRequestListener listener) {
        String[] keys = {"app", "class", "sign", "user_id"};
        String[] values = {"buy", "getcartlist", "YOUR_SIGN", TApplication.user_id};
        new BaseNetDataBiz().getData(keys, values, listener);
    }
}

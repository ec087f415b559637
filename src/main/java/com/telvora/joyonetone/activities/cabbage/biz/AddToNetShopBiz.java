/*
 * A lazily created singleton that posts buy/editcart with the current user_id and a caller-built
 * JSON info string. The caller's listener receives the raw reply.
 */
package com.telvora.joyonetone.activities.cabbage.biz;

import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;

/**
 * 描述 : 加入购物车、修改数量、删除(info 为 CommitShopCarRoot 的 JSON), 返回 ShopCarRoot
 */
public class AddToNetShopBiz {
    private static AddToNetShopBiz instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AddToNetShopBiz getInstance() {
        if (instance == null) {
            instance = new AddToNetShopBiz();
        }
        return instance;
    }

    public void editShopCar(String info, NetRequestListener listener) {
        String[] keys = {"app", "class", "sign", "user_id", "info"};
        String[] values = {"buy", "editcart", "YOUR_SIGN", TApplication.user_id, info};
        new BaseNetDataBiz().getData(keys, values, listener);
    }
}

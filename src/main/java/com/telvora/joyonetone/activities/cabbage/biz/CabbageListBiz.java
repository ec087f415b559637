package com.telvora.joyonetone.activities.cabbage.biz;

import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;

/**
 * 描述 : 按关键字搜索商品(buy/getwarelist), 返回 CabbageRoot
 */
public class CabbageListBiz {

    public void getCabbagList(String keyword, String order, String order_type, String plate, String page,
                              String flag, String category, NetRequestListener listener) {
        String[] keys = {"app", "class", "sign", "keyword", "city", "order", "order_type", "plate", "page",
                "flag", "category"};
        String[] values = {"buy", "getwarelist", "YOUR_SIGN", keyword, TApplication.city_id, order, order_type,
                plate, page, flag, category};
        // The keyword is the request's tag, so a reply can be matched to the keyword it asked for.
        new BaseNetDataBiz().getData(keys, values, keyword, listener);
    }
}

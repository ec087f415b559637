/*
 * Builds the news/getnews form request for one page of brand news and sends it through a new
 * BaseNetDataBiz, passing the tag along.
 */
package com.telvora.joyonetone.biz.helpcheck.marcket_sel.main_new;

import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.listener.NetRequestListener;

/**
 * 描述 : 分类下的品牌资讯, 分页; tag 为请求的 tag。返回 bean.main_brand.Root
 */
public class NewBrandBiz {

    public void getMacketList(int page, int type, int perpage, String city_id, String zixun_category,
                              String category, String tag, NetRequestListener listener) {
        String[] keys = {"app", "class", "sign", "page", "type", "perpage", "city_id", "zixun_category", "category"};
        // Values line up with keys by index. page, type and perpage are sent as decimal strings,
        // so page 2 becomes "2", and a null city_id, zixun_category or category is sent as an
        // empty field.
        String[] values = {"news", "getnews", "YOUR_SIGN", String.valueOf(page), String.valueOf(type),
                String.valueOf(perpage), city_id, zixun_category, category};
        new BaseNetDataBiz().getData(keys, values, tag, listener);
    }
}

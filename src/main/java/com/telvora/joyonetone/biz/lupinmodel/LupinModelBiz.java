/*
 * Packs the page-visit records held in the shared static list TApplication.luPinModels into a JSON
 * body and posts it to the server. The string from getlist fits the json argument of
 * sendLuPinModel, which sends it under the "data" key through BaseNetDataBiz.
 */
package com.telvora.joyonetone.biz.lupinmodel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;

/**
 * 描述 : 提交浪频(页面访问)记录 TApplication.luPinModels
 */
public class LupinModelBiz {

    /**
     * @return {"device_no":..., "list":[记录...]}
     */
    public String getlist(String device_no) {
        Gson gson = new Gson();
        JsonObject object = new JsonObject();
        object.addProperty("device_no", device_no);
        // The list is serialised as it stands at call time, so records added afterwards are not
        // included.
        object.add("list", gson.toJsonTree(TApplication.luPinModels));
        return object.toString();
    }

    public void sendLuPinModel(String json, String tag, NetRequestListener listener) {
        String[] keys = {"app", "class", "sign", "data"};
        String[] values = {"system", "luping", "YOUR_SIGN", json};
        new BaseNetDataBiz().getData(keys, values, tag, listener);
    }
}

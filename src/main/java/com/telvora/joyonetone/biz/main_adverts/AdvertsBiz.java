/*
 * Fetches one advert group from the server and feeds the slideshow with it. getAdverts sends the
 * request through BaseNetDataBiz with this object as its listener. onResponse turns each advert
 * into an image URL and a link, kept in two lists whose indices match, and hands both to
 * SlideShowView.setImages. Error statuses and failures leave the slideshow as it was.
 */
package com.telvora.joyonetone.biz.main_adverts;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.bean.main_brand.AdvertData;
import com.telvora.joyonetone.bean.main_brand.Adverts;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.main_vp.SlideShowView;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 取一组广告(data 为 AdvertData)并填进轮播图: 图片为 attach, 点击打开 link_url
 */
public class AdvertsBiz implements BaseNetDataBiz.RequestListener {
    private SlideShowView slideShowView;

    /**
     * listener 未使用(唯一的调用方传 null), 轮播图自己打开链接。
     */
    public AdvertsBiz(BaseActivity activity, SlideShowView slideShowView, OnRecycleItemClickListener listener) {
        this.slideShowView = slideShowView;
    }

    public void getAdverts(String advert_group_id, String device_type) {
        String[] keys = {"app", "class", "sign", "advert_group_id", "device_type"};
        String[] values = {"system", "adverts", "YOUR_SIGN", advert_group_id, device_type};
        // The reply comes back to this object's onResponse or OnFailure.
        new BaseNetDataBiz(this).getMainThread(keys, values, "ADVERTS");
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        try {
            JsonObject root = new JsonParser().parse(model.getJson()).getAsJsonObject();
            // A non-zero status is dropped without a message, so the slideshow keeps its current
            // images.
            if (root.get("status").getAsInt() != 0) {
                return;
            }
            AdvertData data = new Gson().fromJson(root.get("data"), AdvertData.class);
            List<String> images = new ArrayList<>();
            List<String> links = new ArrayList<>();
            for (Adverts adverts : data.getAdverts()) {
                // The URL is the images host, then "/upload", then the attach path as sent: an
                // attach of "/a/1.jpg" gives host + "/upload/a/1.jpg".
                images.add(BaseNetDataBiz.getHost(R.string.images_host) + "/upload" + adverts.getAttach());
                links.add(adverts.getLink_url());
            }
            slideShowView.setImages(images, links);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnFailure(Request request, IOException e) {

    }
}

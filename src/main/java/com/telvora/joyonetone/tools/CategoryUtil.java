/*
 * Fetches the category lists from the server and caches them in SPCache as comma-joined strings.
 * getCategiry sends a request only when the JPush UDID is non-empty. On a successful HTTP response
 * it parses the body with Gson into MainFoundCategoryRoot and passes it to setBottomCategory and
 * then setTopCategory. Each of these fills one pair of builders and writes one title key and one
 * id key. Network failures, unsuccessful responses and read errors leave the cached values as they
 * were.
 */
package com.telvora.joyonetone.tools;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.fragment.main.main.model.MainFoundCategoryRoot;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.tools.sp.SPCache;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * description :请求商品类别并缓存到SPCache
 */
public class CategoryUtil {
    public static void getCategiry(Context context) {
        // The builders are final locals so the anonymous listener can capture them, and each call
        // gets fresh ones, so the results of two requests never mix.
        final StringBuilder bottom_category = new StringBuilder();
        final StringBuilder bottom_category_id = new StringBuilder();
        final StringBuilder category = new StringBuilder();
        final StringBuilder category_id = new StringBuilder();
        String device_no = JPushInterface.getUdid(context);
        BaseNetDataBiz biz = new BaseNetDataBiz();
        // With no UDID nothing is sent, and the four cache keys keep their old values.
        if (!TextUtils.isEmpty(device_no)) {
            // Keys and values are matched by index, so both arrays must keep the same order and
            // length.
            String[] keys = {
                    "app",
                    "class",
                    "sign",
                    "device_no",
                    "type",
            };
            String[] values = {
                    "cas",
                    "catesort",
                    "540d2f2586c014b2907d506acd4f49d4",
                    device_no,
                    "4",
            };
            biz.getData(keys, values, new NetRequestListener() {
                @Override
                public void onResponse(Response response) {
                    if (response.isSuccessful()) {
                        Gson gson = new Gson();
                        try {
                            // Reading the body can throw IOException, which is caught below and
                            // drops the whole update.
                            String json = response.body().string();
                            MainFoundCategoryRoot root = gson.fromJson(json, MainFoundCategoryRoot.class);
                            setBottomCategory(root, bottom_category, bottom_category_id);
                            setTopCategory(root, category, category_id);
                        } catch (IOException e) {
                        }
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {

                }

            });
        }
    }

    /**
     * 缓存全部类别的标题和ID
     */

    private static void setBottomCategory(MainFoundCategoryRoot root, StringBuilder bottom_category, StringBuilder bottom_category_id) {
        // A null list skips both BOTTOM keys, so any older values stay cached.
        if (root.getData().getCategorys() != null) {
            String[] bottom_categorys = new String[root.getData().getCategorys().size()];
            String[] bottom_categoryId = new String[root.getData().getCategorys().size()];
            for (int i = 0; i < root.getData().getCategorys().size(); i++) {
                MainFoundCategoryRoot.DataBean.TopCategoryInfo info = root.getData().getCategorys().get(i);
                bottom_categorys[i] = info.getTitle();
                bottom_categoryId[i] = info.getCategory_id();
            }
            // Each entry gets a trailing comma, and the last comma is removed later: titles A and
            // B give "A,B," and then "A,B". A null title is appended as the text "null".
            for (String s : bottom_categorys) {
                bottom_category.append(s + ",");
            }
            // An empty list leaves the builder empty, so an empty string is stored rather than
            // calling deleteCharAt at index -1, which would throw.
            if (!TextUtils.isEmpty(bottom_category)) {
                SPCache.putString("BOTTOM_FOUND_CATEGORY", bottom_category.deleteCharAt(bottom_category.length() - 1).toString());
            } else {
                SPCache.putString("BOTTOM_FOUND_CATEGORY", "");
            }
            for (String s : bottom_categoryId) {
                bottom_category_id.append(s + ",");
            }
            if (!TextUtils.isEmpty(bottom_category_id)) {
                SPCache.putString("BOTTOM_FOUND_CATEGORY_ID", bottom_category_id.deleteCharAt(bottom_category_id.length() - 1).toString());
            } else {
                SPCache.putString("BOTTOM_FOUND_CATEGORY_ID", "");
            }
        }
    }

    /**
     * 缓存我的类别（标题:activity）和ID，首项为热门推荐
     */
    private static void setTopCategory(MainFoundCategoryRoot root, StringBuilder category, StringBuilder category_id) {
        if (root.getData().getMycategory() != null) {
            // One extra slot holds the fixed first entry, so index i of the server list lands at i
            // + 1.
            String[] categorys = new String[root.getData().getMycategory().size() + 1];
            String[] categoryId = new String[root.getData().getMycategory().size() + 1];
            // Example: one server entry with title X, activity 2 and id 7 stores FOUND_CATEGORY
            // "热门推荐:1,X:2" and FOUND_CATEGORY_ID "0,7".
            categorys[0] = "热门推荐:1";
            categoryId[0] = "0";
            for (int i = 0; i < root.getData().getMycategory().size(); i++) {
                MainFoundCategoryRoot.DataBean.BottomCategoryInfo info = root.getData().getMycategory().get(i);
                categorys[i + 1] = info.getTitle() + ":" + info.getActivity();
                categoryId[i + 1] = info.getCategory_id();
            }
            for (String s : categorys) {
                category.append(s + ",");
            }
            // Because of the fixed entry this builder is never empty here, which is why there is
            // no else branch that stores an empty string.
            if (!TextUtils.isEmpty(category)) {
                SPCache.putString("FOUND_CATEGORY", category.deleteCharAt(category.length() - 1).toString());
            }
            for (String s : categoryId) {
                category_id.append(s + ",");
            }
            if (!TextUtils.isEmpty(category_id)) {
                SPCache.putString("FOUND_CATEGORY_ID", category_id.deleteCharAt(category_id.length() - 1).toString());
            }
        }
    }
}

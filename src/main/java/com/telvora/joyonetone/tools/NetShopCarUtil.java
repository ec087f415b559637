/*
 * Keeps the shopping cart in the static map TApplication.netShopCar, keyed by shop, with a list of
 * CabbageList items for each shop, and sends cart edits to the server. The local methods count,
 * add, flatten and look up items, and they treat two items as the same when their getId() values
 * are equal within one shop's list. The AddToNetShoppingCar overloads post JSON through
 * AddToNetShopBiz. When the reply has status 0 they broadcast the new cart count under a fixed
 * action; any other status shows the server's error text as a toast.
 */
package com.telvora.joyonetone.tools;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.activities.cabbage.biz.AddToNetShopBiz;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CabbageList;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.main.model.ShopCarRoot;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * description : 网络购物车数据集，全局保存一份
 */
public class NetShopCarUtil {
    /**
     * 购物车商品数
     *
     * @return
     */
    public static int getShopCarSize() {
        // Counts items across all shops: shop A with 2 items and shop B with 3 give 5, and an
        // empty map gives 0.
        int size = 0;
        for (String s : TApplication.netShopCar.keySet()) {
            size += TApplication.netShopCar.get(s).size();
        }
        return size;
    }

    /**
     * 将选中的商品加入到购物车
     *
     * @param cabbageList 需要添加商品
     * @param shop        商品所属商店
     */
    public static String addToShopCar(CabbageList cabbageList, String shop) {
        //如果有此商圈
        if (TApplication.netShopCar.containsKey(shop)) {
            //如果商圈已包括该商品
            for (CabbageList detail : TApplication.netShopCar.get(shop)) {
                // Only this shop's list is searched, so the same id can still be added under a
                // different shop.
                if (cabbageList.getId().equals(detail.getId())) {
                    return "购物车已有此商品,请不要继续添加";
                }
            }
            // The stored list is changed in place; no copy is put back into the map.
            TApplication.netShopCar.get(shop).add(cabbageList);
        } else {
            //不存在就创建
            List<CabbageList> cabbageLists = new ArrayList<CabbageList>();
            // The first item for a shop creates that shop's list, so this method never maps a key
            // to an empty list.
            cabbageLists.add(cabbageList);
            TApplication.netShopCar.put(shop, cabbageLists);
        }
        // Both outcomes come back only as message text; the caller gets no boolean to tell them
        // apart.
        return "添加成功";
    }

    /**
     * 获取所有商品数据
     *
     * @return
     */
    public static List<CabbageList> getAllCommoditys() {
        // Builds a new list on each call, but its elements are the same objects held in the map,
        // in the map's key iteration order.
        List<CabbageList> lists = new ArrayList<CabbageList>();
        for (String s : TApplication.netShopCar.keySet()) {
            List<CabbageList> cabbageLists = TApplication.netShopCar.get(s);
            for (CabbageList cabbageList : cabbageLists) {
                lists.add(cabbageList);
            }
        }
        return lists;
    }

    /**
     * 该商品是否存在
     *
     * @param cabbageList
     * @param shop_name
     * @return
     */
    public static boolean check_selState(CabbageList cabbageList, String shop_name) {
        //如果有此商圈
        if (TApplication.netShopCar.containsKey(shop_name)) {
            //如果商圈已包括该商品
            for (CabbageList detail : TApplication.netShopCar.get(shop_name)) {
                // Uses the same id test as addToShopCar, so true here means addToShopCar would
                // reject the item.
                if (cabbageList.getId().equals(detail.getId())) {
                    return true;
                }
            }
            // Reaching here means the shop exists but holds no item with this id.
            return false;
        } else {
            // An unknown shop counts as not selected.
            return false;
        }
    }

    /**
     * 网络请求添加到购物车
     *
     * @param json_content 请求内容
     * @param quiet     为true时不提示加入成功
     * @param activity  当前activity
     */
    public static void AddToNetShoppingCar(String json_content, final boolean quiet, final BaseActivity activity) {
        AddToNetShopBiz addToNetShopBiz = AddToNetShopBiz.getInstance();
        addToNetShopBiz.editShopCar(json_content, new NetRequestListener() {
            @Override
            public void onResponse(Response response) {
                Gson gson = new Gson();
                // Non-2xx responses and onFailure do nothing: there is no broadcast and no toast.
                if (response.isSuccessful()) {
                    try {
                        String json = response.body().string();
                        // root is final so the Runnables below can read it after this callback
                        // returns.
                        final ShopCarRoot root = gson.fromJson(json, ShopCarRoot.class);
                        if (root.getStatus() == 0) {
                            Intent intent = new Intent();
                            // Receivers of this action read the server's cart count from the
                            // shop_car_size extra.
                            intent.putExtra("shop_car_size", Integer.valueOf(root.getData().getCart_num()));
                            // The broadcast is sent even when quiet is true; only the toast is
                            // skipped.
                            intent.setAction("com.mb.mmdepartment.HomeActivity.SIZE");
                            activity.sendBroadcast(intent);
                            if (!quiet) {
                                // The toast is posted through runOnUiThread so it runs on the UI
                                // thread, whichever thread delivers the response.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.showToast("购物车加入成功");
                                    }
                                });
                            }
                        } else {
                            // 接口状态非0提示错误信息
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.showToast(root.getError());
                                }
                            });
                        }
                    } catch (Exception e) {
                        // 忽略读取或解析失败
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }

        });
    }

    /**
     * 网络请求添加到购物车
     *
     * @param json_content 请求内容
     * @param quiet     为true时不提示加入成功，也不更新badge
     * @param badge     显示购物车数量的控件
     * @param activity  当前activity
     */
    public static void AddToNetShoppingCar(String json_content, final boolean quiet, final TextView badge, final BaseActivity activity) {
        // Same flow as the overload above, and it also writes the server's cart count into badge.
        AddToNetShopBiz addToNetShopBiz = AddToNetShopBiz.getInstance();
        addToNetShopBiz.editShopCar(json_content, new NetRequestListener() {
            @Override
            public void onResponse(Response response) {
                Gson gson = new Gson();
                if (response.isSuccessful()) {
                    try {
                        String json = response.body().string();
                        final ShopCarRoot root = gson.fromJson(json, ShopCarRoot.class);
                        if (root.getStatus() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("shop_car_size", Integer.valueOf(root.getData().getCart_num()));
                            intent.setAction("com.mb.mmdepartment.HomeActivity.SIZE");
                            activity.sendBroadcast(intent);
                            if (!quiet) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The badge is set only together with the success toast,
                                        // so when quiet is true it keeps its old value.
                                        badge.setText(Integer.valueOf(root.getData().getCart_num()) + "");
                                        activity.showToast("购物车加入成功");
                                    }
                                });
                            }
                        } else {
                            // 接口状态非0提示错误信息
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.showToast(root.getError());
                                }
                            });
                        }
                    } catch (Exception e) {
                        // 忽略读取或解析失败
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }

        });
    }

    /**
     * 更改购物数量
     */
    public static void ChangeShoppingCarSize(String json_content) {
        // Sends the edit and ignores both the reply and any failure: no broadcast, no toast, and
        // the local map is not touched.
        AddToNetShopBiz addToNetShopBiz = AddToNetShopBiz.getInstance();
        addToNetShopBiz.editShopCar(json_content, new NetRequestListener() {
            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }

        });
    }
}

/*
 * Loads one product by the content_id extra through buy/getwareinfo, then fills the title, price,
 * sales, shop and description views and builds one ImageView per picture for the pager. The info
 * field is the shared state: onClick ignores every tap until onResponse has stored it. After that,
 * a picture tap opens the full-size viewer and a user without a user_id is sent to login.
 * Otherwise the tap opens the online cart or posts an add-to-cart request for one unit.
 */
package com.telvora.joyonetone.activities.cabbage;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.cabbage.adapter.CommodityVpAdapter;
import com.telvora.joyonetone.activities.cabbage.model.commodity.DetailCabbageData;
import com.telvora.joyonetone.activities.cabbage.model.commodity.DetailCabbageInfo;
import com.telvora.joyonetone.activities.shopcar.CommitShopCarData;
import com.telvora.joyonetone.activities.shopcar.CommitShopCarRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.tools.NetShopCarUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情(content_id): 图片(点开大图浏览)、价格、销量、店铺、介绍; 加入购物车
 */
public class CommodityDetailActivity extends BaseActivity implements BaseNetDataBiz.RequestListener, View.OnClickListener {
    private ViewPager detail_pager;
    private TextView detail_title, detail_price, detail_old_price, detail_sales, detail_shop, detail_info;
    /**
     * Set only by a status-0 reply; it stays null while loading or after an error, which keeps
     * onClick inert.
     */
    private DetailCabbageInfo info;

    @Override
    public int getLayout() {
        return R.layout.activity_commodity_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        detail_pager = (ViewPager) findViewById(R.id.detail_pager);
        detail_title = (TextView) findViewById(R.id.detail_title);
        detail_price = (TextView) findViewById(R.id.detail_price);
        detail_old_price = (TextView) findViewById(R.id.detail_old_price);
        // Strike-through marks the original price shown next to the current one.
        detail_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        detail_sales = (TextView) findViewById(R.id.detail_sales);
        detail_shop = (TextView) findViewById(R.id.detail_shop);
        detail_info = (TextView) findViewById(R.id.detail_info);
        findViewById(R.id.detail_add_car).setOnClickListener(this);
        findViewById(R.id.detail_shop_car).setOnClickListener(this);
        // The keys and values arrays pair up by index, so both must keep the same order and
        // length.
        String[] keys = {"app", "class", "sign", "content_id"};
        String[] values = {"buy", "getwareinfo", "YOUR_SIGN", getIntent().getStringExtra("content_id")};
        showLoading();
        // This activity is the listener, so the reply arrives in onResponse or OnFailure.
        new BaseNetDataBiz(this).getMainThread(keys, values, TAG);
    }

    @Override
    protected void setToolBar(TextView tv) {
        tv.setText("商品详情");
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        // Loading ends before parsing, so an error reply also clears the loading indicator.
        endLoading();
        JsonObject root = new JsonParser().parse(model.getJson()).getAsJsonObject();
        // Any non-zero status shows the server's error text and returns with info still null.
        if (root.get("status").getAsInt() != 0) {
            showToast(root.get("error").getAsString());
            return;
        }
        info = new Gson().fromJson(root.get("data"), DetailCabbageData.class).getInfo();
        detail_title.setText(info.getTitle());
        detail_price.setText("￥" + info.getA_price());
        detail_old_price.setText("￥" + info.getO_price());
        detail_sales.setText("已售" + info.getSales_volume() + "  喜欢" + info.getLove());
        detail_shop.setText(info.getShop_name());
        detail_info.setText(info.getInfo());
        List<ImageView> images = new ArrayList<>();
        // One ImageView per picture path, in server order; an empty list gives an empty pager.
        for (String pic : info.getPic()) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The URL is the images host plus "/upload" plus the path, e.g. "/p/1.jpg" gives
            // host/upload/p/1.jpg.
            ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.images_host) + "/upload" + pic, image);
            // Every picture reports to onClick, where the ImageView check routes it to the viewer.
            image.setOnClickListener(this);
            images.add(image);
        }
        detail_pager.setAdapter(new CommodityVpAdapter(images));
    }

    @Override
    public void OnFailure(Request request, IOException e) {
        endLoading();
    }

    @Override
    public void onClick(View v) {
        if (info == null) {
            return;
        }
        // Picture taps are checked before login, so browsing needs no user. The viewer gets all
        // paths joined by commas, e.g. [a.jpg, b.jpg] becomes "a.jpg,b.jpg".
        if (v instanceof ImageView) {
            startActivity(this, CommodityPicDetailActivity.class, "vp_pic", TextUtils.join(",", info.getPic()));
        } else if (TextUtils.isEmpty(TApplication.user_id)) {
            startActivity(this, LoginActivity.class);
        } else if (v.getId() == R.id.detail_shop_car) {
            startActivity(this, NetShoppingCarActivity.class, "is_online", "true");
        } else {
            // Any other click is the add-to-cart button: one unit of this product, wrapped in a
            // root with type "1" and the user id, sent as JSON.
            CommitShopCarData carData = new CommitShopCarData();
            carData.setWare_id(info.getId());
            carData.setSel_size("1");
            CommitShopCarRoot carRoot = new CommitShopCarRoot();
            carRoot.setType("1");
            carRoot.setUserid(TApplication.user_id);
            carRoot.setData(carData);
            NetShopCarUtil.AddToNetShoppingCar(new Gson().toJson(carRoot), false, this);
        }
    }
}

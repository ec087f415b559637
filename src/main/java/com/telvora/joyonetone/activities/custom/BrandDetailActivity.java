/*
 * Shows a brand page for the category and brand passed in the intent. It embeds a CabbageFragment
 * for the brand's goods in that category and separately requests the brand info. That reply fills
 * the logo, the description text and a horizontal news list. init binds the three views and starts
 * the request, and onResponse fills those views when the reply arrives.
 */
package com.telvora.joyonetone.activities.custom;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.custom.adapter.BrandStarAdapter;
import com.telvora.joyonetone.activities.custom.model.BrandData;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.fragment.main.cabbage.CabbageFragment;

import java.io.IOException;

/**
 * 品牌馆(category_id, brand_id, brand_name): 品牌介绍、品牌资讯, 及该品牌在此分类下的商品
 */
public class BrandDetailActivity extends BaseActivity implements BaseNetDataBiz.RequestListener {
    private ImageView brand_logo;
    private TextView brand_about;
    private RecyclerView brand_news;

    @Override
    public int getLayout() {
        return R.layout.activity_brand_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        brand_logo = (ImageView) findViewById(R.id.brand_logo);
        brand_about = (TextView) findViewById(R.id.brand_about);
        brand_news = (RecyclerView) findViewById(R.id.brand_news);
        // News items scroll sideways in a single row; the adapter is only attached once onResponse
        // has the data.
        brand_news.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        String brand_id = getIntent().getStringExtra("brand_id");
        CabbageFragment fragment = new CabbageFragment();
        Bundle bundle = new Bundle();
        // Arguments for the embedded list: type, desc_state and plate are fixed values, while
        // category and brand are copied from the intent extras.
        bundle.putInt("type", 1);
        bundle.putString("desc_state", "0");
        bundle.putString("plate", "1");
        bundle.putString("category", getIntent().getStringExtra("category_id"));
        bundle.putString("brand", brand_id);
        fragment.setArguments(bundle);
        // The fragment is added to brand_content right away, whether or not the brand-info request
        // later succeeds.
        getSupportFragmentManager().beginTransaction().add(R.id.brand_content, fragment).commit();
        // keys and values are parallel arrays: each key pairs with the value at the same index, so
        // both must keep the same length and order.
        String[] keys = {"app", "class", "sign", "brand_id", "category_id"};
        String[] values = {"buy", "getbrandinfo", "YOUR_SIGN", brand_id, getIntent().getStringExtra("category_id")};
        new BaseNetDataBiz(this).getMainThread(keys, values, TAG);
    }

    @Override
    protected void setToolBar(TextView tv) {
        tv.setText(getIntent().getStringExtra("brand_name"));
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        JsonObject root = new JsonParser().parse(model.getJson()).getAsJsonObject();
        // Any status other than 0 is a refusal; the server's error text is toasted and the header
        // views are not filled.
        if (root.get("status").getAsInt() != 0) {
            showToast(root.get("error").getAsString());
            return;
        }
        BrandData data = new Gson().fromJson(root.get("data"), BrandData.class);
        // Header text: title "X", english "Y" and nation "Z" give "X Y · Z", followed by the about
        // text on a new line.
        brand_about.setText(data.getBrands().getTitle() + " " + data.getBrands().getEnglish() + " · "
                + data.getBrands().getNation() + "\n" + data.getBrands().getAbout());
        // The logo value is appended to the images host plus "/upload", so it is treated as a path
        // under that folder.
        ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.images_host) + "/upload" + data.getBrands().getLogo(), brand_logo);
        brand_news.setAdapter(new BrandStarAdapter(data.getContents(), this));
    }

    /**
     * Network failures are ignored: the embedded goods list still shows, but the header views are
     * left unfilled.
     */
    @Override
    public void OnFailure(Request request, IOException e) {

    }
}

/*
 * Shows one coupon's details as HTML in a WebView. init finds the view, then requests the detail
 * by the coupon_id extra that CouponActivity passes. onResponse loads the returned html; on a
 * nonzero status or malformed JSON, it shows a toast and closes the screen.
 */
package com.telvora.joyonetone.activities.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponDetailActivity extends BaseActivity implements BaseNetDataBiz.RequestListener {

    private WebView web_detail;
    private final String APP = "coupon";
    private final String CLASS = "info";
    private final String SIGN = "YOUR_COUPON_INFO_SIGN";
    /**
     * Built at construction with this activity as its listener, so it is ready before init runs.
     */
    private BaseNetDataBiz biz = new BaseNetDataBiz(this);
    private String coupon_id;

    @Override
    public int getLayout() {
        return R.layout.activity_coupon_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initData() {
        // getStringExtra returns null when the extra is missing, and that value goes into the id
        // slot unchanged.
        coupon_id = getIntent().getStringExtra("coupon_id");
        String[] keys = new String[]{"app", "class", "sign", "id"};
        String[] values = new String[]{APP, CLASS, SIGN, coupon_id};
        biz.getMainThread(keys, values, "COUPON_DETAIL");
    }

    private void initView() {
        web_detail = (WebView) findViewById(R.id.web_detail);
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("优惠券详情");
    }

    @Override
    public void OnFailure(Request request, IOException e) {

    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt throws when status is missing or not a number, which lands in the catch
            // below.
            int status = jsonObject.getInt("status");
            if (0 == status) {
                JSONObject data = jsonObject.getJSONObject("data");
                // getString throws JSONException when html is absent, and getJSONObject does the
                // same when data is absent; the catch below handles both by closing the screen.
                String html = data.getString("html");
                web_detail.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
                // With empty html, loadData is skipped and the view stays as it was.
                if(!TextUtils.isEmpty(html)) {
                    // The charset is given in the MIME type so that non-ASCII text decodes as
                    // UTF-8; base64, so that a '#' or '%' in the html is not read as URL syntax.
                    web_detail.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                            "text/html;charset=UTF-8", "base64");//这种写法可以正确解码
                }
                web_detail.getSettings().setLoadsImagesAutomatically(true);
            } else {
                showToast("优惠券详情出错,请稍后访问");
                finish();
            }
        } catch (JSONException e) {
            showToast("服务端数据出错,请稍后访问");
            finish();
        }
    }

}

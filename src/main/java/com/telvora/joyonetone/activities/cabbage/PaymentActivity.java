/*
 * Shows the order numbers one per line and the amount. The pay button asks buy/wxpay for a prepay
 * order covering those numbers. A status-0 reply is parsed to PayData in the callback and passed
 * through runOnUiThread to sendPay, which fills a PayReq and hands it to the WeChat app. WeChat
 * returns the result through onNewIntent to onResp, which opens the order list and closes this
 * screen.
 */
package com.telvora.joyonetone.activities.cabbage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.model.commodity.PayData;
import com.telvora.joyonetone.activities.cabbage.model.commodity.PayWX;
import com.telvora.joyonetone.activities.order.MyOrderListActivity;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.IOException;

/**
 * 支付: 提交订单后(GenerateListActivity)或未付款订单(OrderDetailActivity)进入, extras order_list(订单号, 逗号分隔)、money。
 * 服务器下微信预支付单(buy/wxpay, 返回 PayData), 再调起微信支付; 微信的结果经 onNewIntent 回到本页,
 * 之后打开相应状态的订单列表(未支付时为待付款)。
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    private String order_list;
    private IWXAPI api;

    @Override
    public int getLayout() {
        return R.layout.activity_payment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A comma-separated list, e.g. "A1,A2", sent unchanged as onumber and displayed as two
        // lines.
        order_list = getIntent().getStringExtra("order_list");
        ((TextView) findViewById(R.id.pay_orders)).setText("订单号:" + order_list.replace(",", "\n"));
        ((TextView) findViewById(R.id.pay_money)).setText("￥" + getIntent().getStringExtra("money"));
        findViewById(R.id.pay_wx).setOnClickListener(this);
        // Created without an app id; sendPay registers the id once the server supplies it.
        api = WXAPIFactory.createWXAPI(this, null, false);
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("支付");
    }

    @Override
    public void onClick(View v) {
        showLoading();
        String[] keys = {"app", "class", "sign", "userid", "onumber"};
        String[] values = {"buy", "wxpay", "YOUR_WXPAY_SIGN", TApplication.user_id, order_list};
        new BaseNetDataBiz().getData(keys, values, new NetRequestListener() {
            @Override
            public void onResponse(Response response) {
                try {
                    final JSONObject json = new JSONObject(response.body().string());
                    // A non-zero status leaves data null, and the runnable then shows the server's
                    // error text instead of paying.
                    final PayData data = json.getInt("status") == 0
                            ? new Gson().fromJson(json.getJSONObject("data").toString(), PayData.class) : null;
                    // View changes and the WeChat call are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            endLoading();
                            if (data == null) {
                                showToast(json.optString("error"));
                            } else {
                                sendPay(data.getWx());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
            }
        });
    }

    private void sendPay(PayWX wx) {
        // The app id from the prepay reply is registered before the request is sent.
        api.registerApp(wx.getAppid());
        PayReq req = new PayReq();
        req.appId = wx.getAppid();
        req.partnerId = wx.getPartnerid();
        req.prepayId = wx.getPrepayid();
        req.nonceStr = wx.getNoncestr();
        req.timeStamp = wx.getTimestamp();
        req.packageValue = wx.getPackageValue();
        req.sign = wx.getSign();
        req.options = new PayReq.Options();
        // Names this activity as the target for WeChat's result, which then reaches onNewIntent.
        req.options.callbackClassName = PaymentActivity.class.getName();
        api.sendReq(req);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads the WeChat result from the intent and calls onResp on this handler.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /** 只有 ERR_OK 算已支付; 否则订单保持未付款。 */
    @Override
    public void onResp(BaseResp resp) {
        // Any other code, such as a cancel or an error, counts as unpaid.
        boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
        showToast(paid ? "支付成功" : "支付未完成,订单待付款");
        // Opens the order list on tab index 2 (待发货) after payment, or 1 (待付款) otherwise. finish
        // then removes this screen, so Back does not return to it.
        startActivity(this, MyOrderListActivity.class, new String[]{"invisible", "type_index", "type_name"},
                new String[]{"true", paid ? "2" : "1", paid ? "待发货" : "待付款"});
        finish();
    }
}

/*
 * Shows the after-sale state of one item in an order. init reads ware_id and onumber from the
 * intent, finds the views, starts a progress indicator on the scroll view and then requests the
 * refund record. onResponse copies eight strings from data.info into fields and posts message 0; a
 * non-success response, a non-zero status, any exception or a failed request posts message 1. The
 * main-thread handler ends the progress, turns the numeric codes into text and fills the views, or
 * shows an error toast.
 */
package com.telvora.joyonetone.activities.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 退款详情
 *
 */

public class RefundDetailActivity extends BaseActivity implements  NetRequestListener{
    private BaseNetDataBiz biz;
    private String ware_id;
    private String onumber;
    private TextView refund_type;
    private TextView refund_time;
    private TextView refund_status;
    private TextView refund_status_remark;
    private ScrollView scrollView;

    @Override
    public int getLayout() {
        return R.layout.activity_fefund_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        ware_id = getIntent().getStringExtra("ware_id");
        onumber = getIntent().getStringExtra("onumber");
        initView();
        // initView runs first so that the progress is already attached to the scroll view when the
        // request starts.
        initData();
    }

    private void initData() {
        biz = new BaseNetDataBiz();
        String[] keys = {"app" , "class" , "sign" , "userid" ,"onumber" , "ware_id"};
        // Although APP, CLASS and SIGN are declared further down, they are constant fields, so
        // they already hold their values here; values pair with keys by index.
        String[] values = { APP , CLASS , SIGN , TApplication.user_id , onumber , ware_id};
        biz.getData(keys , values , this);
    }

    private void initView() {
        //加入等待的对话框
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Paired with the endProgress call at the top of handleMessage.
        setProgress(scrollView);

        refund_type = (TextView) findViewById(R.id.refund_type);//退款或者退货
        refund_time = (TextView) findViewById(R.id.refund_time);//退款时间
        refund_status = (TextView) findViewById(R.id.refund_status);//退款状态
        refund_status_remark = (TextView) findViewById(R.id.refund_status_remark);//原因

    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("售后处理");
    }

    private final String APP ="buy";
    private final String CLASS = "getrefund";
    private final String SIGN = "YOUR_GETREFUND_SIGN";

    @Override
    public void onResponse(Response response) {
        String json;
        if (response.isSuccessful()){
            try {
              json = response.body().string();
                JSONObject jsonObject = new JSONObject(json);
                int status = jsonObject.getInt("status");
                if (0 == status){
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject info = data.getJSONObject("info");
                    //获取到info中的信息
                    refund_type_name = info.getString("refund_type");
                    goodsstatus_name = info.getString("goodsstatus");
                    refund_reason_name = info.getString("refund_reason");
                    refund_price_name = info.getString("price");
                    refund_time_name = info.getString("hui_time");
                    refund_ctime_name = info.getString("c_time");
                    refund_status_name  = info.getString("refund_status");
                    refund_status_remark_name = info.getString("refund_remark");
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }catch (Exception e){
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        handler.sendEmptyMessage(1);
    }
    /**
     * Written on the response thread in onResponse and read on the main thread by the handler;
     * message 0 is posted only after all eight have been set.
     */
    private String refund_type_name;
    private String goodsstatus_name;
    private String refund_reason_name;
    private String refund_price_name;
    private String refund_time_name;
    private String refund_ctime_name;
    private String refund_status_name;
    private String refund_status_remark_name;
    /**
     * Created as a field during construction, so messages posted from the network callback are
     * handled on the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress ends for any message, before the switch on what; message 1 says the
            // detail could not be had.
            endProgress();
            switch (msg.what){
                case 0:
                    // The code fields are overwritten in place with display text; a code with no
                    // matching case keeps its raw value.
                    switch (refund_type_name){
                        case "1":
                            refund_type_name = "退款";
                            break;
                        case "2":
                            refund_type_name = "退款退货";
                            break;
                    }
                    switch (goodsstatus_name){
                        case "0"://未发货
                            goodsstatus_name = "未发货";
                            break;
                        case "1"://已发货
                            goodsstatus_name = "已发货";
                            break;
                    }
                    // Example: refund type "2", goods status "1", reason R and price 10 give
                    // "发起了退款退货申请。货物状态：已发货。退款原因：R。退款金额：￥10".
                    refund_type.setText("发起了"+refund_type_name+"申请。货物状态："+goodsstatus_name+"。退款原因："+refund_reason_name+"。退款金额：￥"+refund_price_name);
                    // Shows hui_time by default; for status "1" the creation time c_time replaces
                    // it.
                    refund_time.setText(refund_time_name);
                    //获取状态
                    switch (refund_status_name){
                        case "1"://退款申请中
                            refund_status_name = "退款审核中。";
                            refund_time.setText(refund_ctime_name);
                            break;
                        case "2"://审核通过
                            refund_status_name = "退款审核通过,正在退款,请稍等。";
                            break;
                        case "3"://拒绝退款申请
                            refund_status_name = "退款审核未通过。";
                            // The remark view is made visible only for status "3", and it then
                            // shows the refund remark.
                            refund_status_remark.setVisibility(View.VISIBLE);
                            refund_status_remark.setText(refund_status_remark_name);
                            break;
                        case "4":
                            refund_status_name = "退款成功。";
                            break;
                    }
                    refund_status.setText(refund_status_name);
                    break;
                case 1:
                    showToast("网络数据异常,请稍后访问");
                    break;
            }
        }
    };
}

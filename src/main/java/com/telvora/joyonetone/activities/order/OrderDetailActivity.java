/*
 * Shows one order's detail screen. initData sends the order-info request with the order number
 * from the intent. onResponse(Response) parses the reply with Gson into fields and posts message
 * 0, and the main-thread handler then fills the address block, the status-dependent buttons and
 * the item list. initView hides every status button first, so initViewText only has to show the
 * ones that apply, chosen by shipping status, then pay status, then trade status. Confirming
 * receipt and cancelling the order send further requests, and their replies only restyle the
 * matching buttons.
 */
package com.telvora.joyonetone.activities.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.PaymentActivity;
import com.telvora.joyonetone.activities.order.model.MyOrderOrders;
import com.telvora.joyonetone.activities.order.model.MyOrderRoot;
import com.telvora.joyonetone.adapter.order.MyOrderAdapter;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.overridge.MyGridLayoutManager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener,
        OnRecycleItemClickListener, NetRequestListener, BaseNetDataBiz.RequestListener {
    private RecyclerView order_detail;//订单列表
    private MyOrderAdapter adapter;//适配器
    /**
     * Filled by onResponse(Response) and handed to MyOrderAdapter when message 0 arrives; it is
     * cleared before each refill, so a repeated reply does not duplicate items.
     */
    private List<MyOrderOrders> orderses;//订单实体类
    private BaseNetDataBiz biz;//数据
    private MyGridLayoutManager manager;//列表展示方式
    private String onumber;//订单号
    private String AcceptStation;//物流描述信息
    private String AcceptTime;//物流更新时间
    private LinearLayout check_logistics;//物流地址
    /**
     * Compared with "0" (not shipped), "1" (shipped) and "2" (received) in initViewText; any other
     * value, including null, shows none of those branches' buttons.
     */
    private String shoping_status;//发货状态
    private String pay_status;//支付状态1是  0 否
    private String postage;//邮费
    private String total_last_money;//最后的总金额
    private TextView sure_money;//实付款
    private TextView logistics;//物流详情
    private View go_pay;//立即付款
    private TextView yunFei;//运费
    private TextView order_state;//订单状态
    private String trade_state;//交易状态
    private TextView close_state;//关闭状态
    private TextView refund_money;//退款详情
    private TextView view_logistics;//查看物流
    private String commodity_pic;//商品图片
    private TextView make_sure;//确认收货
    private TextView pay_again;//重新购买
    private TextView reminded_delivery;//提醒发货
    private String address_order;//收货地址
    private String name;//收货人
    private String phone;//收货人电话
    private TextView address;//收货地址
    private TextView person_name;//收货人
    private TextView phone_num;//收货人电话
    private TextView order_num;//订单编号
    private TextView create_time;//创建时间
    private String time;//时间
    private String remark;//买家留言
    private TextView remark_tv;
    private TextView jiaoYi_state;//交易状态
    private TextView shipping_status;
    /**
     * Created as a field while the activity is constructed, so handleMessage runs on the main
     * thread even though onResponse posts from the network callback. Only message 0 is handled;
     * messages 1 and 10 leave the screen with its layout text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // setViewText also replaces an empty remark with a placeholder; both calls
                    // only read fields that onResponse set before posting this message.
                    setViewText();
                    initViewText();
                    // A new adapter is built over the same orderses list each time message 0
                    // arrives.
                    adapter = new MyOrderAdapter(OrderDetailActivity.this, orderses, 1, OrderDetailActivity.this);
                    order_detail.setAdapter(adapter);
                    break;
            }
        }
    };

    private final String APP = "buy";
    private final String CLASS = "getordersinfo";
    private final String SIGN = "YOUR_GETORDERSINFO_SIGN";

    @Override
    public int getLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The request starts before initView finds the views; the reply reaches the views only
        // through the handler message, which the main thread handles after init returns, provided
        // init runs on the main thread.
        initData();
        initView();
        initListener();
    }

    private void initListener() {

    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("订单详情");
    }

    private void initData() {
        //从上一个页面获取onumber
        Intent intent = getIntent();
        // Sent as the request's order key, shown in order_num, and reused as the key for pay,
        // cancel, confirm and logistics.
        onumber = intent.getStringExtra("onumber");
        orderses = new ArrayList<>();
        //网络请求相关
        biz = new BaseNetDataBiz();
        // Keys and values are paired by index, so both arrays must stay the same length and order;
        // this request uses "userid" while setReach uses "user_id".
        String[] keys = {"app", "class", "sign", "userid", "onumber"};
        String[] values = {APP, CLASS, SIGN, TApplication.user_id, onumber};
        biz.getData(keys, values, this);
    }

    private void initView() {
        //订单具体信息相关
        order_detail = (RecyclerView) findViewById(R.id.order_detail);//订单详情
        manager = new MyGridLayoutManager(this, 1);
        order_detail.setLayoutManager(manager);

        jiaoYi_state = (TextView) findViewById(R.id.jiaoYi_state);//交易状态
        logistics = (TextView) findViewById(R.id.logistics);//物流信息公司
        shipping_status = (TextView) findViewById(R.id.shipping_status);//物流信息文字
        check_logistics = (LinearLayout) findViewById(R.id.check_logistics);//物流信息
        go_pay = findViewById(R.id.pay_state);//付款状态
        person_name = (TextView) findViewById(R.id.person_name);//姓名
        address = (TextView) findViewById(R.id.address);//地址
        phone_num = (TextView) findViewById(R.id.phone_num);//手机号
        order_num = (TextView) findViewById(R.id.order_num);//订单编号
        create_time = (TextView) findViewById(R.id.create_time);//创建时间
        yunFei = (TextView) findViewById(R.id.yunFei);//运费
        sure_money = (TextView) findViewById(R.id.sure_money);//实付款
        order_state = (TextView) findViewById(R.id.order_state);//订单状态
        refund_money = (TextView) findViewById(R.id.refund_money);//维权详情
        pay_again = (TextView) findViewById(R.id.pay_again);//重新购买
        view_logistics = (TextView) findViewById(R.id.view_logistics);//查看物流
        reminded_delivery = (TextView) findViewById(R.id.reminded_delivery);//提醒发货
        remark_tv = (TextView) findViewById(R.id.remark);//买家留言
        make_sure = (TextView) findViewById(R.id.make_sure);//确认收货
        close_state = (TextView) findViewById(R.id.close_state);//关闭订单
        // 初始化视图控件的操作,先把所有的可变控件设置为隐藏
        order_state.setVisibility(View.GONE);
        close_state.setVisibility(View.GONE);
        refund_money.setVisibility(View.GONE);
        make_sure.setVisibility(View.GONE);
        pay_again.setVisibility(View.GONE);
        view_logistics.setVisibility(View.GONE);
        reminded_delivery.setVisibility(View.GONE);
        //设置其监听
        setListener();
    }

    private void initViewText() {
        /*根据订单交易状态设置其状态显示文字*/
        if ("0".equals(shoping_status)) {//未发货的
            if ("0".equals(pay_status)) {//代付款或已取消
                jiaoYi_state.setText("未支付订单");
                order_state.setVisibility(View.VISIBLE);
                if ("2".equals(trade_state)) {
                    order_state.setText("订单已关闭");
                    // The view stays visible but its text is drawn in the transparent color and it
                    // is disabled, so its pay-now listener cannot fire.
                    order_state.setTextColor(getResources().getColor(R.color.transparent));
                    order_state.setEnabled(false);
                } else {
                    close_state.setVisibility(View.VISIBLE);
                }
            } else {//已付款，待发货
                jiaoYi_state.setText("未发货");
                reminded_delivery.setVisibility(View.VISIBLE);

            }
        } else if ("1".equals(shoping_status)) {//待收货（已发货)
            jiaoYi_state.setText("未收货");
            view_logistics.setVisibility(View.VISIBLE);
            make_sure.setVisibility(View.VISIBLE);
        } else if ("2".equals(shoping_status)) {//已收货,重新购买
            jiaoYi_state.setText("已签收");
            pay_again.setVisibility(View.VISIBLE);
        }
        //获取价格和运费
        yunFei.setText("￥" + postage);//获取运费
        sure_money.setText("￥" + total_last_money);//获取实际价格
        // With no logistics description, the status text is hidden by the transparent color and
        // the logistics row is disabled, so its click listener, which does no emptiness check of
        // its own, cannot open the logistics page. Otherwise the description and its update time
        // are shown on two lines.
        if (TextUtils.isEmpty(AcceptStation)) {
            shipping_status.setTextColor(getResources().getColor(R.color.transparent));
            check_logistics.setEnabled(false);
        } else {
            logistics.setText(AcceptStation + "\n" + AcceptTime);
        }
    }

    private void setViewText() {
        //设置收货地址等等
        address.setText(address_order);
        person_name.setText(name);
        phone_num.setText(phone);
        order_num.setText(onumber);
        create_time.setText(time);
        // Overwrites the remark field itself; TextUtils.isEmpty treats both null and "" as empty.
        if(TextUtils.isEmpty(remark)){
            remark = "暂无买家留言";
        }
        remark_tv.setText(remark);
    }

    private void setListener() {
        //设置立即付款
        order_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到支付页面
                startActivity(OrderDetailActivity.this, PaymentActivity.class, new String[]{"order_list", "money"}, new String[]{onumber, total_last_money});
            }
        });
        //查看物流
        view_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断物流信息是否为空
                if (TextUtils.isEmpty(AcceptStation)) {
                    showToast("暂时还没有物流信息");
                } else {
                    // The order number is passed under the key "expNo", together with the first
                    // item's picture taken in onResponse.
                    startActivity(OrderDetailActivity.this, LogisticsInformationActivity.class, new String[]{"expNo", "commodity_pic"}, new String[]{onumber, commodity_pic});
                }
            }
        });
        //确认收货
        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出确认收货对话框
                makeSureDialog();
            }
        });
        //提醒发货
        reminded_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("卖家有收到提醒,请耐心等待。");

            }
        });
        ///关闭交易
        close_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //网络请求关闭订单
                cancelOrder();
            }
        });
        //点击查看物流信息
        check_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转物流信息
                startActivity(OrderDetailActivity.this, LogisticsInformationActivity.class, new String[]{"expNo", "commodity_pic"}, new String[]{onumber, commodity_pic});
            }
        });
        //重新购买
        pay_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("暂时还未开放,请重新添加订单");
            }
        });
    }

    /**
     * 构建确认收货的对话框，判断是否确认收货
     */

    public void makeSureDialog() {
        // The dialog uses the exit_app layout; only its dismiss and commit buttons are wired here.
        final AlertDialog dialog = new AlertDialog.Builder(OrderDetailActivity.this, R.style.color_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        // Called last, setCancelable(false) stops the back key from closing the dialog.
        dialog.setCancelable(false);
        // The custom content is set after show(), so it replaces the content AlertDialog installs
        // while it is being shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.exit_app);
        TextView tv = (TextView) window.findViewById(R.id.content);
        tv.setText("您确认收到货了么?");
        window.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining also closes this detail screen, not just the dialog.
                finish();
            }
        });
        window.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行网络请求
                setReach();
                dialog.dismiss();
            }
        });
    }

    /**
     * 构造确认收货的网络请求
     */
    private final String APP_REACH = "buy";
    private final String CLASS_REACH = "confirm";
    private final String SIGN_REACH = "YOUR_CONFIRM_SIGN";

    private void setReach() {
        // The loading indicator started here is ended in onResponse(Model) only on the status 0
        // path.
        showLoading();
        // Unlike the other requests, this BaseNetDataBiz is built on the activity and called
        // through getMainThread with the tag "REACH_TAG".
        BaseNetDataBiz biz = new BaseNetDataBiz(this);
        String[] keys = {"app", "class", "sign", "onumber", "user_id"};
        String[] values = {APP_REACH, CLASS_REACH, SIGN_REACH, onumber, TApplication.user_id};
        biz.getMainThread(keys, values, "REACH_TAG");//收货成功
    }

    private final String APP_CANCLE = "buy";
    private final String CLASS_CANCLE = "cancelorders";
    private final String SIGN_CANCLE = "YOUR_CANCELORDERS_SIGN";

    /**
     * 取消订单
     */
    private void cancelOrder() {
        String[] keys = {"app", "class", "sign", "userid", "onumber"};
        String[] values = {APP_CANCLE, CLASS_CANCLE, SIGN_CANCLE, TApplication.user_id, onumber};
        BaseNetDataBiz biz = new BaseNetDataBiz();
        // The reply comes to this anonymous listener, not to the activity's onResponse(Response).
        biz.getData(keys, values, new NetRequestListener() {
            @Override
            public void onResponse(Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    int status = jsonObject.getInt("status");
                    // On status 0 the server's data.info text becomes both the toast and the close
                    // button's label. A non-zero status, a JSON or read error, or a failed request
                    // leaves the buttons as they were.
                    if (status == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        final String info = data.getString("info");
                        // The view changes are moved to the main thread with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(info);
                                order_state.setEnabled(false);
                                order_state.setTextColor(getResources().getColor(R.color.transparent_gray));
                                close_state.setText(info);
                                close_state.setEnabled(false);
                                close_state.setTextColor(getResources().getColor(R.color.transparent_gray));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void onResponse(Response response) {
        // Unsuccessful HTTP responses are dropped without a message, so the screen keeps its
        // layout text.
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                String json = response.body().string();
                MyOrderRoot orderRoot = gson.fromJson(json, MyOrderRoot.class);
                orderses.clear();
                List<MyOrderOrders> orders = orderRoot.getData().getOrders();
                for (MyOrderOrders myOrderOrders : orders) {
                    orderses.add(myOrderOrders);
                }
                AcceptTime = orderRoot.getData().getAcceptTime();//更新时间
                AcceptStation = orderRoot.getData().getAcceptStation();//更新物流信息描述
                // Every header field below is taken from the first order in the list.
                MyOrderOrders myOrderOrders = orders.get(0);
                shoping_status = myOrderOrders.getShipping_status();//取得的发货状态
                pay_status = myOrderOrders.getPay_status();//取得支付状态
                postage = myOrderOrders.getPostage();//获得邮费
                total_last_money = myOrderOrders.getT_price();//获取总的金额
                trade_state = myOrderOrders.getTrade_stutus();
                //收货地址
                address_order = myOrderOrders.getProvince() + myOrderOrders.getCity() + myOrderOrders.getDistrict() + myOrderOrders.getAddress();
                //收货人
                name = myOrderOrders.getFullname();
                phone = myOrderOrders.getMobile();
                time = myOrderOrders.getC_time();
                remark  = myOrderOrders.getRemark();
                //商品图片
                commodity_pic = myOrderOrders.getList().get(0).getLit_pic();
                if (orderses.size() == 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                // Any exception while parsing or reading fields, such as a missing data object,
                // ends here and posts message 10.
                handler.sendEmptyMessage(10);
            }
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onResponse(BaseNetDataBiz.Model data) {
        String json = data.getJson();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            // On status 0 the confirm button turns into a grayed, non-clickable "收货成功" label; any
            // other status changes nothing on screen.
            if (status == 0) {//表示收货成功
                make_sure.setText("收货成功");
                make_sure.setClickable(false);
                make_sure.setTextColor(getResources().getColor(R.color.transparent_gray));
                endLoading();
                showToast("收货成功!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnFailure(Request request, IOException e) {

    }
}

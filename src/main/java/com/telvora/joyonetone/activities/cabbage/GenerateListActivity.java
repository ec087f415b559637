/*
 * Shows the order preview for the cart grouped by shop title, lets the user pick another delivery
 * address, and submits the orders. analytic parses the "order_list" extra into root, totalLists
 * and address_id. initData flattens totalLists into shopes, shopNames and statement_map, the same
 * instances the GenerateAdapter holds, and sizes the static remark array to one slot per
 * StatementShops. Choosing an address starts DeliveryAddressActivity for a result, and a result
 * with change true re-parses and refills those collections in place. Paying builds a
 * CommitOrderRoot that reads remark in the same shop order, posts submitorders, and opens
 * PaymentActivity with the joined order ids and the total.
 */
package com.telvora.joyonetone.activities.cabbage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.adapter.GenerateAdapter;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CommitOrderDetailList;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CommitOrderList;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CommitOrderRoot;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CommitOrderShops;
import com.telvora.joyonetone.activities.cabbage.model.commodity.PayOrderRoot;
import com.telvora.joyonetone.activities.cabbage.model.commodity.StatementList;
import com.telvora.joyonetone.activities.cabbage.model.commodity.StatementRoot;
import com.telvora.joyonetone.activities.cabbage.model.commodity.StatementShops;
import com.telvora.joyonetone.activities.cabbage.model.commodity.StatementTotalList;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.sch.rfview.DividerItemDecoration;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenerateListActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView generate_expand;
    private TextView total_money;
    private GenerateAdapter adapter;
    private LinearLayoutManager manager;
    private List<StatementList> statementLists;
    private List<StatementShops> shopes;
    private Map<String, List<StatementList>> statement_map;
    private List<String> shopNames;
    /**
     * Holds one remark per StatementShops, in the order initData adds shops to shopes;
     * getCommitOrderRoot reads it in that same order. Slots never filled stay null and are sent as
     * null remarks.
     */
    public static String[] remark;
    private TextView go_pay;
    /**
     * Cursor into remark while the commit body is built.
     */
    private int index = 0;
    private LinearLayout choose_address;
    private TextView address_name;
    private TextView name;
    private TextView phone_num;
    private List<StatementTotalList> totalLists;
    private String order_list;
    private Gson gson;
    private StatementRoot root;
    private String address_id;
    private String json_up;
    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    private final int REQUEST_ADDRESS = 100;

    @Override
    public int getLayout() {
        return R.layout.activity_generate_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        gson = new Gson();
        // analytic must come before initView, because initView reads root and totalLists.
        analytic();
        initView();
    }

    private void analytic() {
        order_list = getIntent().getStringExtra("order_list");
        json_up = getIntent().getStringExtra("json");
        root = gson.fromJson(order_list, StatementRoot.class);
        totalLists = root.getData().getList();
        address_id = root.getData().getAddr_info().getId();
    }

    /**
     * Same parse as analytic, but from the picker's result intent; it replaces root, totalLists,
     * address_id and json_up, so the next submission uses the new address.
     */
    private void analyticAgain(Intent data) {
        order_list = data.getStringExtra("order_list");
        json_up = data.getStringExtra("json");
        root = gson.fromJson(order_list, StatementRoot.class);
        totalLists = root.getData().getList();
        address_id = root.getData().getAddr_info().getId();
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("购物清单");
    }

    private void initView() {
        generate_expand = (RecyclerView) findViewById(R.id.generate_expand);
        total_money = (TextView) findViewById(R.id.total_money);
        manager = new LinearLayoutManager(this);
        generate_expand.setLayoutManager(manager);
        shopes = new ArrayList<>();
        statement_map = new HashMap<>();
        shopNames = new ArrayList<>();
        // The collections are filled before the adapter is created, and later refills reuse these
        // same instances so notifyDataSetChanged is enough.
        initData();
        adapter = new GenerateAdapter(this, statement_map, shopes, shopNames);
        generate_expand.setAdapter(adapter);
        generate_expand.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, false));
        go_pay = (TextView) findViewById(R.id.go_pay);
        choose_address = (LinearLayout) findViewById(R.id.choose_address);
        address_name = (TextView) findViewById(R.id.address_name);
        name= (TextView) findViewById(R.id.name);
        phone_num= (TextView) findViewById(R.id.phone_num);
        setData();
        go_pay.setOnClickListener(this);
        choose_address.setOnClickListener(this);
        total_money.setText("￥" + root.getData().getSum_total());
    }

    private void setData() {
        // An empty address text means no address is set, so a prompt replaces it and the name and
        // phone views are hidden; onClick checks address_id separately before paying.
        if(TextUtils.isEmpty(root.getData().getAddr_info().getAddress())) {
            address_name.setText("点击添加收货地址");
            name.setVisibility(View.GONE);
            phone_num.setVisibility(View.GONE);
        }else{
            name.setVisibility(View.VISIBLE);
            phone_num.setVisibility(View.VISIBLE);
            address_name.setText(root.getData().getAddr_info().getAddress());
            name.setText(root.getData().getAddr_info().getFullname());
            phone_num.setText(root.getData().getAddr_info().getMobile());
        }
    }

    private void initData() {
        // statement_map is not cleared; put replaces the value for each title that is present
        // again.
        shopNames.clear();
        shopes.clear();
        for (StatementTotalList totalList : totalLists) {
            // Each title gets a fresh list holding the items of all its shops; a title with two
            // shops of 2 and 3 items maps to 5 items while shopes gains 2 entries.
            statementLists = new ArrayList<>();
            for (StatementShops shops : totalList.getShops()) {
                for (StatementList list : shops.getList()) {
                    statementLists.add(list);
                }
               shopes.add(shops);
            }
            shopNames.add(totalList.getTitle());
            // With a repeated title the later list replaces the earlier one in the map, while
            // shopNames holds the title twice.
            statement_map.put(totalList.getTitle(), statementLists);

        }
        // Recreated on every refill, so remarks entered earlier are dropped; its length equals
        // shopes.size(), which getCommitOrderRoot walks with index.
        remark = new String[shopes.size()];
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_address:
                Intent intent = new Intent(this,DeliveryAddressActivity.class);
                // The cart payload goes along so the picker can resend it together with the chosen
                // address id.
                intent.putExtra("json",json_up);
                startActivityForResult(intent,REQUEST_ADDRESS);
                break;
            case R.id.go_pay:
                // address_id comes from addr_info in the preview; if it is empty or null,
                // submission stops with a toast.
                if(TextUtils.isEmpty(address_id)){
                    showToast("请先添加地址");
                    break;
                }
                generateList();
                break;
            default:
                break;
        }
    }

    private void generateList() {
        // TAG is set here and passed with the request in sendData.
        TAG = NetShoppingCarActivity.class.getSimpleName();
        Gson gson = new Gson();
        CommitOrderRoot commitOrderRoot = getCommitOrderRoot();
        String json = gson.toJson(commitOrderRoot);
         sendData(gson,json);
    }

    private void sendData(final Gson gson,final String json) {
        BaseNetDataBiz biz = new BaseNetDataBiz();
        String[] keys = new String[]{"app", "class", "sign", "info"};
        // info carries the whole serialized CommitOrderRoot.
        String[] values = new String[]{"buy","submitorders", "YOUR_SUBMITORDERS_SIGN",json};
        biz.getData(keys, values,TAG,new NetRequestListener() {
            @Override
            public void onResponse(Response response) {
                if(response.isSuccessful()){
                    StringBuilder builder = new StringBuilder();
                    String json_list;
                    try {
                        json_list = response.body().string();
                        PayOrderRoot root = gson.fromJson(json_list,PayOrderRoot.class);
                        // Order ids are joined with commas and the trailing comma is removed, for
                        // example ["12","15"] becomes "12,15". If no ids come back, nothing
                        // further happens; a reply without data (an error status) is a failure.
                        for(String order : root.getData().getOrders()) {
                            builder.append(order + ",");
                        }
                        String order_list = builder.toString();
                        if(!TextUtils.isEmpty(order_list)) {
                            if(order_list.lastIndexOf(",") == order_list.length() - 1) {
                                order_list = order_list.substring(0, order_list.length() - 1);
                            }
                            final String money = String.valueOf(root.getData().getSum_total());
                            final String finalOrder_list = order_list;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(GenerateListActivity.this, PaymentActivity.class, new String[]{"order_list", "money"}, new String[]{finalOrder_list,money});
                                    // Finishing here means backing out of payment skips this
                                    // preview.
                                    finish();
                                }
                            });
                        }
                    } catch (Exception e) {
                        failed();
                    }
                } else {
                    failed();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                failed();
            }

            // The toast is shown on the UI thread because this is called from the network
            // callbacks.
            private void failed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("提交失败,请稍后再试");
                    }
                });
            }
        });
    }

    @NonNull
    private CommitOrderRoot getCommitOrderRoot() {
        // index advances once per StatementShops, as remark[] has one slot each. It is reset so
        // each submission starts reading at remark[0].
        index = 0;
        CommitOrderRoot  commitOrderRoot = new CommitOrderRoot();
        // The user id is read from the static field on TApplication.
        commitOrderRoot.setUserid(TApplication.user_id);
        commitOrderRoot.setAddress_id(address_id);
        List<CommitOrderList> commitOrderLists  = new ArrayList<>();
        for(StatementTotalList totalList : totalLists){
            List<CommitOrderShops> commitOrderShopses = new ArrayList<>();
            CommitOrderList commitOrderList = new CommitOrderList();
            // Each StatementTotalList becomes one CommitOrderList keyed by shop_id, and each of
            // its StatementShops becomes one CommitOrderShops with its flagship value and remark.
            commitOrderList.setShop_id(totalList.getShop_id());
            for(StatementShops shops : totalList.getShops()){
                CommitOrderShops commitOrderShops = new CommitOrderShops();
                commitOrderShops.setFlagship(shops.getFlagship());
                // Uses the same nested order as initData; for two titles with 2 and 1 shops this
                // reads remark[0], remark[1] and remark[2], matching remark.length of 3.
                commitOrderShops.setRemark(remark[index++]);
                List<CommitOrderDetailList> commitOrderDetailLists = new ArrayList<>();
                for(StatementList list : shops.getList()) {
                    CommitOrderDetailList detailList = new CommitOrderDetailList();
                    // Only the selected size and ware id are sent for each item.
                    detailList.setSel_size(list.getSel_size());
                    detailList.setWare_id(list.getWare_id());
                    commitOrderDetailLists.add(detailList);
                }
                commitOrderShops.setList(commitOrderDetailLists);
                commitOrderShopses.add(commitOrderShops);
            }
            commitOrderList.setShops(commitOrderShopses);
            commitOrderLists.add(commitOrderList);
        }
        commitOrderRoot.setList(commitOrderLists);
        return commitOrderRoot;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
            // A result with change false, from the picker's Up button, keeps the current preview.
            if(data.getBooleanExtra("change",false)){
               analyticAgain(data);
               initData();
               setData();
                // analyticAgain has already replaced totalLists and initData has refilled the
                // shared collections, so the adapter only needs to redraw.
                adapter.notifyDataSetChanged();
                total_money.setText("￥" + root.getData().getSum_total());
           }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static array so it does not outlive this screen.
        remark = null;
    }
}

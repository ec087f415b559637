/*
 * Shows the user's saved delivery addresses and lets them add or edit one. When the screen is
 * opened during checkout, tapping an address turns into an order-preview request, and the reply is
 * handed back to the caller. init reads the "json" cart payload and the "mine" flag, then
 * GetAddressBiz fetches the addresses with this activity as the NetRequestListener. onResponse
 * parses the reply and posts the refill of addressLists to the main thread, and the handler
 * switches between the list and the empty text. Up returns RESULT_OK with "change" false, and a
 * successful address pick returns it with "change" true.
 */
package com.telvora.joyonetone.activities.cabbage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.order.biz.GetAddressBiz;
import com.telvora.joyonetone.activities.order.model.AddressList;
import com.telvora.joyonetone.activities.order.model.AddressRoot;
import com.telvora.joyonetone.adapter.order.DeliveryAddressAdapter;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressActivity extends BaseActivity implements View.OnClickListener, NetRequestListener, OnRecycleItemClickListener,DeliveryAddressAdapter.EditClickListener {


    private TextView have_no_address;
    private RecyclerView delivery_recycle;
    private LinearLayoutManager manager;
    /**
     * The one list instance the adapter was built with; it is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current contents.
     */
    private List<AddressList> addressLists;
    private DeliveryAddressAdapter adapter;
    private GetAddressBiz biz;
    private LinearLayout new_address;
    /**
     * The cart payload from the "json" extra; it is sent unchanged as "info" in submitcartware and
     * handed back in the result intent.
     */
    private String json_up;
    /**
     * Network callbacks are handed to this handler as message codes: 0 shows the filled list, 1
     * shows the no-address text, 5 ends the waiting and shows a toast for a parse or network
     * failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    endProgress();
                    delivery_recycle.setVisibility(View.VISIBLE);
                    have_no_address.setVisibility(View.GONE);
                    if (adapter != null) {
                        // By the time this message arrives, addressLists has already been replaced
                        // on the main thread, so this only redraws the rows.
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    endProgress();
                    have_no_address.setVisibility(View.VISIBLE);
                    delivery_recycle.setVisibility(View.GONE);
                    break;

                case 5:
                    endProgress();
                    // Both the address fetch and the address-tap request fail into this case, so
                    // it ends the list progress and the loading dialog alike.
                    endLoading();
                    showToast("网络数据异常,请稍后访问");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * init overwrites this default with the "mine" extra, which is null when the caller did not
     * set it.
     */
    private String from_mine = "false";

    @Override
    public int getLayout() {
        return R.layout.activity_delivery_address;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        json_up = getIntent().getStringExtra("json");
       from_mine = getIntent().getStringExtra("mine");
        biz  = new GetAddressBiz();
        // initView must run first: it creates addressLists and the adapter that the fetch response
        // writes into and notifies.
        initView();
        initData();
        setListener();
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("收货地址");
    }

    private void initData() {
       biz.getMyAddress(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when returning from AddressChangeActivity after adding or editing an address, so
        // the list is fetched again under a progress view.
        setProgress(delivery_recycle);
        initData();
    }

    private void setListener() {
        new_address.setOnClickListener(this);
    }

    private void initView() {
        addressLists = new ArrayList<>();
        have_no_address = (TextView) findViewById(R.id.have_no_address);
        delivery_recycle = (RecyclerView) findViewById(R.id.delivery_recycle);
        setProgress(delivery_recycle);
        manager = new LinearLayoutManager(this);
        delivery_recycle.setLayoutManager(manager);
        adapter = new DeliveryAddressAdapter(this, addressLists, this,this);
        delivery_recycle.setAdapter(adapter);
        new_address = (LinearLayout) findViewById(R.id.new_address);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_address:
                startActivity(this, AddressChangeActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                String json = response.body().string();
               AddressRoot root = gson.fromJson(json,AddressRoot.class);
                // Only status 0 is handled; any other status leaves the screen as it was.
                if (root.getStatus() == 0) {
                    // A copy is made here off the adapter's list, so only the posted Runnable
                    // touches addressLists.
                    final List<AddressList> lists = new ArrayList<>(root.getData().getList());
                    // Cleared and refilled in place because the adapter was built around this same
                    // List instance; on the main thread, where the list reads it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            addressLists.clear();
                            for (AddressList addressList : lists) {
                                addressLists.add(addressList);
                            }
                            if (addressLists.size() == 0) {
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(5);
            }
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A null or "false" value counts as checkout mode; only the exact string "true" turns row
        // taps off, while editing through editClick still works.
        if(!"true".equals(from_mine)){
            showLoading();
            // position indexes addressLists, the same list the adapter displays.
            inputOrderList(json_up,addressLists.get(position).getId());
        }
    }

    private void inputOrderList(final String json, final String address_id) {
        BaseNetDataBiz biz = new BaseNetDataBiz();
        // keys and values are parallel arrays paired by index, so address_id goes out as the fifth
        // parameter.
        String[] keys = new String[]{"app", "class", "sign", "info","address_id"};
        String[] values = new String[]{"buy", "submitcartware", "YOUR_SUBMITCARTWARE_SIGN", json, address_id};
        biz.getData(keys, values, new NetRequestListener() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    final String json_list;
                    try {
                        json_list = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                endLoading();
                                // The intent is never started; it only carries the result data,
                                // and the caller reads order_list, json and change in its
                                // onActivityResult.
                                Intent intent  = new Intent(DeliveryAddressActivity.this, GenerateListActivity.class);
                                intent.putExtra("order_list",json_list);
                                intent.putExtra("json",json);
                                intent.putExtra("change",true);
                                setResult(RESULT_OK,intent);
                                Log.e("address_id是多少",json_list);
                                finish();
                            }
                        });

                    } catch (Exception e) {
                        handler.sendEmptyMessage(5);
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(5);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent intent = new Intent();
                // change false tells the caller to keep its current preview instead of re-parsing.
                intent.putExtra("change",false);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void editClick(int position) {
        Bundle bundle = new Bundle();
        // putSerializable requires AddressList to be Serializable; the edit screen receives it
        // under the key "address".
        bundle.putSerializable("address",addressLists.get(position));
        startActivity(this,bundle,"address", AddressChangeActivity.class);
    }
}

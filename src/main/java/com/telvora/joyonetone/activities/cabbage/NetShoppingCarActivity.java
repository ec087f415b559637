/*
 * Shows the signed-in user's shopping cart as an expandable list, with one group per shop and that
 * shop's wares as children. The list loads through GetShopCarListBiz with this activity as the
 * listener. onResponse parses the reply off the main thread, swaps the result into commodities_up
 * on the main thread, and then sends handler code 0, which builds a fresh NetShopExpandableAdapter
 * in updateState. The adapter reports selection changes back through check() and ware taps through
 * itemClick. The bottom button's text decides whether a tap submits the selected wares as an order
 * list or removes them from the cart.
 */
package com.telvora.joyonetone.activities.cabbage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.cabbage.adapter.NetShopExpandableAdapter;
import com.telvora.joyonetone.activities.cabbage.biz.GetShopCarListBiz;
import com.telvora.joyonetone.activities.cabbage.model.commodity.NewShopCarList;
import com.telvora.joyonetone.activities.cabbage.model.commodity.NewShopCarRoot;
import com.telvora.joyonetone.activities.cabbage.model.commodity.NewShopCarShops;
import com.telvora.joyonetone.activities.cabbage.model.commodity.NewShopCarUp;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetShoppingCarActivity extends BaseActivity implements View.OnClickListener, NetShopExpandableAdapter.OnOrderCheckListener, NetShopExpandableAdapter.OnExpandableItemClick, NetRequestListener {

    /**
     * generate_list is one button with two jobs. onClick reads its current text: "生成清单" submits an
     * order and "移除购物车" removes wares. checkIsEdit is the only place that switches that text.
     */
    private TextView count_record, generate_list;
    private LinearLayout check_all;
    private ImageView make_all_sel;

    private ExpandableListView expand_netShop;

    private NewShopCarRoot root;
    private List<NewShopCarList> cabbageLists;
    private GetShopCarListBiz biz;
    /**
     * This map instance is created once in initView and is never replaced; only its contents are
     * swapped, on the main thread. Every click handler checks whether it is empty before touching
     * adapter, because adapter exists only after a non-empty load.
     */
    private Map<String, List<NewShopCarList>> commodities_up;
    private NetShopExpandableAdapter adapter;

    private View have_noData;
    /**
     * Set after a removal in edit mode. The next updateState then passes true to notifyItemChange
     * on the newly built adapter, the same call that entering edit mode makes, and clears the
     * flag.
     */
    private boolean need_update;

    /**
     * Runs on the main thread. onResponse parses on the network thread, refills commodities_up on
     * the main thread and then posts code 0 here, so all view work happens after parsing finishes.
     * Code 5 is a failed load or submission.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    endLoading();
                    endProgress();
                    updateState(commodities_up);
                    break;
                case 5:
                    endLoading();
                    endProgress();
                    showToast("网络数据异常,请稍后访问");
            }
        }
    };

    /**
     * Each load builds a new adapter, so selections from the last adapter are not carried over. An
     * empty map shows the no-data view and leaves any old adapter in place.
     */
    private void updateState(Map<String, List<NewShopCarList>> commodities) {

        if (commodities.size() == 0) {
            expand_netShop.setVisibility(View.GONE);
            have_noData.setVisibility(View.VISIBLE);
        } else {
            expand_netShop.setVisibility(View.VISIBLE);
            have_noData.setVisibility(View.GONE);
            adapter = new NetShopExpandableAdapter(commodities, this, this);
            expand_netShop.setAdapter(adapter);

            // Group positions run from 0 to size-1, one per shop key. They are expanded here and
            // stay open, because the group click listener in initView blocks collapsing.
            for (int i = 0; i < commodities.size(); i++) {
                expand_netShop.expandGroup(i);
            }

            if (need_update) {
                adapter.notifyItemChange(true);
                for (int i = 0; i < commodities.size(); i++) {
                    expand_netShop.expandGroup(i);
                }
            }

            need_update = false;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_net_shop;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        initData();
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("购物车");
    }

    private void initData() {
        biz = new GetShopCarListBiz();
        biz.getShopCarList(this);
    }

    /**
     * Back from the order flow (or a detail page) the cart is loaded again, as ordered wares have
     * left it on the server; the new adapter starts with nothing selected.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        count_record.setText("(0)");
        make_all_sel.setImageResource(R.mipmap.market_unsel);
        initData();
    }

    private void initView() {
        commodities_up = new HashMap<>();
        expand_netShop = (ExpandableListView) findViewById(R.id.expand_netShop);
        generate_list = (TextView) findViewById(R.id.generate_list);
        generate_list.setOnClickListener(this);
        // Returning true consumes the tap on a shop header, so a group can never be collapsed by
        // the user.
        expand_netShop.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });

        count_record = (TextView) findViewById(R.id.count_record);
        check_all = (LinearLayout) findViewById(R.id.check_all);
        make_all_sel = (ImageView) findViewById(R.id.make_all_sel);
        check_all.setOnClickListener(this);
        count_record.setText("(0)");

        have_noData = findViewById(R.id.have_noData);
        have_noData.setVisibility(View.GONE);

        setProgress(expand_netShop);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_all:
                if (commodities_up.size() != 0) {
                    // Works as a toggle: when the adapter's selAllSize equals its selAllShopSize,
                    // everything is cleared with removeAllOrder; otherwise addToOrder is called.
                    if (adapter.selAllSize() == adapter.selAllShopSize()) {
                        adapter.removeAllOrder();
                    } else {
                        adapter.addToOrder();
                    }
                } else {
                    showToast("没有数据,不要点我啦~~~");
                }
                break;
            case R.id.generate_list:
                if ("生成清单".equals(generate_list.getText().toString())) {
                    if (commodities_up.size() != 0) {
                        // geneList returns null when nothing is selected, and the user is asked to
                        // pick wares first; any other value is sent to the server as the "info"
                        // parameter.
                        String json_list = adapter.geneList();
                        if (json_list == null) {
                            showToast("请先选择需要购买的商品!");
                        } else {
                            inputOrderList(json_list);
                        }
                    } else {
                        showToast("没有数据,不要点我啦~~~");
                    }
                } else {
                    if (commodities_up.size() != 0) {
                        // need_update is set only after removeFromShopCar is called, so the edit
                        // state is reapplied only if a later updateState runs.
                        adapter.removeFromShopCar(this, true);
                        need_update = true;
                    } else {
                        showToast("没有数据,不要点我啦~~~");
                    }
                }
                break;
        }
    }

    /**
     * Posts the selected-wares JSON through BaseNetDataBiz as four parallel key/value pairs,
     * matched by index. Any failure goes to handler code 5, which ends the loading state and shows
     * a toast.
     */
    private void inputOrderList(final String json) {
        showLoading();
        BaseNetDataBiz biz = new BaseNetDataBiz();
        String[] keys = new String[]{"app", "class", "sign", "info"};
        String[] values = new String[]{"buy", "submitcartware", "YOUR_SIGN", json};

        biz.getData(keys, values, new NetRequestListener() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is read here on the network thread; only starting the next
                        // screen is moved to the UI thread.
                        final String json_list = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                endLoading();
                                // GenerateListActivity receives the server's reply as "order_list"
                                // and the JSON that was submitted as "json".
                                startActivity(NetShoppingCarActivity.this, GenerateListActivity.class, new String[]{"order_list", "json"}, new String[]{json_list, json});
                            }
                        });

                    } catch (Exception e) {
                        handler.sendEmptyMessage(5);
                    }
                } else {
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(5);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wel, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit:
                checkIsEdit(item, commodities_up);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches between normal and edit mode by the item's current title. It also swaps the bottom
     * button's text so onClick picks the matching action, then calls notifyItemChange with the new
     * mode and expands the groups again.
     */
    private void checkIsEdit(MenuItem item, Map<String, List<NewShopCarList>> newShopCarLists) {
        if (newShopCarLists.size() != 0) {
            if ("编辑".equals(item.getTitle().toString())) {
                item.setTitle("完成");
                generate_list.setText("移除购物车");
                adapter.notifyItemChange(true);
                for (int i = 0; i < newShopCarLists.size(); i++) {
                    expand_netShop.expandGroup(i);
                }
            } else {
                item.setTitle("编辑");
                generate_list.setText("生成清单");
                adapter.notifyItemChange(false);
                for (int i = 0; i < newShopCarLists.size(); i++) {
                    expand_netShop.expandGroup(i);
                }
            }
        } else {
            showToast("没有数据,不要点我啦~~~");
        }
    }

    /**
     * Called by the adapter after its selection changes. It redraws the list, shows the no-data
     * view when the map is empty, updates the "(n)" count, and sets the check-all icon.
     */
    @Override
    public void check() {
        adapter.notifyDataSetChanged();

        if (commodities_up.size() != 0) {
            for (int i = 0; i < commodities_up.size(); i++) {
                expand_netShop.expandGroup(i);
            }
        } else {
            have_noData.setVisibility(View.VISIBLE);
            expand_netShop.setVisibility(View.GONE);
        }
        count_record.setText("(" + adapter.selAllSize() + ")");
        // The all-selected icon appears only when every ware is selected and the cart is not
        // empty. For example, 3 wares across 2 shops with 3 selected shows it, while 0 wares with
        // 0 selected does not.
        if (ShopCarSize() == adapter.selAllSize() && ShopCarSize() != 0) {
            make_all_sel.setImageResource(R.mipmap.marcket_sel);
        } else {
            make_all_sel.setImageResource(R.mipmap.market_unsel);
        }
    }

    /**
     * Counts wares, not shops. For example, shop A with 2 wares and shop B with 1 ware gives 3.
     */
    public int ShopCarSize() {
        int i = 0;
        for (String shopName : commodities_up.keySet()) {
            i += commodities_up.get(shopName).size();
        }
        return i;
    }

    /**
     * Opens the detail page for one ware. Coming back from it triggers onRestart, which reloads
     * the cart.
     */
    @Override
    public void itemClick(String content_id, boolean is_online) {
        Intent intent = new Intent(this, CommodityDetailActivity.class);
        intent.putExtra("content_id",content_id);
        startActivity(intent);
    }

    /**
     * Called on the network thread. It parses into a new map, which replaces the contents of
     * commodities_up on the main thread, where the list reads it, so a reload replaces the old
     * data. If two entries share a shop_name, the later one overwrites the earlier.
     */
    @Override
    public void onResponse(Response response) {
        // Unlike inputOrderList, an unsuccessful status here sends no handler message. Parse
        // errors and failures of the data shape, caught below, send code 5.
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                String json = response.body().string();
                root = gson.fromJson(json, NewShopCarRoot.class);
                final Map<String, List<NewShopCarList>> ups = new HashMap<>();
                // Each top-level entry's shops are flattened into one list under its shop_name.
                // For example, an entry whose shops hold 2 wares and 1 ware becomes one group of 3
                // children.
                for (NewShopCarUp up : root.getData().getUp()) {
                    cabbageLists = new ArrayList<>();
                    for (NewShopCarShops newShopCarShops :up.getShops()){
                        for (NewShopCarList newShopCarList: newShopCarShops.getList()){
                            cabbageLists.add(newShopCarList);
                        }
                    }
                    ups.put(up.getShop_name(), cabbageLists);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        commodities_up.clear();
                        commodities_up.putAll(ups);
                        handler.sendEmptyMessage(0);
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
}

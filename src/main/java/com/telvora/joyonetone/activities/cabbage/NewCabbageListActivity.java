/*
 * Shows a product list for one category inside a CabbageFragment and lets the user narrow it with
 * drop-down filters for category, brand (or gift recipient when the "is_creative_gifts" extra is
 * "true"), the local "habitat" value, and sort order. Tapping a filter button sets the shared
 * index field and sends a request through BaseNetDataBiz, and onResponse reads that same index to
 * parse the reply into categoryLists before posting to the handler, which opens the filter popup.
 * Taps inside the popup toggle titles in per-filter selection lists. The confirm button joins them
 * into comma-separated strings, clears the other filters and swaps in a new fragment built by
 * initFragment. Sort options are built locally and applied as soon as one is tapped, and a
 * broadcast receiver shows or hides the filter bar.
 */
package com.telvora.joyonetone.activities.cabbage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.cabbage.model.commodity.BrandInfo;
import com.telvora.joyonetone.activities.cabbage.model.commodity.BrandRoot;
import com.telvora.joyonetone.activities.cabbage.model.commodity.LocalInfo;
import com.telvora.joyonetone.activities.cabbage.model.commodity.LocalRoot;
import com.telvora.joyonetone.activities.mainFunction.FunctionDropAdapter;
import com.telvora.joyonetone.activities.mainFunction.model.FunctionCategoryList;
import com.telvora.joyonetone.activities.mainFunction.model.FunctionCategoryRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.cabbage.CabbageFragment;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.overridge.MyGridLayoutManager;
import com.sch.rfview.DividerItemDecoration;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the network listener for every filter request and as the click target for both the
 * toolbar buttons and the popup items, so each callback branches on index to tell the requests
 * apart.
 */
public class NewCabbageListActivity extends BaseActivity implements NetRequestListener, View.OnClickListener, FunctionDropAdapter.OnFunctionItemClick {
    private TextView market_name;
    private ImageView back;
    /**
     * Filter buttons by position: 0 category, 1 brand or recipient, 2 local, 3 sort. This differs
     * from the index numbering, where sort is 0, so onFunctionClick writes the sort label into
     * tv[3].
     */
    private TextView[] tv = new TextView[4];
    private CabbageFragment fragment;
    private FragmentManager manager_fragment;
    private FragmentTransaction transaction;
    private PopupWindow popupWindow;
    private LinearLayout line_drop;
    private TextView tv_sort, tv_category, tv_brand, tv_local;
    private ImageView shop_car;
    private FloatingActionButton badge_view;
    private String sorts;
    /**
     * Which filter is active: 0 sort, 1 category, 2 brand or recipient, 3 local. It is set in
     * onClick before the request goes out, because onResponse, showPopupWindow and onFunctionClick
     * all read it later to choose the parser, adapter list and selection list.
     */
    private int index;
    private boolean is_creative_gifts;
    private VisibleReceiver receiver;
    private String function_title;
    /**
     * The items the popup adapter shows. The list is cleared and refilled for each filter, so it
     * only ever holds the entries for the current index.
     */
    private List<FunctionCategoryList> categoryLists;
    /**
     * Titles the user has ticked for each filter. They stay pending until the confirm button turns
     * them into the matching filter string, and confirming one filter clears the others.
     */
    private List<String> catlogs;
    private List<String> brands;
    private List<String> locals;
    private List<String> recipients;
    // Shows the filter popup once the filter data has been loaded
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is sent from onResponse after categoryLists is filled. The Handler was
            // created with the looper of the thread that built the activity, so the popup is
            // opened there rather than on the network callback thread.
            switch (msg.what) {
                case 0:
                    // Anchors the popup under the filter bar. is_sort is false because only the
                    // sort popup uses the one-at-a-time layout.
                    showPopupWindow(line_drop, false);
                    break;
            }
        }

    };

    /**
     * One shared request helper for all four filter queries. Each request passes this activity as
     * the listener, so the replies are told apart only by the index value at the time the reply
     * arrives.
     */
    private BaseNetDataBiz biz = new BaseNetDataBiz();
    private final String APP_CATEGORY = "buy";
    private final String CLASS_CATEGORY = "getcategory";
    private final String SINE_CATEGORY = "YOUR_CATEGORY_SIGN";

    private final String APP_BRAND = "buy";
    private final String CLASS_BRAND = "brand";
    private final String SINE_BRAND = "YOUR_BRAND_SIGN";

    private final String APP_LOCAL = "buy";
    private final String CLASS_LOCAL = "habitat";
    private final String SINE_LOCAL = "YOUR_LOCAL_SIGN";

    private final String APP_RECIPIENT = "buy";
    private final String CLASS_RECIPIENT = "recipient";
    private final String SINE_RECIPIENT = "YOUR_RECIPIENT_SIGN";

    private final String VISIBLE_ACTION = "com.mb.mmdepartment.activities.cabbage.NewCabbage";

    /**
     * Filter values sent to the fragment. "0" is the value this class writes whenever a dimension
     * has no selection, and confirming one filter resets the others to it.
     */
    private String category = "0";
    private String ORDER_TYPE = "0";
    private int ORDER_BY = 0;
    /**
     * Layout toggle for the fragment, flipped between 0 and 1 by the shop_car button and passed as
     * the "type" argument.
     */
    private int type = 0;
    private String brand = "0";
    private String habitat = "0";
    private String recipient = "0";
    /**
     * Category actually sent to the fragment. It starts as the intent's category, becomes the
     * joined selection after the category filter is confirmed, and becomes "0" after the brand or
     * local filter is confirmed.
     */
    private String category_id;
    private String parent_id;

    @Override
    public int getLayout() {
        return R.layout.activity_new_cabbage_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The receiver registered here is the one unregistered in onDestroy, which keeps the
        // register and unregister calls paired for the activity's lifetime.
        receiver = new VisibleReceiver();
        IntentFilter filter = new IntentFilter(VISIBLE_ACTION);
        registerReceiver(receiver, filter);
        // Only the exact string "true" turns on gift mode. A missing extra gives null, and the
        // comparison then yields false.
        is_creative_gifts = "true".equals(getIntent().getStringExtra("is_creative_gifts"));
        category = getIntent().getStringExtra("category");
        category_id = category;
        function_title = getIntent().getStringExtra("function_title");
        parent_id = getIntent().getStringExtra("parent_id");
        // initFragment must run before beginTransaction because it is what assigns
        // manager_fragment. The first fragment starts with no brand, habitat or recipient filter.
        initFragment(category, "0", "0", "0",parent_id);
        transaction = manager_fragment.beginTransaction();
        transaction.add(R.id.master_content, fragment);
        transaction.commit();
        // initView runs after the fragment has been added and before initListener, because
        // initListener needs the views that initView looks up.
        initView();
        initListener();
    }


    @Override
    protected void setToolBar(TextView action) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Always builds a new CabbageFragment. Sort state (type, ORDER_TYPE, ORDER_BY) is read from
     * fields, while the filter values come from the arguments. The plate, keyword and flag
     * arguments are fixed. The caller still has to attach the fragment, with the initial add or
     * with changeFragment.
     */
    private void initFragment(String category_id, String brand, String habitat, String recipient,String parent_id) {
        fragment = new CabbageFragment();
        manager_fragment = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("desc_state", ORDER_TYPE);
        bundle.putInt("order_by", ORDER_BY);
        bundle.putString("plate", "1");
        bundle.putString("keyword", "0");
        bundle.putString("flag", "0");
        bundle.putString("brand", brand);
        bundle.putString("category", category_id);
        bundle.putString("habitat", habitat);
        bundle.putString("recipient", recipient);
        bundle.putString("parent_id", parent_id);
        fragment.setArguments(bundle);
    }

    private void initListener() {
        tv_sort.setOnClickListener(this);
        tv_category.setOnClickListener(this);
        tv_brand.setOnClickListener(this);
        tv_local.setOnClickListener(this);
        back.setOnClickListener(this);
        badge_view.setOnClickListener(this);
        shop_car.setOnClickListener(this);
    }

    /**
     * Replaces whatever occupies master_content. commitAllowingStateLoss does not throw if state
     * has already been saved, but the change can then be lost when the activity is restored.
     */
    private void changeFragment(Fragment frag) {
        transaction = manager_fragment.beginTransaction();
        transaction.replace(R.id.master_content, frag);
        transaction.commitAllowingStateLoss();
    }

    private void initView() {
        catlogs = new ArrayList<>();
        brands = new ArrayList<>();
        locals = new ArrayList<>();
        recipients = new ArrayList<>();
        categoryLists = new ArrayList<>();
        line_drop = (LinearLayout) findViewById(R.id.line_drop);
        line_drop.setVisibility(View.GONE);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        tv_category = (TextView) findViewById(R.id.tv_category);
        // The category filter stays usable only when the opened category equals parent_id.
        // Otherwise the button is greyed out and disabled.
        if (!category.equals(parent_id)) {
            tv_category.setTextColor(getResources().getColor(R.color.transparent_gray));
            tv_category.setEnabled(false);
        }
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        // In gift mode the brand button is relabelled, and index 2 then loads and filters
        // recipients instead of brands.
        if (is_creative_gifts) {
            tv_brand.setText("送礼对象");
        }
        tv_local = (TextView) findViewById(R.id.tv_local);
        tv[0] = tv_category;
        tv[1] = tv_brand;
        tv[2] = tv_local;
        tv[3] = tv_sort;
        market_name = (TextView) findViewById(R.id.market_name);
        shop_car = (ImageView) findViewById(R.id.shop_car);
        market_name.setText(function_title);
        back = (ImageView) findViewById(R.id.back);
        badge_view = (FloatingActionButton) findViewById(R.id.badge_view);
    }

    /**
     * Asks for the child categories of parent_id. The "display" key is always sent as "0". keys
     * and values are parallel arrays, matched by position.
     */
    public void getCategory() {
        String[] keys = {"app", "class", "sign", "parent_id", "display"};
        String[] values = {APP_CATEGORY, CLASS_CATEGORY, SINE_CATEGORY, parent_id, "0"};
        biz.getData(keys, values, TAG, this);
    }

    /**
     * Brand options are scoped to the category that came with the intent, not to the current
     * category_id.
     */
    public void getBrand() {
        String[] keys = {"app", "class", "sign", "category"};
        String[] values = {APP_BRAND, CLASS_BRAND, SINE_BRAND, category};
        biz.getData(keys, values, TAG, this);
    }

    /**
     * getRecipient and getLocal send the same request except for the class value, and both pass
     * "android" as the type.
     */
    public void getRecipient() {
        String[] keys = {"app", "class", "sign", "type"};
        String[] values = {APP_RECIPIENT, CLASS_RECIPIENT, SINE_RECIPIENT, "android"};
        biz.getData(keys, values, TAG, this);
    }

    public void getLocal() {
        String[] keys = {"app", "class", "sign", "type"};
        String[] values = {APP_LOCAL, CLASS_LOCAL, SINE_LOCAL, "android"};
        biz.getData(keys, values, TAG, this);
    }

    /**
     * Shared by both popups and replaced each time one opens. Reset and onFunctionClick notify
     * this field, so they always refresh the most recently built adapter.
     */
    private FunctionDropAdapter adapter;

    /**
     * Builds the multi-select popup for index 1 to 3 as a three-column grid. The selection list
     * handed to the adapter is the same list that onFunctionClick toggles and makeSure reads. The
     * gift-mode recipient popup is the only one created with true as the fifth argument.
     */
    private void showPopupWindow(final View view, boolean is_sort) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.function_drop_pop, null);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        MyGridLayoutManager manager = new MyGridLayoutManager(this, 3);
        RecyclerView category_name = (RecyclerView) contentView.findViewById(R.id.category_name);
        category_name.setLayoutManager(manager);
        // index 0 has no case here, so the adapter would stay as it was before. Only onResponse
        // calls this method, after onClick has set index to 1, 2 or 3.
        switch (index) {
            case 1:
                adapter = new FunctionDropAdapter(categoryLists, is_sort, catlogs, index, false, this, this);
                break;
            case 2:
                if (is_creative_gifts) {
                    adapter = new FunctionDropAdapter(categoryLists, is_sort, recipients, index, true, this, this);
                } else {
                    adapter = new FunctionDropAdapter(categoryLists, is_sort, brands, index, false, this, this);
                }
                break;
            case 3:
                adapter = new FunctionDropAdapter(categoryLists, is_sort, locals, index, false, this, this);
                break;
        }
        category_name.setAdapter(adapter);
        TextView reset = (TextView) contentView.findViewById(R.id.reset);
        TextView makeSure = (TextView) contentView.findViewById(R.id.makeSure);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the pending ticks for the current filter. The applied filter
                // strings and the fragment stay unchanged until confirm is pressed.
                switch (index) {
                    case 1:
                        catlogs.clear();
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        if (is_creative_gifts) {
                            recipients.clear();
                        } else {
                            brands.clear();
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 3:
                        locals.clear();
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // The popup takes the full width and a height of two thirds of the screen width. For
        // example, a 1080 px wide screen gives 1080 * 2 / 3 = 720 px. The final true makes it
        // focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, width * 2 / 3, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.cicle_back_dialog));
        popupWindow.showAsDropDown(view);
        makeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch joins the ticked titles with commas and cuts the trailing comma. For
                // example, ["a","b"] gives "a,b," and then "a,b". With no ticks, the branch falls
                // back to its cleared value. Confirming one filter clears the other filters'
                // values, ticks and highlight colours, so only one filter is applied at a time.
                if (index == 1) {
                    if (catlogs.size() != 0) {
                        category_id = "";
                        for (String key : catlogs) {
                            category_id = category_id + key + ",";
                        }
                        category_id = category_id.substring(0, category_id.length() - 1);
                        tv_category.setTextColor(getResources().getColor(R.color.theme_color));
                    } else {
                        tv_category.setTextColor(getResources().getColor(R.color.theme_black_color));
                        // With no category ticked, the filter returns to the intent's category
                        // rather than to "0".
                        category_id = category;
                    }
                    recipient = "0";
                    brand = "0";
                    habitat = "0";
                    recipients.clear();
                    brands.clear();
                    locals.clear();
                    tv_brand.setTextColor(getResources().getColor(R.color.theme_black_color));
                    tv_local.setTextColor(getResources().getColor(R.color.theme_black_color));
                } else if (index == 2) {
                    if (is_creative_gifts) {
                        if (recipients.size() != 0) {
                            recipient = "";
                            for (String key : recipients) {
                                recipient = recipient + key + ",";
                            }
                            recipient = recipient.substring(0, recipient.length() - 1);
                            tv_brand.setTextColor(getResources().getColor(R.color.theme_color));
                        } else {
                            tv_brand.setTextColor(getResources().getColor(R.color.theme_black_color));
                            recipient = "0";
                        }
                    } else {
                        if (brands.size() != 0) {
                            brand = "";
                            for (String key : brands) {
                                brand = brand + key + ",";
                            }
                            tv_brand.setTextColor(getResources().getColor(R.color.theme_color));
                            brand = brand.substring(0, brand.length() - 1);
                        } else {
                            tv_brand.setTextColor(getResources().getColor(R.color.theme_black_color));
                            brand = "0";
                        }
                    }
                    // Applying brand or recipient drops the category filter entirely to "0", not
                    // back to the intent's category.
                    category_id = "0";
                    habitat = "0";
                    catlogs.clear();
                    locals.clear();
                    tv_category.setTextColor(getResources().getColor(R.color.theme_black_color));
                    tv_local.setTextColor(getResources().getColor(R.color.theme_black_color));
                } else if (index == 3) {
                    if (locals.size() != 0) {
                        habitat = "";
                        for (String key : locals) {
                            habitat = habitat + key + ",";
                        }
                        habitat = habitat.substring(0, habitat.length() - 1);
                        tv_local.setTextColor(getResources().getColor(R.color.theme_color));
                    } else {
                        habitat = "0";
                        tv_local.setTextColor(getResources().getColor(R.color.theme_black_color));
                    }
                    // Applying a local filter clears category, brand and recipient, along with
                    // their ticks and highlight colours.
                    category_id = "0";
                    recipient = "0";
                    brand = "0";
                    catlogs.clear();
                    brands.clear();
                    recipients.clear();
                    tv_category.setTextColor(getResources().getColor(R.color.theme_black_color));
                    tv_brand.setTextColor(getResources().getColor(R.color.theme_black_color));
                }
                // The new fragment carries the current sort fields too, so the chosen order
                // survives a filter change.
                initFragment(category_id, brand, habitat, recipient,parent_id);
                changeFragment(fragment);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                String json = response.body().string();
                // Cleared before parsing, so if the JSON fails to parse the list is left empty and
                // no popup message is sent.
                categoryLists.clear();
                switch (index) {
                    case 1:
                        FunctionCategoryRoot root = gson.fromJson(json, FunctionCategoryRoot.class);

                        for (FunctionCategoryList list : root.getData().getList()) {
                            categoryLists.add(list);
                        }
                        break;
                    case 2:
                        if (is_creative_gifts) {
                            LocalRoot root_local = gson.fromJson(json, LocalRoot.class);
                            // Gift-mode recipients use the same LocalRoot shape as the habitat
                            // list and keep both the title and the id.
                            for (LocalInfo info : root_local.getData().getInfo()) {
                                FunctionCategoryList list = new FunctionCategoryList();
                                list.setTitle(info.getTitle());
                                list.setCategory_id(info.getId());
                                categoryLists.add(list);
                            }
                        } else {
                            // Brand items get only a title, with no category id.
                            BrandRoot root_brand = gson.fromJson(json, BrandRoot.class);
                            for (BrandInfo info : root_brand.getData().getInfo()) {
                                FunctionCategoryList list = new FunctionCategoryList();
                                list.setTitle(info.getTitle());
                                categoryLists.add(list);
                            }
                        }
                        break;
                    case 3:
                        LocalRoot root_local = gson.fromJson(json, LocalRoot.class);
                        for (LocalInfo info : root_local.getData().getInfo()) {
                            FunctionCategoryList list = new FunctionCategoryList();
                            list.setTitle(info.getTitle());
                            list.setCategory_id(info.getId());
                            categoryLists.add(list);
                        }
                        break;
                }
                // Posted only after every item has been added, so the popup never opens on a
                // half-filled list.
                handler.sendEmptyMessage(0);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onClick(View view) {
        // Every filter button first dismisses an open popup, so at most one popup is showing, and
        // then sets index before the asynchronous request starts.
        switch (view.getId()) {
            case R.id.badge_view:
                // An empty or null user_id sends the user to login. Otherwise the cart opens with
                // "is_online" set to "true".
                if (TextUtils.isEmpty(TApplication.user_id))
                    startActivity(this, LoginActivity.class);
                else
                    startActivity(this, NetShoppingCarActivity.class, "is_online", "true");
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_category:
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                index = 1;
                getCategory();
                break;
            case R.id.tv_brand:
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                index = 2;
                if (is_creative_gifts) {
                    getRecipient();
                } else {
                    getBrand();
                }
                break;
            case R.id.tv_local:
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                index = 3;
                getLocal();
                break;
            case R.id.tv_sort:
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                // The sort popup is built and shown inside getSortData before index becomes 0.
                // That works because showPopupSort does not read index, and taps only come after
                // this handler returns.
                getSortData();
                index = 0;
                break;
            case R.id.shop_car:
                // Switches the list layout between 0 and 1, updates the icon to match, and
                // rebuilds the fragment with every current filter and sort value.
                if (type == 0) {
                    type = 1;
                    shop_car.setImageResource(R.mipmap.horizontal);
                } else {
                    type = 0;
                    shop_car.setImageResource(R.mipmap.vertical);
                }
                initFragment(category_id, brand, habitat, recipient,parent_id);
                changeFragment(fragment);
                break;
        }
    }

    /**
     * Fills categoryLists with six fixed entries: discount, price and sales, each ascending then
     * descending. desc_state is "asc" or "desc", and order_state is 1, 2 or 3 for the three
     * fields. No request is sent.
     */
    private void getSortData() {
        categoryLists.clear();
        FunctionCategoryList category_zhe_asc = new FunctionCategoryList();
        category_zhe_asc.setDesc_state("asc");
        category_zhe_asc.setOrder_state(1);
        category_zhe_asc.setTitle("按折扣从低到高");
        categoryLists.add(category_zhe_asc);
        FunctionCategoryList category_zhe_desc = new FunctionCategoryList();
        category_zhe_desc.setDesc_state("desc");
        category_zhe_desc.setOrder_state(1);
        category_zhe_desc.setTitle("按折扣从高到低");
        categoryLists.add(category_zhe_desc);
        FunctionCategoryList category_price_asc = new FunctionCategoryList();
        category_price_asc.setDesc_state("asc");
        category_price_asc.setOrder_state(2);
        category_price_asc.setTitle("按价格从低到高");
        categoryLists.add(category_price_asc);
        FunctionCategoryList category_price_desc = new FunctionCategoryList();
        category_price_desc.setDesc_state("desc");
        category_price_desc.setOrder_state(2);
        category_price_desc.setTitle("按价格从高到低");
        categoryLists.add(category_price_desc);
        FunctionCategoryList category_sum_asc = new FunctionCategoryList();
        category_sum_asc.setDesc_state("asc");
        category_sum_asc.setOrder_state(3);
        category_sum_asc.setTitle("按销量从低到高");
        categoryLists.add(category_sum_asc);
        FunctionCategoryList category_sum_desc = new FunctionCategoryList();
        category_sum_desc.setDesc_state("desc");
        category_sum_desc.setOrder_state(3);
        category_sum_desc.setTitle("按销量从高到低");
        categoryLists.add(category_sum_desc);
        showPopupSort(line_drop, true);
    }

    private void showPopupSort(final View view, boolean is_sort) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.function_drop_pop, null);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        RecyclerView category_name = (RecyclerView) contentView.findViewById(R.id.category_name);
        category_name.setLayoutManager(manager);
        // This constructor passes the current sort label, presumably so the adapter can mark the
        // active choice. A linear list with dividers replaces the grid.
        adapter = new FunctionDropAdapter(categoryLists, is_sort, sorts, this, this);
        category_name.setAdapter(adapter);
        category_name.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, true));
        LinearLayout bottom_liner = (LinearLayout) contentView.findViewById(R.id.bottom_liner);
        // The reset and confirm bar is hidden because tapping a sort option applies it at once.
        bottom_liner.setVisibility(View.GONE);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, width * 2 / 3, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.cicle_back_dialog));
        popupWindow.showAsDropDown(view);
    }

    @Override
    public void onFunctionClick(String title, boolean is_sort, int position) {
        switch (index) {
            case 0:
                // Sort entries arrive as "label,desc_state,order_by"
                ORDER_TYPE = title.split(",")[1];
                // For example, "X,asc,2" gives ORDER_TYPE "asc", ORDER_BY 2 and the label "X". A
                // title with fewer than three parts throws ArrayIndexOutOfBoundsException here,
                // and a non-numeric third part throws NumberFormatException.
                ORDER_BY = Integer.valueOf(title.split(",")[2]);
                sorts = title.split(",")[0];
                tv[3].setText(sorts);
                initFragment(category_id, brand, habitat, recipient,parent_id);
                changeFragment(fragment);
                popupWindow.dismiss();
                break;
            case 1:
                // Titles act as keys. Tapping adds a missing title and removes one that is
                // present, so a second tap clears it. If two items share a title, they toggle
                // together.
                if (catlogs.contains(title)) {
                    catlogs.remove(title);
                } else {
                    catlogs.add(title);
                }
                break;
            case 2:
                if (is_creative_gifts) {
                    if (recipients.contains(title)) {
                        recipients.remove(title);
                    } else {
                        recipients.add(title);
                    }
                } else {
                    if (brands.contains(title)) {
                        brands.remove(title);
                    } else {
                        brands.add(title);
                    }
                }
                break;
            case 3:
                if (locals.contains(title)) {
                    locals.remove(title);
                } else {
                    locals.add(title);
                }
                break;
        }
        // Only the tapped cell is redrawn, so its ticked state follows the updated list. Because
        // this uses the shared adapter field, it assumes the popup that sent the tap is still the
        // newest one.
        adapter.notifyItemChanged(position);

    }

    /**
     * Listens for VISIBLE_ACTION broadcasts and shows or hides the filter bar, which initView
     * starts out hidden.
     */
    class VisibleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (VISIBLE_ACTION.equals(intent.getAction())) {
                // A missing "visible" extra counts as false and hides the bar. The state checks
                // make repeated broadcasts harmless.
                if (intent.getBooleanExtra("visible", false)) {
                    if (line_drop.getVisibility() == View.GONE)
                        line_drop.setVisibility(View.VISIBLE);
                } else {
                    if (line_drop.getVisibility() == View.VISIBLE)
                        line_drop.setVisibility(View.GONE);
                }
            }
        }
    }
}

/*
 * Shows a product list for two sibling categories with drop-down filters and a sort menu, hosting
 * a CabbageFragment that takes every filter as arguments. On start it asks the server for the
 * children of parent_id, keeps the first two ids as the two top tabs and, through handler message
 * 1, adds the first list. Each filter button sets index and sends a request whose reply is turned
 * into rows, posted as message 0 and shown in a pop-up; taps there toggle entries in per-filter
 * selection lists. Confirming joins those lists into comma-separated strings and swaps in a newly
 * built fragment, as the sort, layout and tab buttons also do. A broadcast decides whether the
 * filter bar is visible.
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for the filter requests' replies, for view clicks and for taps
 * on pop-up rows, and the field index tells these shared callbacks which filter is open.
 */
public class SkinCareActivity extends BaseActivity implements NetRequestListener,View.OnClickListener, FunctionDropAdapter.OnFunctionItemClick {
    private LinearLayout line_drop;
    private TextView tv_sort;
    private TextView market_name_one,market_name_second;
    private TextView tv_category;
    private TextView tv_brand;
    private TextView tv_local;
    private ImageView shop_car;
    private ImageView back;
    private FloatingActionButton badge_view;

    private BaseNetDataBiz netDataBiz;
    private FragmentManager manager_fragment;
    private FragmentTransaction transaction;
    private PopupWindow popupWindow;

    private CabbageFragment fragment;
    private FunctionDropAdapter adapter;
    /**
     * Rows for whichever pop-up is open; the filter pop-up and the sort pop-up both hand this same
     * list to their adapter, so refilling it changes what the current adapter holds.
     */
    private List<FunctionCategoryList> categoryLists;
    /**
     * Selected entries for each filter, toggled by onFunctionClick and joined with commas only
     * when the filter pop-up is confirmed; in gift mode recipients takes the place of brands.
     */
    private List<String> catlogs;
    private List<String> brands;
    private List<String> locals;
    private List<String> recipients;

    /**
     * The no-arg Handler binds to the thread that constructs the activity, so network callbacks
     * post here to touch views. Message 0 fills categoryLists with the reply's rows and opens the
     * filter pop-up, message 1 shows the first list and message 2 ends the loading when that
     * failed.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // A filter's reply that comes after the sort was opened leaves the sort list be.
                    if(index==0) break;
                    categoryLists.clear();
                    categoryLists.addAll((List<FunctionCategoryList>) msg.obj);
                    showPopupWindow(line_drop,false);
                    break;
                case 1:
                    endLoading();
                    setFragment(categorys[0],"0","0","0",categorys[0]);
                    // This is the only place manager_fragment is assigned, so changeFragment does
                    // nothing until this message has been handled.
                    initFragment();
                    break;
                case 2:
                    endLoading();
                    break;

            }
        }
    };

    /**
     * Read from the intent in init; initView compares it with parent_id to decide whether the
     * category filter may be used.
     */
    private String category="0";
    /**
     * Layout mode handed to the fragment, either 0 or 1, flipped by badge_view.
     */
    private int type=0;
    /**
     * Sort direction and sort key, handed to the fragment as desc_state and order_by; they start
     * at "0" and 0 and change only when a sort row is tapped.
     */
    private String ORDER_TYPE="0";
    private int ORDER_BY=0;
    private String category_id;
    private String parent_id;
    private String function_title;
    /**
     * Label of the chosen sort, shown on tv_sort and handed to the sort adapter.
     */
    private String sorts;
    private final String APP="buy";
    private final String CLASS="getcategory";
    private final String SIGN="YOUR_CATEGORY_SIGN";
    private final String PARENT_ID="parent_id";
    private final String DISPLAY="display";
    /**
     * Ids of the two top tabs, filled by getTwoCategory from the first two children of parent_id
     * and read by top_position everywhere else.
     */
    private String[] categorys=new String[2];

    //筛选的编号
    private String brand="0";
    /**
     * As with brand, "0" means nothing selected; confirm writes "0" back whenever the matching
     * selection list is empty.
     */
    private String habitat="0";
    private String recipient="0";
    private boolean is_creative_gifts;

    /**
     * Labels in filter order: tv[0] category (index 1), tv[1] brand (index 2), tv[2] place (index
     * 3), and the sort label last at tv[3] (index 0).
     */
    private TextView[] tv=new TextView[4];
    /**
     * Sends the three filter requests, whose replies come back to this activity's onResponse; the
     * first request uses netDataBiz with its own listener instead.
     */
    private BaseNetDataBiz biz =new BaseNetDataBiz();
    private final String APP_CATEGORY="buy";
    private final String CLASS_CATEGORY="getcategory";
    private final String SINE_CATEGORY="YOUR_CATEGORY_SIGN";
    private final String APP_BRAND="buy";
    private final String CLASS_BRAND="brand";
    private final String SINE_BRAND="YOUR_BRAND_SIGN";
    private final String APP_LOCAL="buy";
    private final String CLASS_LOCAL="habitat";
    private final String SINE_LOCAL="YOUR_HABITAT_SIGN";
    /**
     * Which pop-up the shared callbacks serve: 0 sort, 1 category, 2 brand or gift recipient, 3
     * place of origin. onClick sets it when a filter button is pressed.
     */
    private int index=0;
    /**
     * Holds 0 or 1 and picks which entry of categorys the requests and new fragments use.
     */
    private int top_position;//判断顶部左右的点击事件

    private VisibleReceiver receiver;
    private final String VISIBLE_ACTION="com.mb.mmdepartment.activities.cabbage.NewCabbage";

    @Override
    public int getLayout() {
        return R.layout.activity_skin_care;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the filter bar reacts to broadcasts
        // only while the activity is alive.
        receiver=new VisibleReceiver();
        IntentFilter filter=new IntentFilter(VISIBLE_ACTION);
        registerReceiver(receiver, filter);
        // Only the exact string "true" turns gift mode on; a missing extra leaves it off.
        is_creative_gifts="true".equals(getIntent().getStringExtra("is_creative_gifts"));
        category=getIntent().getStringExtra("category");
        // Until a filter is confirmed or a tab is switched, the sort, layout and tab buttons pass
        // this starting category to the fragment.
        category_id=category;
        function_title=getIntent().getStringExtra("function_title");
        parent_id=getIntent().getStringExtra("parent_id");
        // initView must run after the intent extras are read, since it uses function_title,
        // parent_id and category.
        initView();
        getTwoCategory();
        initListener();
    }
    /**
     * Passes its own listener rather than this activity, so the reply is not parsed by onResponse,
     * which branches on index.
     */
    public void getTwoCategory() {
        showLoading();
        netDataBiz=new BaseNetDataBiz();
        String[] keys={"app","class","sign",PARENT_ID,"display"};
        // Asks for the display "0" children of parent_id; their first two ids become the two tabs.
        String[] values={"buy","getcategory","YOUR_CATEGORY_SIGN",parent_id,"0"};
        netDataBiz.getData(keys, values, new NetRequestListener() {
            @Override
            public void onResponse(Response response) {
                if(response.isSuccessful()){
                    try{
                        String json=response.body().string();
                        JSONObject jsonObject=new JSONObject(json);
                        JSONArray list=jsonObject.getJSONObject("data").getJSONArray("list");
                        // The reply must list at least two entries. With fewer, the exception is
                        // caught, message 1 is never sent, message 2 ends the loading and no
                        // fragment is added.
                        categorys[0]=list.getJSONObject(0).getString("category_id");
                        categorys[1]=list.getJSONObject(1).getString("category_id");
                        handler.sendEmptyMessage(1);
                    }catch (Exception e){
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                }else{
                    // A reply with an error status, like a failed call, only ends the loading, and
                    // no list is added.
                    handler.sendEmptyMessage(2);
                }
            }
            @Override
            public void onFailure(Request request, IOException e) {
                handler.sendEmptyMessage(2);
            }
        });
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
     * Adds rather than replaces the fragment built by setFragment; only message 1 calls it, and
     * every later swap goes through changeFragment.
     */
    private void initFragment(){
        manager_fragment=getSupportFragmentManager();
        transaction=manager_fragment.beginTransaction();
        transaction.add(R.id.master_content, fragment);
        transaction.commitAllowingStateLoss();
    }
    /**
     * Builds a new CabbageFragment without attaching it, so callers follow with initFragment or
     * changeFragment. The last parameter is stored under parent_id, while category_id is stored
     * under category; plate, keyword and flag are fixed values.
     */
    private void setFragment(String category_id,String brand,String habitat,String recipient,String category){
        fragment=new CabbageFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        bundle.putString("desc_state",ORDER_TYPE);
        bundle.putInt("order_by",ORDER_BY);
        bundle.putString("plate","1");
        bundle.putString("keyword","0");
        bundle.putString("flag","0");
        bundle.putString("brand",brand);
        bundle.putString("category",category_id);
        bundle.putString("habitat",habitat);
        bundle.putString("recipient",recipient);
        bundle.putString("parent_id",category);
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
        market_name_one.setOnClickListener(this);
        market_name_second.setOnClickListener(this);
    }

    /**
     * Does nothing before initFragment has set manager_fragment, as there is no list to change yet.
     * commitAllowingStateLoss lets the replace go through even after the activity state has been
     * saved. That state can then be lost on restore.
     */
    private void changeFragment(Fragment frag){
        if(manager_fragment==null){
            return;
        }
        transaction=manager_fragment.beginTransaction();
        transaction.replace(R.id.master_content,frag);
        transaction.commitAllowingStateLoss();
    }
    private void initView() {
        catlogs =new ArrayList<>();
        brands =new ArrayList<>();
        locals =new ArrayList<>();
        recipients =new ArrayList<>();
        categoryLists =new ArrayList<>();
        line_drop=(LinearLayout)findViewById(R.id.line_drop);//顶部drop容器
        // The filter bar starts hidden and appears only when VisibleReceiver gets a broadcast
        // whose visible extra is true.
        line_drop.setVisibility(View.GONE);
        tv_sort=(TextView)findViewById(R.id.tv_sort);
        //顶部的错位显示
        market_name_second=(TextView)findViewById(R.id.market_name_second);
        market_name_one=(TextView)findViewById(R.id.market_name_one);
        market_name_one.setSelected(true);
        // The title is split into two tab labels of two characters each, so a non-empty title
        // needs at least four characters or substring throws; a four-character title gives its
        // first two to tab one and its last two to tab two.
        if(!TextUtils.isEmpty(function_title)){
            market_name_one.setText(function_title.substring(0,2));
            market_name_second.setText(function_title.substring(2,4));
        }
        tv_category=(TextView)findViewById(R.id.tv_category);
        // parent_id must not be null here. When the opened category differs from parent_id, the
        // category filter is greyed out and can't be clicked.
        if(!parent_id.equals(category)){
            tv_category.setTextColor(getResources().getColor(R.color.transparent_gray));//透明灰色
            tv_category.setEnabled(false);
        }
        tv_brand=(TextView)findViewById(R.id.tv_brand);
        if(is_creative_gifts){
            // In gift mode the second filter is relabelled for gift recipients, matching the
            // request getBrand sends in that mode.
            tv_brand.setText("送礼对象");
        }
        tv_local=(TextView)findViewById(R.id.tv_local);
        tv[0]=tv_category;
        tv[1]=tv_brand;
        tv[2]=tv_local;
        tv[3]=tv_sort;
        shop_car=(ImageView)findViewById(R.id.shop_car);
        back=(ImageView)findViewById(R.id.back);
        badge_view=(FloatingActionButton)findViewById(R.id.badge_view);
    }
    /**
     * Requests the children of the current tab's id; the reply reaches onResponse while index is
     * 1.
     */
    public void getCategory(){
        String[] keys={"app","class","sign",PARENT_ID,"display"};
        String[] values;
        if(top_position==0){
             values=new String[]{"buy","getcategory","YOUR_CATEGORY_SIGN",categorys[0],"0"};
        }else{
             values=new String[]{"buy","getcategory","YOUR_CATEGORY_SIGN",categorys[1],"0"};
        }

        biz.getData(keys, values, TAG,this);
    }
    /**
     * Brand lists are asked for per tab id under the key category, while the gift recipient list
     * is asked for with the same type value that getLocal uses.
     */
    public void getBrand(){
        String[] keys={"app","class","sign","category"};
        String[] values;
        if(is_creative_gifts){
            // In gift mode tab 2 lists the recipients, as onResponse and the pop-up expect.
            keys=new String[]{"app","class","sign","type"};
            values=new String[]{"buy","recipient","YOUR_RECIPIENT_SIGN","android"};
        }else if(top_position==0){
             values=new String[]{"buy","brand","YOUR_BRAND_SIGN",categorys[0]};
        }else{
             values=new String[]{"buy","brand","YOUR_BRAND_SIGN",categorys[1]};
        }
        biz.getData(keys, values, TAG,this);
    }
    /**
     * The place-of-origin request does not depend on the tab, so both tabs get the same list.
     */
    public void getLocal(){
        String[] keys={"app","class","sign","type"};
        String[] values={"buy","habitat","YOUR_HABITAT_SIGN","android"};
        biz.getData(keys, values, TAG,this);
    }
    /**
     * Reached only from message 0, which drops replies while index is 0, so index is 1 to 3 here
     * and the switch always builds a new adapter.
     */
    private  void showPopupWindow(View view,boolean is_sort) {
            View contentView= LayoutInflater.from(SkinCareActivity.this).inflate(R.layout.function_drop_pop,null);
            DisplayMetrics metrics=getResources().getDisplayMetrics();
            int width=metrics.widthPixels;
            MyGridLayoutManager manager=new MyGridLayoutManager(this,3);
            RecyclerView category_name=(RecyclerView)contentView.findViewById(R.id.category_name);
            category_name.setLayoutManager(manager);
            switch (index){
                case 1:
                    // Each case passes that filter's selection list; only the gift recipient case
                    // passes true as the fifth argument.
                    adapter=new FunctionDropAdapter(categoryLists,is_sort,catlogs,index,false,this,this);
                    break;
                case 2:
                    if(is_creative_gifts){
                        adapter=new FunctionDropAdapter(categoryLists,is_sort,recipients,index,true,this,this);
                        break;
                    }
                    adapter=new FunctionDropAdapter(categoryLists,is_sort,brands,index,false,this,this);
                    break;
                case 3:
                    adapter=new FunctionDropAdapter(categoryLists,is_sort,locals,index,false,this,this);
                    break;
            }
            category_name.setAdapter(adapter);
            TextView reset=(TextView)contentView.findViewById(R.id.reset);
            TextView makeSure=(TextView)contentView.findViewById(R.id.makeSure);
            // Reset empties only the open filter's selection list; the joined strings such as
            // brand and habitat keep their old values until confirm rebuilds them.
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (index){
                        case 1:
                            catlogs.clear();
                            adapter.notifyDataSetChanged();
                            break;
                        case 2:
                                if(is_creative_gifts){
                                    recipients.clear();
                                }else{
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
            // The pop-up is as tall as two thirds of the screen width, so a 1080 px wide screen
            // gives 720 px.
            popupWindow=new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,width*2/3,true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.cicle_back_dialog));
            popupWindow.showAsDropDown(view);
        // Confirm rebuilds every filter string from all four lists, not just the open one, so
        // picks made in earlier pop-ups count too. For example brands ["A","B"] gives brand "A,B",
        // and an empty list gives "0".
        makeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    //品牌
                    if(brands.size()!=0){
                        brand="";
                        for (String key:brands) {
                            brand+=key+",";
                        }
                        // Drops the trailing comma the loop leaves, so "A,B," becomes "A,B".
                        brand=brand.substring(0,brand.length()-1);
                    }else{
                        brand="0";
                    }
                //送礼对象
                if(recipients.size()!=0){
                    recipient="";
                    for (String key:recipients) {
                        recipient+=key+",";
                    }
                    recipient=recipient.substring(0,recipient.length()-1);
                }else{
                    recipient="0";
                }
                //品类
                if(catlogs.size()!=0){
                    category_id="";
                    for (String key:catlogs) {
                        category_id+=key+",";
                    }
                    category_id=category_id.substring(0,category_id.length()-1);}else{
                    //品类为空时使用当前标签的一级品类
                    category_id=categorys[top_position];
                }
                //地区
                if(locals.size()!=0){
                    habitat="";
                    for (String key:locals) {
                        habitat+=key+",";
                    }
                    habitat=habitat.substring(0,habitat.length()-1);
                }else{
                    habitat="0";
                }
                // The tab id is stored as parent_id and the joined categories as category.
                if(top_position==0){
                    setFragment(category_id,brand,habitat,recipient,categorys[0]);
                }else{
                    setFragment(category_id,brand,habitat,recipient,categorys[1]);
                }
                // Nothing is replaced until initFragment has run, but the pop-up is closed either
                // way.
                changeFragment(fragment);
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            Gson gson=new Gson();
            try{
                String json=response.body().string();
                // The shared list is refilled by message 0 on the main thread, so the pop-up shows
                // only this reply. Both showPopupSort and getSortData reuse the same list.
                List<FunctionCategoryList> rows=new ArrayList<>();
                switch (index){
                    case 1:
                        FunctionCategoryRoot root= gson.fromJson(json,FunctionCategoryRoot.class);
                        for (FunctionCategoryList list : root.getData().getList()) {
                            rows.add(list);
                        }
                        break;
                    case 2:
                        if(is_creative_gifts){
                            // Gift recipients arrive in the same shape as places, so each row
                            // keeps both a title and an id.
                            LocalRoot root_local= gson.fromJson(json,LocalRoot.class);
                            for (LocalInfo info : root_local.getData().getInfo()) {
                                FunctionCategoryList list=new FunctionCategoryList();
                                list.setTitle(info.getTitle());
                                list.setCategory_id(info.getId());
                                rows.add(list);
                            }
                            break;
                        }
                        BrandRoot root_brand= gson.fromJson(json,BrandRoot.class);
                        for (BrandInfo info : root_brand.getData().getInfo()) {
                            // Brand rows carry only a title and no category id.
                            FunctionCategoryList list=new FunctionCategoryList();
                            list.setTitle(info.getTitle());
                            rows.add(list);
                        }
                        break;
                    case 3:
                        LocalRoot root_local= gson.fromJson(json,LocalRoot.class);
                        for (LocalInfo info : root_local.getData().getInfo()) {
                            FunctionCategoryList list=new FunctionCategoryList();
                            list.setTitle(info.getTitle());
                            list.setCategory_id(info.getId());
                            rows.add(list);
                        }
                        break;
                }
                // Rows reach the main thread as message 0; a parse error is swallowed and no
                // pop-up opens.
                handler.obtainMessage(0,rows).sendToTarget();
            }catch (Exception e){}
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.badge_view:
                //布局显示的方式有水平的,也有纵列
                if(type==0){
                    type=1;
                    badge_view.setImageResource(R.mipmap.horizontal);
                }else{
                    type=0;
                    badge_view.setImageResource(R.mipmap.vertical);
                }
                if(top_position==0){
                    setFragment(category_id,brand,habitat,recipient,categorys[0]);
                }else{
                    setFragment(category_id,brand,habitat,recipient,categorys[1]);
                }
                changeFragment(fragment);
                break;
            case R.id.back:
                finish();
                break;
            //各种筛选按钮
            case R.id.tv_category:
                // Any open pop-up is closed first so that only one shows; the new one opens when
                // the reply arrives.
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                index=1;
                getCategory();
                break;
            case R.id.tv_brand:
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                index=2;
                getBrand();
                break;
            case R.id.tv_local:
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                index=3;
                getLocal();
                break;
            case R.id.tv_sort:
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                // getSortData opens the sort pop-up at once and index becomes 0 only afterwards;
                // both happen within this click, so index is 0 before any row tap or late filter
                // reply is handled.
                getSortData();
                index=0;
                break;
            case R.id.shop_car:
                // Without a logged-in user id, the cart button opens the login screen instead of
                // the cart.
                if(TextUtils.isEmpty(TApplication.user_id)){
                    startActivity(SkinCareActivity.this,LoginActivity.class);
                }else{
                    startActivity(SkinCareActivity.this,NetShoppingCarActivity.class,"is_online","true");
                }
                break;
            case R.id.market_name_one:
                // Tapping the tab that is already selected does nothing; otherwise filters are
                // cleared and the list is rebuilt for the new tab's id.
                if(top_position!=0){
                    market_name_one.setSelected(true);
                    market_name_second.setSelected(false);
                    top_position=0;
                    setEmpty(categorys[0]);
                    setFragment(category_id,brand,habitat,recipient,categorys[0]);
                    changeFragment(fragment);
                }
                break;
            case R.id.market_name_second:
                if(top_position!=1){
                    market_name_second.setSelected(true);
                    market_name_one.setSelected(false);
                    top_position=1;
                    setEmpty(categorys[1]);
                    setFragment(category_id,brand,habitat,recipient,categorys[1]);
                    changeFragment(fragment);
                }
                break;
        }
    }

    /**
     * Clears the brand, category and place selections, resets brand and habitat to "0" and makes
     * category_id the new tab's id; recipients and recipient are left as they are.
     */
    private void setEmpty(String category) {
        brands.clear();
        catlogs.clear();
        locals.clear();
        brand=0+"";
        habitat=0+"";
        category_id=category;
    }
    /**
     * Fills the shared list with six fixed rows: discount, price and sales, each ascending and
     * then descending, with order_state 1, 2 and 3 for the three keys.
     */
    private void getSortData() {
        categoryLists.clear();
        FunctionCategoryList category_zhe_asc=new FunctionCategoryList();
        category_zhe_asc.setDesc_state("asc");
        category_zhe_asc.setOrder_state(1);
        category_zhe_asc.setTitle("按折扣从低到高");
        categoryLists.add(category_zhe_asc);
        FunctionCategoryList category_zhe_desc=new FunctionCategoryList();
        category_zhe_desc.setDesc_state("desc");
        category_zhe_desc.setOrder_state(1);
        category_zhe_desc.setTitle("按折扣从高到低");
        categoryLists.add(category_zhe_desc);
        FunctionCategoryList category_price_asc=new FunctionCategoryList();
        category_price_asc.setDesc_state("asc");
        category_price_asc.setOrder_state(2);
        category_price_asc.setTitle("按价格从低到高");
        categoryLists.add(category_price_asc);
        FunctionCategoryList category_price_desc=new FunctionCategoryList();
        category_price_desc.setDesc_state("desc");
        category_price_desc.setOrder_state(2);
        category_price_desc.setTitle("按价格从高到低");
        categoryLists.add(category_price_desc);
        FunctionCategoryList category_sum_asc=new FunctionCategoryList();
        category_sum_asc.setDesc_state("asc");
        category_sum_asc.setOrder_state(3);
        category_sum_asc.setTitle("按销量从低到高");
        categoryLists.add(category_sum_asc);
        FunctionCategoryList category_sum_desc=new FunctionCategoryList();
        category_sum_desc.setDesc_state("desc");
        category_sum_desc.setOrder_state(3);
        category_sum_desc.setTitle("按销量从高到低");
        categoryLists.add(category_sum_desc);
        showPopupSort(line_drop,true);
    }
    /**
     * A single-column list with dividers and the bottom bar hidden, since a sort row applies as
     * soon as it is tapped; the current label sorts goes to the adapter.
     */
    private  void showPopupSort(View view,boolean is_sort) {
        View contentView= LayoutInflater.from(SkinCareActivity.this).inflate(R.layout.function_drop_pop,null);
        DisplayMetrics metrics=getResources().getDisplayMetrics();
        int width=metrics.widthPixels;
        LinearLayoutManager manager=new LinearLayoutManager(this);
        RecyclerView category_name=(RecyclerView)contentView.findViewById(R.id.category_name);
        category_name.setLayoutManager(manager);
        adapter=new FunctionDropAdapter(categoryLists,is_sort,sorts,this,this);
        category_name.setAdapter(adapter);
        category_name.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL,true));
        LinearLayout bottom_liner=(LinearLayout)contentView.findViewById(R.id.bottom_liner);
        bottom_liner.setVisibility(View.GONE);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, width*2/3, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.cicle_back_dialog));
        popupWindow.showAsDropDown(view);
    }
    @Override
    public void onFunctionClick(String title,boolean is_sort,int position) {
        switch (index){
            case 0:
                ORDER_TYPE=title.split(",")[1];
                ORDER_BY=Integer.valueOf(title.split(",")[2]);
                sorts=title.split(",")[0];
                tv[3].setText(sorts);
                if(top_position==0){
                    setFragment(category_id,brand,habitat,recipient,categorys[0]);
                }else{
                    setFragment(category_id,brand,habitat,recipient,categorys[1]);
                }
                changeFragment(fragment);
                popupWindow.dismiss();
                break;
            case 1:
                if(catlogs.contains(title)){
                    catlogs.remove(title);
                }else{
                    catlogs.add(title);
                }
                break;
            case 2:
                if(is_creative_gifts){
                    if(recipients.contains(title)){
                        recipients.remove(title);
                    }else{
                        recipients.add(title);
                    }
                }else{
                    if(brands.contains(title)){
                        brands.remove(title);
                    }else{
                        brands.add(title);
                    }
                }

                break;
            case 3:
                if(locals.contains(title)){
                    locals.remove(title);
                }else{
                    locals.add(title);
                }
                break;

        }
        // Only the tapped row is redrawn, not the whole list.
        adapter.notifyItemChanged(position);

    }
    /**
     * Shows or hides the filter bar according to the boolean visible extra of the broadcast; a
     * missing extra counts as false and hides it.
     */
    class VisibleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(VISIBLE_ACTION.equals(intent.getAction())){
                if(intent.getBooleanExtra("visible",false)){
                    //回复显示在前台
                    if(line_drop.getVisibility()==View.GONE){
                        line_drop.setVisibility(View.VISIBLE);
                    }
                }else{
                    //否则隐藏
                    if(line_drop.getVisibility()==View.VISIBLE){
                        line_drop.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}

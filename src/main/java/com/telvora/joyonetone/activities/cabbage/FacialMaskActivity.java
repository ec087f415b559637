/*
 * Shows a product list with two tabs and filter popups. On start it asks the server for the
 * children of the intent's parent_id, keeps the first two ids in categorys, and adds a
 * CabbageFragment built from them into master_content. The category, brand and region buttons each
 * set index and send a request with this activity as listener; onResponse turns the reply into
 * rows, and the handler puts them in categoryLists on the main thread and opens a grid popup,
 * while the sort button fills categoryLists itself. Taps in a popup toggle titles in the selection
 * lists, and confirming joins them into comma-separated filter strings, builds a new fragment and
 * swaps it in; tab switches, the layout button and sort picks also rebuild the fragment from the
 * current filter fields. A receiver, registered in init and unregistered in onDestroy, shows or
 * hides the filter bar.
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
import com.telvora.joyonetone.activities.mainFunction.adapter.FacialMastAdapter;
import com.telvora.joyonetone.activities.mainFunction.model.FunctionCategoryList;
import com.telvora.joyonetone.activities.mainFunction.model.FunctionCategoryRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.cabbage.CabbageFragment;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.overridge.MyGridLayoutManager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own network listener for the filter requests, its own click listener for the bar,
 * tabs and buttons, and the popup adapter's item-tap listener.
 */
public class FacialMaskActivity extends BaseActivity implements NetRequestListener,View.OnClickListener,FacialMastAdapter.OnFunctionItemClick {

    /**
     * Tapping it flips type between 0 and 1 and swaps its icon; the next fragment built gets that
     * type.
     */
    private FloatingActionButton badge_view ;
    private BaseNetDataBiz netDataBiz ;
    //获取底层分类的接口参数
    private final String APP = "buy" ;
    private final String CLASS = "getcategory" ;
    private final String SIGN = "YOUR_CATEGORY_SIGN" ;
    /**
     * Key names for the first request and for the category request on tab 0; DISPLAY is sent with
     * the value "0" in both.
     */
    private final String PARENT_ID="parent_id";
    private final String DISPLAY="display";
    /**
     * Root category ids of the two tabs, taken from the first two entries of the first reply; both
     * stay null until that reply is parsed, and getCategory, getBrand and the fragment builders
     * read the entry that matches top_position.
     */
    private String[] categorys = new String[2];
    /**
     * Read from the intent; it is the parent sent in the first request and is compared with
     * category in initView, so the extra must be present.
     */
    private String parent_id ;

    /**
     * Stays null until initFragment runs, and changeFragment checks it to tell whether a first
     * fragment exists.
     */
    private FragmentManager manager_fragment ;
    private FragmentTransaction transaction ;
    private CabbageFragment fragment ;

    /**
     * Rows of the popup that is open, filled by handler message 0 or by getSortData and handed by
     * reference to each new adapter.
     */
    private List<FunctionCategoryList> categoryLists ;
    private PopupWindow popupWindow ;
    /**
     * Filter values passed to the fragment; "0" stands for no choice, and the confirm button
     * writes either "0" or a comma-joined list of picks into brand, habitat and attr_value.
     */
    private String brand = "0";
    private String category = "0";
    /**
     * Starts as the intent's category and later holds either the joined catalog picks or the
     * current tab's root id.
     */
    private String category_id ;
    private String habitat = "0";
    private String attr_value = "0" ;
    /**
     * Set from the first row of the attribute reply on tab 1 and sent only through setUseFragment.
     */
    private String attr_id = "0" ;
    /**
     * Sort direction string and sort key number taken from the chosen sort row; every new fragment
     * gets both.
     */
    private String ORDER_TYPE = "0" ;
    private int ORDER_BY = 0 ;
    /**
     * Either 0 or 1, flipped by badge_view and passed as the fragment's type argument.
     */
    private int type = 0 ;
    /**
     * True only when the intent extra is exactly the string "true"; then the brand button gets a
     * different label.
     */
    private boolean is_creative_gifts ;

    private  ImageView shop_car ,back;
    private  TextView tv_category , tv_brand , tv_local ,tv_sort ;
    /**
     * Filter bar labels in bar order: category, brand, region, sort. Only tv[3] is written to
     * later, after a sort pick.
     */
    private  TextView[] tv = new TextView[4];
    private  LinearLayout line_drop ;
    private  TextView market_name_one , market_name_second ;
    private String function_title ;
    /**
     * Shared by getCategory, getBrand and getLocal, which all pass this activity as listener, so
     * their replies reach onResponse.
     */
    private BaseNetDataBiz biz = new BaseNetDataBiz() ;
    /**
     * Adapter of the popup opened last; onFunctionClick and the reset button redraw through it.
     */
    private FacialMastAdapter adapter  ;

    //筛选弹窗的接口参数
    private final String APP_CATEGORY = "buy" ;
    private final String CLASS_CATEGORY = "getcategory" ;
    private final String SINE_CATEGORY = "YOUR_CATEGORY_SIGN" ;

    private final String APP_BRAND = "buy" ;
    private final String CLASS_BRAND = "brand" ;
    private final String SINE_BRAND = "YOUR_BRAND_SIGN" ;

    private final String APP_LOCAL = "buy" ;
    private final String CLASS_LOCAL = "habitat" ;
    private final String SINE_LOCAL = "YOUR_HABITAT_SIGN" ;

    /**
     * Used on tab 1 in place of the category request, asking by category_id for the attributes of
     * categorys[1].
     */
    private final String APP_MAST = "buy" ;
    private final String CLASS_MAST = "getattr" ;
    private final String SIGN_MAST = "YOUR_ATTR_SIGN" ;

    /**
     * Tells which popup replies and item taps belong to: 0 sort, 1 category or usage, 2 brand, 3
     * region. It is set before each request, so onResponse parses a reply by the value current
     * when it arrives.
     */
    private int index = 0 ;


    /**品牌型号*/
    private List<String> brands ;
    /**目录*/
    private List<String> catlogs ;
    /**使用方法*/
    private List<String> use ;
    /**地区*/
    private List<String> locals ;
    /**
     * 0 for the first tab, 1 for the second; it picks which root id and which fragment builder are
     * used.
     */
    private int top_position ;

    /**
     * Created on the thread that builds the activity, so the network callbacks hand UI work to it.
     * Message 0 fills categoryLists with the reply's rows and opens the filter popup; message 1
     * adds the first fragment once categorys is filled; message 2 ends the loading when that
     * failed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0 :
                    // A filter's reply that comes after the sort was opened leaves the sort list be.
                    if (index == 0) break;
                    categoryLists.clear();
                    categoryLists.addAll((List<FunctionCategoryList>) msg.obj);
                    showPopupWindow(line_drop ,false);
                    break;
                case 2 :
                    endLoading();
                    break;
                case 1 :
                    endLoading();
                    // top_position is still 0 here unless the second tab was tapped before this
                    // reply came.
                    if(top_position == 0 ){
                        setFragment(categorys[0],"0","0",categorys[0]);
                    }else{
                        setFragment(categorys[0],"0","0",categorys[1]);
                    }
                    initFragment();
                    break;
            }
        }
    };
    /**
     * Label of the chosen sort; null until the first pick, and handed to the sort adapter each
     * time that popup opens.
     */
    private String sorts ;

   private  VisibleReceiver  receiver ;

    @Override
    public int getLayout() {
        return R.layout.activity_facial_mask ;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: the receiver is registered before any broadcast can arrive, the extras
        // are read before initView uses parent_id, category and function_title, and initView must
        // run before initListener sets listeners on its views.
        receiver = new VisibleReceiver() ;
        IntentFilter filter = new IntentFilter() ;
        filter.addAction(VISIBLE_ACTION);
        registerReceiver(receiver,filter);
        //获取到以送礼对象进行过滤
        is_creative_gifts  = "true".equals(getIntent().getStringExtra("is_creative_gifts")) ;
        category = getIntent().getStringExtra("category");
        // A layout toggle before any filter is confirmed therefore still sends the incoming
        // category.
        category_id = category ;
        function_title = getIntent().getStringExtra("function_title");
        parent_id = getIntent().getStringExtra("parent_id");
        initView();
        getTwoCategory();
        initListener();
    }

    /**
     * Shows loading and asks for the children of parent_id. The callback runs off the main thread,
     * so it only stores categorys and posts message 1 on success or 2 on any failure; the handler
     * ends the loading in both cases.
     */
    public void getTwoCategory(){
        showLoading();
        // A new instance on each call, separate from biz.
        netDataBiz = new BaseNetDataBiz();
        String[] keys = {"app", "class", "sign", PARENT_ID, DISPLAY};
        String[] values = {APP, CLASS, SIGN, parent_id, "0"};
        netDataBiz.getData(keys, values, new NetRequestListener() {
            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    try {
                        String json = response.body().string() ;
                        JSONArray array = new JSONObject(json).getJSONObject("data").getJSONArray("list");
                        // The two tabs map to the first two entries of the list: categorys[0] for
                        // top_position 0 and categorys[1] for top_position 1. With fewer than two
                        // entries getJSONObject throws, and message 2 only ends the loading, so no
                        // fragment is added.
                        categorys[0] = array.getJSONObject(0).getString("category_id") ;
                        categorys[1] =array.getJSONObject(1).getString("category_id") ;
                        // Sent only after both ids are stored, so setFragment in the handler reads
                        // filled entries.
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(2);
                    }
                } else {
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

    /**
     * Pairs with registerReceiver in init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Only builds the fragment and its arguments; nothing shows until initFragment or
     * changeFragment attaches it. type, ORDER_TYPE and ORDER_BY are read from the fields at call
     * time, and plate, keyword, flag and recipient are always the fixed strings given here.
     */
    private void setFragment(String category_id ,String brand ,String habitat ,String parent_id){
        fragment = new CabbageFragment() ;
        Bundle bundle = new Bundle() ;
        bundle.putInt("type", type );
        bundle.putString("desc_state",ORDER_TYPE);
        bundle.putInt("order_by",ORDER_BY);
        bundle.putString("plate","1");
        bundle.putString("keyword","0");
        bundle.putString("flag","0");
        bundle.putString("brand",brand);
        bundle.putString("category",category_id);
        bundle.putString("habitat",habitat);
        bundle.putString("recipient","0");
        bundle.putString("parent_id",parent_id);
        fragment.setArguments(bundle);
    }

    /**
     * Same arguments as setFragment plus attr_id and attr_value; used on the second tab.
     */
    private void setUseFragment(String category_id ,String brand ,String habitat,String attr_id ,String attr_value,String parent_id){
        fragment = new CabbageFragment() ;
        Bundle bundle = new Bundle() ;
        bundle.putInt("type", type );
        bundle.putString("desc_state",ORDER_TYPE);
        bundle.putInt("order_by",ORDER_BY);
        bundle.putString("plate","1");
        bundle.putString("keyword","0");
        bundle.putString("flag","0");
        bundle.putString("brand",brand);
        bundle.putString("category",category_id);
        bundle.putString("habitat",habitat);
        bundle.putString("recipient","0");
        bundle.putString("attr_id",attr_id);
        bundle.putString("attr_value",attr_value);
        bundle.putString("parent_id",parent_id);
        fragment.setArguments(bundle);
    }

    /**
     * Called from message 1; it adds rather than replaces the first fragment and stores the
     * manager that changeFragment needs.
     */
    private void initFragment(){
        manager_fragment  = getSupportFragmentManager() ;
        transaction =manager_fragment.beginTransaction();
        transaction.add(R.id.master_content ,fragment);
        transaction.commitAllowingStateLoss();

    }

    /**
     * All these views go to onClick, which tells them apart by id.
     */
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
     * Does nothing until initFragment has set manager_fragment, as there is no list to change
     * before the first one. commitAllowingStateLoss does not throw when called after the activity
     * state is saved, but that change may be lost on restore.
     */
    private void changeFragment( Fragment frag) {
        if (manager_fragment == null) {
            return;
        }
        transaction = manager_fragment.beginTransaction();
        transaction.replace(R.id.master_content, frag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Creates the selection lists and categoryLists before any popup or callback can touch them,
     * and hides the filter bar until a broadcast shows it.
     */
    private void initView(){

        use = new ArrayList<>() ;
        catlogs = new ArrayList<>() ;
        brands = new ArrayList<>() ;
        locals = new ArrayList<>() ;
        categoryLists = new ArrayList<>() ;
        line_drop =  (LinearLayout) findViewById(R.id.line_drop);
        line_drop.setVisibility(View.GONE);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        market_name_second = (TextView) findViewById(R.id.market_name_second) ;
        market_name_one = (TextView) findViewById(R.id.market_name_one) ;
        market_name_one.setSelected(true);
        // A non-empty function_title needs at least four characters: a four-character title is
        // split into two two-character tab labels, while a shorter one throws
        // StringIndexOutOfBoundsException.
        if(!TextUtils.isEmpty(function_title)){
            market_name_one .setText(function_title.substring(0 ,2));
            market_name_second .setText(function_title.substring(2 ,4));
        }
        tv_category = (TextView) findViewById(R.id.tv_category);
        // The category button is greyed and disabled when the incoming category is not the parent
        // itself.
        if(!parent_id.equals(category)){
            tv_category.setTextColor(getResources().getColor(R.color.transparent_gray));
            tv_category.setEnabled(false);
        }
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        if(is_creative_gifts){
            tv_brand.setText("送礼对象");
        }
        tv_local = (TextView) findViewById(R.id.tv_local);
        tv[0]=tv_category ;
        tv[1]=tv_brand ;
        tv[2]=tv_local ;
        tv[3] = tv_sort ;
        shop_car = (ImageView) findViewById(R.id.shop_car);
        back = (ImageView) findViewById(R.id.back);
        badge_view =  (FloatingActionButton) findViewById(R.id.badge_view);

    }

    /**
     * On tab 0 it asks for the children of categorys[0]; on tab 1 it asks for the attributes of
     * categorys[1], and onResponse reads both replies as FunctionCategoryRoot.
     */
    public void getCategory(){
        String[] keys ;
        String[] values ;
        if(top_position == 0){
             keys = new String[]{"app", "class", "sign", PARENT_ID, DISPLAY};
             values = new String[]{APP_CATEGORY, CLASS_CATEGORY, SINE_CATEGORY, categorys[0], "0"};
        }else{
             keys = new String[]{"app", "class", "sign", "category_id"};
             values = new String[]{APP_MAST, CLASS_MAST, SIGN_MAST, categorys[1]};
        }
        biz.getData(keys, values, TAG, this);
    }

    /**
     * Sends the current tab's root id as the category key, e.g. categorys[1] when top_position is
     * 1.
     */
    public void getBrand(){
        String[] keys = {"app", "class" ,"sign","category"} ;
        String[] values ;
        if(top_position == 0 ){
             values = new String[]{APP_BRAND, CLASS_BRAND,SINE_BRAND , categorys[0]} ;
        }else{
            values = new String[]{APP_BRAND, CLASS_BRAND,SINE_BRAND ,categorys[1]};
        }
        biz .getData(keys ,values ,TAG,this);
    }

    /**
     * The same request on both tabs; none of its values depend on top_position or on any pick.
     */
    public void getLocal(){
        String[] keys = {"app", "class" ,"sign","type"} ;
        String[] values = new String[]{APP_LOCAL, CLASS_LOCAL,SINE_LOCAL,"android"} ;
        biz .getData(keys ,values ,TAG,this);
    }

    /**
     * Builds a new popup each time, with a three-column grid over categoryLists, and gives the
     * adapter the selection list of the current index. Index 0 has no case here; message 0 never
     * calls this with index 0.
     */
    private void showPopupWindow(View view ,boolean is_sort){
        View contentView = LayoutInflater.from(this).inflate(R.layout.function_drop_pop ,null) ;
        DisplayMetrics dm = getResources().getDisplayMetrics() ;
        int width = dm.widthPixels ;
        MyGridLayoutManager manager = new MyGridLayoutManager(this ,3);
        RecyclerView category_name = (RecyclerView) contentView.findViewById(R.id.category_name);
        category_name.setLayoutManager(manager);
        switch (index){
            case 1 :
                if(top_position == 0){
                    // The boolean after index is false on tab 0 and true on tab 1, where the rows
                    // come from the getattr request.
                    adapter = new FacialMastAdapter(categoryLists ,is_sort ,catlogs,index,false,this ,this);
                }else{
                    adapter = new FacialMastAdapter(categoryLists ,is_sort ,use,index,true,this ,this);
                }
                break;
            case 2 :
                adapter = new FacialMastAdapter(categoryLists ,is_sort ,brands,index,false,this ,this);
                break;
            case 3 :
                adapter = new FacialMastAdapter(categoryLists ,is_sort,locals,index,false,this ,this);
                break;
        }
        category_name.setAdapter(adapter);
        TextView reset = (TextView) contentView.findViewById(R.id.reset);
        TextView makeSure = (TextView)contentView.findViewById(R.id.makeSure);
        // Reset clears only the list of the current popup and redraws; the filter fields keep
        // their values until confirm is pressed.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (index){
                    case 1 :
                        if(top_position == 0){
                            catlogs.clear();
                        }else{
                            use.clear();
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 2 :
                        brands.clear();
                        adapter.notifyDataSetChanged();
                        break;
                    case 3 :
                        locals.clear();
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // Height is two-thirds of the screen width, e.g. 720 px on a 1080 px wide screen; the last
        // argument makes the popup focusable.
        popupWindow = new PopupWindow(contentView ,ViewGroup.LayoutParams.MATCH_PARENT ,width*2/3 ,true) ;
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.cicle_back_dialog));
        popupWindow.showAsDropDown(view);
        // Confirm rebuilds every filter field from all four lists, not just the one for this
        // popup, so picks made in earlier popups carry over.
        makeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Brands ["A", "B"] give "A," and then "A,B,", and cutting the last character
               // leaves "A,B"; the same join is used for use, catlogs and locals.
               if(brands .size() != 0){
                   brand = "";
                   for (String brand_value:brands){
                       brand = brand + brand_value + ",";
                   }
                   brand = brand .substring(0 ,brand.length()-1 );
               }else{
                    brand = "0";
               }
               if(use.size() != 0){
                    attr_value = "";
                    for (String value:use){
                        attr_value = attr_value + value + ",";
                    }
                   attr_value = attr_value.substring(0 ,attr_value.length()-1);
               }else{
                   attr_value="0";
               }
              if(catlogs.size() != 0 ){
                  category_id = "";
                  for (String category:catlogs){
                      category_id = category_id + category + ",";
                  }
                  category_id = category_id.substring(0,category_id.length() - 1);
              }else{
                  // With no catalog picked the filter falls back to the current tab's root
                  // category, as after a tab switch.
                  category_id = categorys[top_position];
              }
              if(locals.size() != 0){
                  habitat = "";
                  for (String local : locals){
                      habitat=habitat + local +",";
                  }
                  habitat = habitat.substring(0,habitat.length()-1);
              }else{
                  habitat ="0";
              }
                // The new fragment replaces the shown one only if initFragment has already run;
                // the popup is dismissed either way.
                if(top_position== 0){
                    setFragment(category_id,brand,habitat,categorys[0]);
                }else {
                    setUseFragment(category_id,brand,habitat,attr_id ,attr_value,categorys[1]);
                }
                changeFragment(fragment);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Handles replies to the biz requests; a reply without success status is ignored, so no popup
     * opens.
     */
    @Override
    public void onResponse(Response response) {
        if(response.isSuccessful()){
            Gson  gson = new Gson() ;
            String json ;
            // Any parse error, such as an empty list on tab 1 where get(0) throws, is caught with
            // no message sent, so no popup opens.
            try {
                json = response.body().string();
                // categoryLists is shared with the open adapter and with the sort list, so the rows
                // are gathered here and message 0 puts them in it on the main thread.
                List<FunctionCategoryList> rows = new ArrayList<>();
                switch (index){
                    case 1 :
                        FunctionCategoryRoot root = gson .fromJson(json ,FunctionCategoryRoot.class) ;
                        for (FunctionCategoryList info:root.getData().getList()){
                            rows.add(info) ;
                        }
                        // On tab 1 the first row's category_id becomes attr_id, which later
                        // setUseFragment calls send.
                        if(top_position == 1){
                            attr_id = root.getData().getList().get(0).getCategory_id();
                        }
                        break;
                    case 2 :
                        BrandRoot root_brand = gson .fromJson(json,BrandRoot.class);
                        // Brand rows carry only a title; region rows also carry the id as
                        // category_id.
                        for (BrandInfo info:root_brand.getData().getInfo()){
                            FunctionCategoryList list_brand = new FunctionCategoryList() ;
                            list_brand.setTitle(info.getTitle());
                            rows.add(list_brand);
                        }
                        break;
                    case 3 :
                        LocalRoot root_local = gson.fromJson(json ,LocalRoot.class);
                        for (LocalInfo info:root_local .getData().getInfo()){
                            FunctionCategoryList list_local = new FunctionCategoryList();
                            list_local .setTitle(info.getTitle());
                            list_local.setCategory_id(info.getId());
                            rows.add(list_local);
                        }
                        break;
                }
                handler .obtainMessage(0, rows).sendToTarget();
            } catch (Exception  e) {
                //正常不会走此方法
            }
        }
    }

    /**
     * A network failure of a filter request is dropped: no popup opens and the loading state is
     * not touched.
     */
    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Flipping type rebuilds the fragment with the same filters, so only the type argument
            // changes.
            case R.id.badge_view :
                if(type == 0){
                    type = 1 ;
                    badge_view.setImageResource(R.mipmap.horizontal);
                }else{
                    type = 0 ;
                    badge_view.setImageResource(R.mipmap.vertical);
                }
                if(top_position == 0){
                    setFragment(category_id, brand, habitat, categorys[0]);
                }else{
                    setUseFragment(category_id, brand, habitat, attr_id, attr_value, categorys[1]);
                }
                changeFragment(fragment);
                break;
            case R.id.back :
                finish();
                break;
            case R.id.tv_category :
                // Each filter button first closes any open popup, since a new one is built when
                // the reply arrives.
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                index = 1 ;
                getCategory();
                break;
            case R.id.tv_brand :
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                index = 2 ;
                getBrand();
                break;
            case R.id.tv_local :
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                index = 3 ;
                getLocal();
                break;
            case R.id.tv_sort :
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                // getSortData opens its popup at once; index becomes 0 right after, before any tap
                // in it can reach onFunctionClick, and a filter reply that comes later is dropped
                // by message 0.
                getSortData();
                index = 0 ;
                break;
            case R.id.shop_car :
                // An empty user_id leads to the login screen instead of the cart.
                if(TextUtils.isEmpty(TApplication.user_id)){
                    startActivity(this ,LoginActivity.class);
                }else{
                    startActivity(this ,NetShoppingCarActivity.class ,"is_online" ,"true");
                }
                break;
            case R.id.market_name_one:
                // A tab tap does nothing when that tab is already selected; otherwise it resets
                // the filters through setEmpty and shows a fragment for the new root id.
                if(top_position != 0){
                    market_name_one .setSelected(true);
                    market_name_second .setSelected(false);
                    top_position = 0 ;
                    tv_category.setText("分类");
                    setEmpty(categorys[0]);
                    setFragment(category_id,brand,habitat,categorys[0]);
                    changeFragment(fragment);
                }
                break;
            case R.id.market_name_second:
                if(top_position != 1 ){
                    market_name_second .setSelected(true);
                    market_name_one .setSelected(false);
                    top_position = 1 ;
                    tv_category.setText("使用方式");
                    setEmpty(categorys[1]);
                    setUseFragment(category_id,brand,habitat,attr_id,attr_value,categorys[1]);
                    changeFragment(fragment);
                }
                break;
        }
    }

  /**
   * Clears the brand, catalog and region picks and their fields and points category_id at the
   * given root id; the use list, attr_id and attr_value are left as they are.
   */
  private  void setEmpty( String  category){
      brands.clear();
      catlogs.clear();
      locals .clear();
      brand = "0"  ;
      habitat = "0" ;
      category_id = category  ;
  }

    /**
     * Refills categoryLists with six fixed rows, ascending then descending for each key;
     * order_state is 1 for discount, 2 for price and 3 for sales.
     */
    private void getSortData() {
        categoryLists .clear();
        FunctionCategoryList category_zhe_asc = new FunctionCategoryList();
        category_zhe_asc.setDesc_state("asc");
        category_zhe_asc.setOrder_state(1);
        category_zhe_asc.setTitle("按折扣从低到高");
        categoryLists .add(category_zhe_asc);
        FunctionCategoryList category_zhe_desc = new FunctionCategoryList();
        category_zhe_desc.setDesc_state("desc");
        category_zhe_desc.setOrder_state(1);
        category_zhe_desc.setTitle("按折扣从高到低");
        categoryLists .add(category_zhe_desc);
        FunctionCategoryList category_price_asc = new FunctionCategoryList();
        category_price_asc.setDesc_state("asc");
        category_price_asc.setOrder_state(2);
        category_price_asc.setTitle("按价格从低到高");
        categoryLists .add(category_price_asc);
        FunctionCategoryList category_price_desc = new FunctionCategoryList();
        category_price_desc.setDesc_state("desc");
        category_price_desc.setOrder_state(2);
        category_price_desc.setTitle("按价格从高到低");
        categoryLists .add(category_price_desc);
        FunctionCategoryList category_sum_asc = new FunctionCategoryList();
        category_sum_asc.setDesc_state("asc");
        category_sum_asc.setOrder_state(3);
        category_sum_asc.setTitle("按销量从低到高");
        categoryLists .add(category_sum_asc);
        FunctionCategoryList category_sum_desc = new FunctionCategoryList();
        category_sum_desc.setDesc_state("desc");
        category_sum_desc.setOrder_state(3);
        category_sum_desc.setTitle("按销量从高到低");
        categoryLists .add(category_sum_desc);

        showPopupSort(line_drop ,true);

    }

    /**
     * A one-column list with the bottom bar hidden, so it has no reset or confirm; a tap takes
     * effect at once through onFunctionClick.
     */
    private void showPopupSort(View view ,boolean is_sort){
        View contentView = LayoutInflater.from(this).inflate(R.layout.function_drop_pop ,null) ;
        DisplayMetrics dm = getResources().getDisplayMetrics() ;
        int width = dm.widthPixels ;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        RecyclerView category_name = (RecyclerView) contentView.findViewById(R.id.category_name);
        category_name.setLayoutManager(manager);
        adapter = new FacialMastAdapter(categoryLists ,is_sort,sorts,this ,this);
        category_name.setAdapter(adapter);
        LinearLayout bottom_liner =(LinearLayout) contentView.findViewById(R.id.bottom_liner) ;
        bottom_liner.setVisibility(View.GONE);
        popupWindow = new PopupWindow(contentView ,ViewGroup.LayoutParams.MATCH_PARENT ,width*2/3 ,true) ;
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.cicle_back_dialog));
        popupWindow.showAsDropDown(view);
    }

    /**
     * For the sort popup the title is split on commas: "label,asc,2" gives sorts "label",
     * ORDER_TYPE "asc" and ORDER_BY 2, and the fragment is rebuilt at once. A third part that is
     * not a number throws NumberFormatException.
     */
    @Override
    public void onFunctionClick(String title, boolean is_sort, int position) {

        switch (index){
            case 0 :
                ORDER_TYPE = title.split(",")[1];
                ORDER_BY = Integer.valueOf(title.split(",")[2]);
                sorts = title.split(",")[0] ;
                tv[3].setText(sorts);
                if(top_position == 0){
                    setFragment(category_id,brand,habitat,categorys[0]);
                }else{
                    setUseFragment(category_id,brand,habitat,attr_id,attr_value,categorys[1]);
                }
                changeFragment(fragment);
                popupWindow.dismiss();
                break;
            // In the filter popups a tap toggles the title in the matching list, so no list holds
            // a title twice; nothing takes effect until confirm.
            case 1 :
                if(top_position == 0){
                    if(catlogs.contains(title)){
                        catlogs .remove(title);
                    }else{
                        catlogs .add(title);
                    }
                }else {
                    if(use.contains(title)){
                        use .remove(title);
                    }else{
                        use .add(title);
                    }
                }
                break;
            case 2 :
                if(brands.contains(title)){
                    brands .remove(title);
                }else{
                    brands.add(title);
                }
                break;
            case 3 :
                if(locals .contains(title) ){
                    locals.remove(title);
                }else{
                    locals.add(title);
                }
                break;
            default:
                break;
        }
        // Redraws only the tapped cell.
        adapter .notifyItemChanged(position);
    }

    /**
     * Shows the filter bar when the broadcast's visible extra is true and hides it otherwise, also
     * when the extra is missing; each branch changes visibility only if it differs.
     */
    class VisibleReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (VISIBLE_ACTION.equals(intent.getAction())) {
                boolean isVisible = intent.getBooleanExtra("visible", false);
                if (isVisible) {
                    if(line_drop.getVisibility() == View.GONE) {
                        //显示
                        line_drop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if(line_drop.getVisibility() == View.VISIBLE) {
                        //隐藏
                        line_drop.setVisibility(View.GONE);
                   }
                  }
                }
            }
        }

    /**
     * Set when the instance is built, so it is ready when init registers the filter; the receiver
     * matches actions against it.
     */
    private final String VISIBLE_ACTION = "com.mb.mmdepartment.activities.cabbage.NewCabbage" ;
}

/*
 * Shows a paged product list under a slideshow header, plus a search bar and a cart icon with a
 * count badge. setFragmentView inflates the layout, and initView wires the XRecyclerView, header,
 * adapter and click listeners. initData then creates the BaseNetDataBiz and fires the cart-count
 * request (only when a user id is set) and the first list request. Both replies reach onResponse
 * or OnFailure and are told apart by their tag, "SHOP_CAR_SIZE" or "List". onRefresh and
 * onLoadMore set page and REFRESH_STATE before each list request, and the reply reads
 * REFRESH_STATE to replace or append. A receiver registered in onCreate and unregistered in
 * onDestroy also updates the badge from ACTION broadcasts.
 */
package com.telvora.joyonetone.fragment.main.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.cabbage.CabbageSearchActivity;
import com.telvora.joyonetone.activities.cabbage.NetShoppingCarActivity;
import com.telvora.joyonetone.activities.peach.adapter.PeachAdapter;
import com.telvora.joyonetone.activities.peach.model.PeachInfo;
import com.telvora.joyonetone.activities.peach.model.PeachRoot;
import com.telvora.joyonetone.activities.shopcar.ShopCarSizeRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseFragment;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.biz.main_adverts.AdvertsBiz;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.tools.sp.SPCache;
import com.telvora.joyonetone.view.CircleBadgeView;
import com.telvora.joyonetone.view.main_vp.SlideShowView;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:桃花首页
 */

public class ShoppingFragment extends BaseFragment implements BaseNetDataBiz.RequestListener ,XRecyclerView.LoadingListener{

    /**
     * One instance serves both the list and the cart-count requests; replies are routed by the tag
     * passed to getMainThread.
     */
    private BaseNetDataBiz biz;//网络请求
    /**
     * Key names for the list request, paired by position with the values built in getMoreData;
     * initShopSize uses its own local array instead.
     */
    private String[] keys;
    /**
     * 1-based page number: reset to 1 by onRefresh, raised by onLoadMore and lowered again when a
     * load-more request fails.
     */
    private int page=1;
    /**
     * 0 means the next list reply replaces infos (first load or refresh), 1 means it is appended
     * (load more); it keeps its last value between requests.
     */
    private int REFRESH_STATE=0;
    private PeachAdapter adapter;//适配器
    /**
     * The same list instance is handed to PeachAdapter, so it is filled in place and then
     * notifyDataSetChanged is called; reassigning it would detach it from the adapter.
     */
    private List<PeachInfo> infos;//网络请求数据
    private XRecyclerView peach_blossoms_recycle;//主页面的recycle
    private LinearLayoutManager manager;//布局管理器


    private final String APP="buy";
    private final String CLASS="getfqlist";
    private final String SIGN="YOUR_LIST_SIGN";

    private final String APP_SIZE="buy";//购物车的参数
    private final String CLASS_SIZE="getcartcount";
    private final String SIGN_SIZE="YOUR_CART_SIGN";


    private CircleBadgeView badge_view;//购物车上放消息数量提示红点
    private RelativeLayout liner_search;//搜索布局
    private ImageView shop_car_new;//购物车
    private int size;//购物车数量
    /**
     * The receiver ignores any intent whose action differs from this string.
     */
    private final String ACTION="com.mb.mmdepartment.HomeActivity.SIZE";//广播的常量




    @Override
    public void onCreate(Bundle savedInstanceState) {//更新购物车数量
        super.onCreate(savedInstanceState);
        // Registered on the application context, so the matching unregister in onDestroy must
        // use the same context.
        receiver=new MyReceiver();//广播
        IntentFilter filter=new IntentFilter();
        filter.addAction(ACTION);
        TApplication.getContext().registerReceiver(receiver,filter);
    }

    @Override
    public View setFragmentView() {//创建View
        View view=inflater.inflate(R.layout.activity_peach_blossoms,null);
        initView(view);
        initData();//加载首页的数据
        return view;
    }

    private void initData() {
        // biz is created here, so neither request method may run before initData.
        biz=new BaseNetDataBiz(this);
        keys=new String[]{"app","class","sign","page"};
        // Without a user id no cart count is requested and the badge stays GONE as set in
        // initView.
        if(!TextUtils.isEmpty(TApplication.user_id)){
            initShopSize();//将购物车的数量取出有User_id
        }
        getMoreData();//首页网络请求
    }

    private void getMoreData() {//根据网络参数获取数据
        // page is read at call time, so onRefresh and onLoadMore must set it before calling this.
        String[] values=new String[]{APP,CLASS,SIGN,String.valueOf(page)};
        // Any tag other than "SHOP_CAR_SIZE" is handled as a list reply in onResponse.
        biz.getMainThread(keys,values,"List");
    }

    private void initVp(SlideShowView main_vp) {
            // The host activity is cast to BaseActivity here, so this fragment only works inside a
            // BaseActivity.
            new AdvertsBiz((BaseActivity) getActivity(),main_vp,null).getAdverts("1","android");
    }

    private void initView(View view) {//初始化控件
        infos=new ArrayList<>();
        peach_blossoms_recycle= (XRecyclerView) view.findViewById(R.id.peach_blossoms_recycle);
        badge_view= (CircleBadgeView) view.findViewById(R.id.badge_view);
        badge_view.setBackgroundColor(getResources().getColor(R.color.text_little_half_red));
        badge_view.setVisibility(View.GONE);
        liner_search= (RelativeLayout) view.findViewById(R.id.liner_search);//搜索条
        shop_car_new= (ImageView) view.findViewById(R.id.shop_car_new);//购物车图标
        manager=new LinearLayoutManager(TApplication.getContext());
        peach_blossoms_recycle.setLayoutManager(manager);
        View view_header=inflater.inflate(R.layout.slideview_top,peach_blossoms_recycle,false);
        int width= AllUtils.getDisplayMetrics();
        // The header height is width*8/15 in integer math; a 1080 px wide screen gives a 1080x576
        // slideshow.
        LinearLayout.LayoutParams params_vp=new LinearLayout.LayoutParams(width,width*8/15);
        view_header.setLayoutParams(params_vp);
        initVp((SlideShowView) view_header);//初始化vP
        peach_blossoms_recycle.addHeaderView(view_header);

        adapter=new PeachAdapter(infos, (BaseActivity) getActivity());
        peach_blossoms_recycle.setAdapter(adapter);
        peach_blossoms_recycle.setLoadingListener(this);
        // The progress stays up until a list reply or list failure calls endProgress; the
        // cart-count reply never ends it.
        setProgress(peach_blossoms_recycle);//开始加载
        setListener();//监听事件
    }

    private void setListener() {//点击事件
        liner_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        //         分类界点击搜索跳第一个界面的搜索
                startActivity(getActivity(),CabbageSearchActivity.class,new String[]{"plate","flag","category"},new String[]{"1","0","0"});
            }
        });

        shop_car_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user id the cart icon opens the login screen instead of the cart.
                if(TextUtils.isEmpty(TApplication.user_id)){
                    startActivity(getActivity(),LoginActivity.class);
                }else{
                    startActivity(getActivity(),NetShoppingCarActivity.class);
                }
            }
        });

    }

    /*
    *获取购物车数量的请求
     */
    private void initShopSize() {
        // This local array shadows the keys field, so the list request keys are left unchanged.
        String[] keys=new String[]{"app","class","sign","user_id"};
        String [] values=new String[]{APP_SIZE,CLASS_SIZE,SIGN_SIZE,TApplication.user_id};
        biz.getMainThread(keys,values,"SHOP_CAR_SIZE");
    }



    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        Gson gson=new Gson();
        String json=model.getJson();
        String tag=model.getTag();

        if("SHOP_CAR_SIZE".equals(tag)){
            ShopCarSizeRoot root_size=gson.fromJson(json,ShopCarSizeRoot.class);
            // An empty count or "0" hides the badge; any other count is parsed into size and
            // shown, for example "3" shows 3.
            if(!TextUtils.isEmpty(root_size.getData().getCount())) {
                if ("0".equals(root_size.getData().getCount())) {
                    badge_view.setVisibility(View.GONE);
                } else {
                    badge_view.setVisibility(View.VISIBLE);
                    size = Integer.valueOf(root_size.getData().getCount());
                    badge_view.setText(size + "");
                }
            }else{
                badge_view.setVisibility(View.GONE);
            }
        }else {
            PeachRoot root = gson.fromJson(json, PeachRoot.class);
            // Any status other than 0 only shows a toast and leaves infos as it was.
            if (root.getStatus() == 0) {
                endProgress();
                // On a refresh the list is cleared before the new page is added, so a 10-item
                // reply leaves exactly 10 rows; on load more the items go after the existing ones.
                if (REFRESH_STATE == 0) {
                    peach_blossoms_recycle.refreshComplete();
                    infos.clear();

                    for (PeachInfo info : root.getData().getList()) {
                        infos.add(info);
                    }
                } else {
                    peach_blossoms_recycle.loadMoreComplete();
                    for (PeachInfo info : root.getData().getList()) {
                        infos.add(info);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                showToast("网络请求有误,请稍后访问。");
            }
        }
    }

    @Override
    public void OnFailure(Request request, IOException e) {
        // A failed list request ends the progress and the spinner; a failed load-more steps the
        // page back, so the same page is asked for again.
        if (!"SHOP_CAR_SIZE".equals(request.tag())) {
            endProgress();
            if (REFRESH_STATE == 0) {
                peach_blossoms_recycle.refreshComplete();
            } else {
                peach_blossoms_recycle.loadMoreComplete();
                page--;
            }
        }
    }


    private MyReceiver receiver;

    @Override
    public void onDestroy() {//注销广播
        super.onDestroy();
        // Unregisters the receiver from the same application context it was registered on in
        // onCreate.
        TApplication.getContext().unregisterReceiver(receiver);
    }

    class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {//购物车的数量加载UI优化
            if(ACTION.equals(intent.getAction())){
                // A true "Visibility" extra hides the badge without touching the stored count.
                if(intent.getBooleanExtra("Visibility",false)){//当购物车的状态为隐藏的时候
                    badge_view.setVisibility(View.GONE);
                }else {
                    // A missing "shop_car_size" extra reads as 0, which stores 0 and hides the
                    // badge.
                    int size = intent.getIntExtra("shop_car_size",0);
                    // The count is stored even when it is 0; a 0 count hides the badge.
                    SPCache.putInt("SHOPCAR_SIZE",size);//持久化存储数据数据
                    if(size!=0) {
                        badge_view.setVisibility(View.VISIBLE);
                        badge_view.setText("" + size);
                    }else{
                        badge_view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 with state 0 makes the reply replace the whole list.
        page=1;
        REFRESH_STATE = 0;
        getMoreData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; if the request for page 3 fails, OnFailure sets
        // it back to 2.
        page++;
        REFRESH_STATE = 1;
        getMoreData();
    }
}

/*
 * Shows a two-column grid of items fetched page by page, filtered by values from the launching
 * intent, and lets a logged-in user add an item to the online cart. initData must run before
 * initView, which builds the grid and asks for page 1. getMoreData sends the parameters through
 * BaseNetDataBiz, and the reply comes back to onResponse or onFailure, which only post message
 * codes. The handler then changes cabbageLists and the views, reading the REFRESH_STATE and page
 * fields that onRefresh and onLoadMore set before each request. clickToCar sends a cart request
 * and, alongside it, flies a small image toward the top right through an overlay layer.
 */
package com.telvora.joyonetone.activities.mainFunction;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.cabbage.CommodityDetailActivity;
import com.telvora.joyonetone.activities.cabbage.NetShoppingCarActivity;
import com.telvora.joyonetone.activities.cabbage.adapter.CabbageAdapter;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CabbageList;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CabbageRoot;
import com.telvora.joyonetone.activities.shopcar.CommitShopCarData;
import com.telvora.joyonetone.activities.shopcar.CommitShopCarRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.overridge.MyGridLayoutManager;
import com.telvora.joyonetone.tools.NetShopCarUtil;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 分类详情
 */
public class ClassifyActivity extends BaseActivity implements NetRequestListener, XRecyclerView.LoadingListener, OnRecycleItemClickListener, CabbageAdapter.AddToCar {
    private XRecyclerView marcket_sel_detail_recycle;
    /**
     * Created once in initData and changed in place by the handler; the adapter and onItemClick
     * both read this same list.
     */
    private List<CabbageList> cabbageLists;
    private CabbageAdapter adapter;
    private MyGridLayoutManager manager;
    private LinearLayout.LayoutParams params;
    /**
     * Filter values sent with every list request. initData fills them from the intent extras and
     * swaps blank ones for "0", except category, which is copied as given.
     */
    private String category, brand, habitat, recipient, attr_id, attr_value;//筛选条件
    private RelativeLayout no_data_relative;
    private String title_name;
    /**
     * All view and row changes go through this handler. onResponse only posts codes: 0 carries the
     * loaded rows, 10 means the first page is empty, 3 means the request failed or the reply was
     * not a list.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A refresh clears before refilling. Load-more keeps the existing rows and
                    // appends. The rows are changed here, on the main thread, where the list
                    // reads them.
                    if (REFRESH_STATE == 0) {
                        cabbageLists.clear();
                    }
                    cabbageLists.addAll((List<CabbageList>) msg.obj);
                    endProgress();
                    if (REFRESH_STATE == 0) {
                        marcket_sel_detail_recycle.refreshComplete();
                    } else {
                        marcket_sel_detail_recycle.loadMoreComplete();
                    }
                    if (no_data_relative.getVisibility() == View.VISIBLE) {
                        no_data_relative.setVisibility(View.GONE);
                        marcket_sel_detail_recycle.setVisibility(View.VISIBLE);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Posted only when page 1 comes back empty.
                case 10://无数据
                    cabbageLists.clear();
                    endProgress();
                    // Returns early when the empty view is not GONE, so repeated empty replies
                    // leave the views as they are.
                    if (no_data_relative.getVisibility() != View.GONE) {
                        return;
                    }
                    no_data_relative.setVisibility(View.VISIBLE);
                    marcket_sel_detail_recycle.setVisibility(View.GONE);
                    break;
                case 3:
                    // The request failed or its reply was not a list: loading ends, and a failed
                    // load-more steps the page back so the next one asks for the same page.
                    endProgress();
                    if (REFRESH_STATE == 0) {
                        marcket_sel_detail_recycle.refreshComplete();
                    } else {
                        marcket_sel_detail_recycle.loadMoreComplete();
                        page--;
                    }
                    showToast("网络数据异常,请稍后重试");
                    break;
            }

        }
    };
    /**
     * 0 at start and after onRefresh, 1 after onLoadMore. The handler reads it when a reply
     * arrives to choose between replacing and appending rows and to pick the completion call.
     */
    private int REFRESH_STATE = 0;//下拉刷新
    /**
     * The page number sent with each request, starting at 1. onRefresh resets it to 1 and
     * onLoadMore raises it before asking. A failed load-more lowers it again, so at page 3 a
     * failed request for 4 drops back to 3 and the next scroll asks for 4 again.
     */
    private int page = 1;
    /**
     * One instance serves every list request, and each call passes this activity as listener, so
     * all replies land in onResponse or onFailure.
     */
    private BaseNetDataBiz dataBiz = new BaseNetDataBiz();
    private ImageView ball;
    private ViewGroup anim_mask_layout;//动画效果图层
    /**
     * Fixed values placed first in every request's parameters by getMoreData.
     */
    private final String APP = "buy", CLASS = "getwarelist", SINE = "YOUR_SIGN";
    private String function;

    @Override
    public int getLayout() {
        return R.layout.activity_classify;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters here: initView hands cabbageLists to the adapter and sends the first
        // request, and both need the fields initData sets.
        initData();
        initView();

    }

    @Override
    protected void setToolBar(TextView action) {
        // Reads the extra directly rather than title_name, so the toolbar text does not depend on
        // initData having run.
        action.setText(getIntent().getStringExtra("title_name"));
    }

    private void initData() {
        cabbageLists = new ArrayList<>();
        title_name = getIntent().getStringExtra("title_name");
        category = getIntent().getStringExtra("category");
        brand = getIntent().getStringExtra("brand");
        habitat = getIntent().getStringExtra("habitat");
        function = getIntent().getStringExtra("function");
        recipient = getIntent().getStringExtra("recipient");
        attr_id = getIntent().getStringExtra("attr_id");
        if (TextUtils.isEmpty(brand)) {
            brand = "0";
        }
        if (TextUtils.isEmpty(habitat)) {
            habitat = "0";
        }

        if (TextUtils.isEmpty(function)) {
            function = "0";
        }

        if (TextUtils.isEmpty(recipient)) {
            recipient = "0";
        }
        // attr_value follows attr_id. When attr_id is blank both become "0"; otherwise attr_value
        // is taken from the extra as is, with no blank check of its own.
        if (TextUtils.isEmpty(attr_id)) {
            attr_id = "0";
            attr_value = "0";
        } else {
            attr_value = getIntent().getStringExtra("attr_value");
        }

    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        no_data_relative = (RelativeLayout) findViewById(R.id.no_data_relative);
        marcket_sel_detail_recycle = (XRecyclerView) findViewById(R.id.marcket_sel_detail_recycle);
        manager = new MyGridLayoutManager(this, 2);

        // Each cell is as wide as its column and 9/20 of the screen width tall, so on a 1080 px
        // screen cells are 486 px high after integer division.
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,   //宽度
                width * 9 / 20);   //高度
        params.setMargins(1, 2, 1, 1);
        setProgress(marcket_sel_detail_recycle);
        marcket_sel_detail_recycle.setLoadingListener(this);
        // The adapter is given cabbageLists itself; the handler changes that list in place and
        // then calls notifyDataSetChanged to redraw the grid.
        adapter = new CabbageAdapter(params, 0, cabbageLists, "false", this, this);
        marcket_sel_detail_recycle.setLayoutManager(manager);
        marcket_sel_detail_recycle.setAdapter(adapter);
        // The first load asks for page 1 with keyword, order and order_type "0" and plate "1", the
        // same fixed values onRefresh and onLoadMore send.
        getMoreData("0", "0", "0", "1", String.valueOf(page));

    }

    /**
     * @param keyword    关键字
     * @param order      排序规则
     * @param order_type 排序类型
     */
    public void getMoreData(String keyword, String order, String order_type, String plate, String page) {
        // keys and values are paired by index, so both arrays must keep the same order and length,
        // 17 each. city is read from TApplication.city_id at call time, and shop_id and flag are
        // always "0". The page parameter shadows the page field, and callers pass
        // String.valueOf(page).
        String[] keys = {"app", "class", "sign", "keyword", "city", "order", "plate", "order_type", "page",
                "shop_id", "flag", "category", "brand", "habitat", "recipient", "attr_id", "attr_value"};
        String[] values = {APP, CLASS, SINE, keyword, TApplication.city_id, order, plate, order_type,
                page, "0", "0", category, brand, habitat, recipient, attr_id, attr_value};
        // Because this activity is the listener, the result comes back through onResponse or
        // onFailure rather than a return value.
        dataBiz.getData(keys, values, "cabbageList", this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_classify, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cart needs a logged-in user, so an empty TApplication.user_id opens LoginActivity
        // instead of the cart.
        if (item.getItemId() == R.id.shop_car) {
            if (TextUtils.isEmpty(TApplication.user_id)) {
                startActivity(this, LoginActivity.class);
            } else {
                startActivity(this, NetShoppingCarActivity.class, "is_online", "true");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                // The body is read once into a string before parsing. Any exception from reading
                // or parsing, or from a reply missing data or its list, lands in the catch and
                // posts 3.
                String response_data = response.body().string();
                CabbageRoot root = gson.fromJson(response_data, CabbageRoot.class);
                // Only status 0 carries a list. Any other status posts 3.
                if (root.getStatus() == 0) {
                    // An empty list counts as no data only on page 1. An empty later page is
                    // posted as code 0 with no rows, which ends the load-more and leaves the grid
                    // as it was.
                    if (root.getData().getList().size() == 0 && page == 1) {
                        handler.sendEmptyMessage(10);
                    } else {
                        handler.obtainMessage(0, root.getData().getList()).sendToTarget();
                    }
                } else {
                    handler.sendEmptyMessage(3);
                }

            } catch (Exception e) {
                handler.sendEmptyMessage(3);
            }
        } else {
            handler.sendEmptyMessage(3);
        }

    }

    @Override
    public void onFailure(Request request, IOException e) {
        // A network failure posts the same code 3 as a bad reply, so a failed load-more also steps
        // page back.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onRefresh() {
        // REFRESH_STATE is set before sending so that, when the reply arrives, the handler clears
        // the old rows rather than appending.
        REFRESH_STATE = 0;
        page = 1;
        getMoreData("0", "0", "0", "1", String.valueOf(page));

    }

    @Override
    public void onLoadMore() {
        // Set before the request so the handler appends the reply and calls loadMoreComplete.
        REFRESH_STATE = 1;
        page++;
        getMoreData("0", "0", "0", "1", String.valueOf(page));

    }

    @Override
    public void onItemClick(View view, int position) {
        // Uses position as an index into cabbageLists and passes that item's id as content_id.
        startActivity(this, CommodityDetailActivity.class, "content_id", cabbageLists.get(position).getId());
    }

    @Override
    public void clickToCar(View view, int position) {
        // A logged-in user gets a cart request and the flying-image effect; anyone else is sent to
        // LoginActivity and nothing is added.
        if (!TextUtils.isEmpty(TApplication.user_id)) {
            String wareJsonData;
            Gson gson = new Gson();
            // Builds a type "1" request for this item's id with sel_size "1" and the current user
            // id, which Gson turns into JSON before sending.
            CommitShopCarData wareData = new CommitShopCarData();
            wareData.setWare_id(cabbageLists.get(position).getId());
            wareData.setSel_size("1");
            CommitShopCarRoot root = new CommitShopCarRoot();
            root.setType("1");
            root.setUserid(TApplication.user_id);
            root.setData(wareData);
            wareJsonData = gson.toJson(root);
            // The animation starts straight after this call and does not wait for the cart result.
            NetShopCarUtil.AddToNetShoppingCar(wareJsonData,false,this);
            int[] start_location = new int[2];
            // The start point is the tapped view's top-left corner in window coordinates.
            view.getLocationInWindow(start_location);
            ball = new ImageView(this);
            ball.setImageResource(R.mipmap.sign);
            setAnim(ball, start_location);
        } else {
            startActivity(this, LoginActivity.class);
        }
    }

    /**
     * @Description: 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Adds a new full-screen transparent LinearLayout over the window's decor view, so the
        // ball can move anywhere on screen without being clipped by the list.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Places the view inside the animation layer by setting its left and top margins to the given
     * window coordinates. It returns the same view.
     */
    private View addViewToAnimLayout(final View vg, final int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        vg.setLayoutParams(lp);
        return vg;
    }

    /**
     * @param v           执行动画的视图对象
     * @param start_array 动画起始坐标
     * @Description:动画效果
     */
    private void setAnim(final ImageView v, final int[] start_array) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(v, start_array);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        // endX and endY are offsets from the start, so the ball always finishes at window position
        // (width − 80, 120). For example, on a 1080 px screen a tap at (300, 900) gives endX 700
        // and endY −780.
        int endX = 0 - start_array[0] + width - 80;// 动画移动的X坐标
        int endY = 120 - start_array[1];// 动画移动的y坐标

        // X moves at a steady rate while Y below accelerates, so together they trace a curve
        // rather than a straight line.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // AnimationSet(false) lets each child keep its own interpolator, and the 500 ms duration
        // set on the set is applied to both children.
        AnimationSet set = new AnimationSet(false);
        // The set does not hold its end position, so the ball would jump back to its start without
        // the hide in onAnimationEnd.
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(500);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the ball on arrival, before the set's non-filled end would show it back at
                // the start.
                v.setVisibility(View.GONE);

            }
        });

    }
}

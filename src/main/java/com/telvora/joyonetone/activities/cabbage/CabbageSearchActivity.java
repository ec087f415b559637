/*
 * Searches products as the user types and shows the results in a two-column pull-to-refresh grid,
 * with load-more paging and an add-to-cart action. Each text change stores the trimmed keyword and
 * resets to page 1, and if the keyword is non-empty it sends a request through CabbageListBiz.
 * onRefresh and onLoadMore reuse that keyword, with page 1 or the next page. onResponse and
 * onFailure drop replies for a stale keyword, update cabbageLists and post 0 (success) or 1
 * (failure) to the handler. The handler then ends the loading UI and shows or hides the grid.
 * REFRESH_STATE and page are shared by these callbacks and decide whether a reply replaces or
 * extends the list.
 */
package com.telvora.joyonetone.activities.cabbage;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.LoginActivity;
import com.telvora.joyonetone.activities.cabbage.adapter.CabbageAdapter;
import com.telvora.joyonetone.activities.cabbage.biz.CabbageListBiz;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CabbageList;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CabbageRoot;
import com.telvora.joyonetone.activities.shopcar.CommitShopCarData;
import com.telvora.joyonetone.activities.shopcar.CommitShopCarRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.NetShopCarUtil;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CabbageSearchActivity extends BaseActivity implements NetRequestListener, OnRecycleItemClickListener,
        CabbageAdapter.AddToCar, XRecyclerView.LoadingListener, TextWatcher {
    private XRecyclerView recyclerView;
    private CabbageAdapter adapter;
    private List<CabbageList> cabbageLists;
    private int REFRESH_STATE;// 0表示刷新 1表示加载更多
    /**
     * Page sent with each request, starting at 1; onLoadMore raises it before requesting, and a
     * failed load-more lowers it again in the handler.
     */
    private int page = 1;
    private CabbageListBiz biz;
    private GridLayoutManager manager;
    private EditText ed_search;
    private ImageView shop_car;
    private String keyword;
    private String plate;
    private String flag = "0";
    private ImageView ball;
    private ViewGroup anim_mask_layout;
    private String category;

    /**
     * Created with the activity, so messages are handled on the main thread; the network callbacks
     * post here instead of touching views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The request failed or its reply was not a list: a failed load-more steps the
                    // page back, then loading ends as for a reply.
                    if (REFRESH_STATE == 1) {
                        page--;
                    }
                // Reached by a reply (0) or by falling through from 1, so both end the spinner and
                // whichever of refresh or load-more REFRESH_STATE names.
                case 0:
                    endLoading();
                    if (REFRESH_STATE == 0) {
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    // An empty result hides the grid. Otherwise only a notify is needed, because
                    // the adapter was built with this same cabbageLists object.
                    if (cabbageLists.size() == 0) {
                        recyclerView.setVisibility(View.INVISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_cabbage_search;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // plate and category come from the intent and stay fixed for every request; keyword stays
        // null until the first text change.
        biz = new CabbageListBiz();
        plate = getIntent().getStringExtra("plate");
        category = getIntent().getStringExtra("category");
        initView();
    }

    @Override
    protected void setToolBar(TextView right_action) {

    }

    private void initData(String keyword) {
        // The two "0" arguments are the same on every call, and page is sent as a decimal string.
        biz.getCabbagList(keyword, "0", "0", plate, String.valueOf(page), flag, category, this);
    }

    private void initView() {
        shop_car = (ImageView) findViewById(R.id.shop_car);
        ed_search = (EditText) findViewById(R.id.ed_search);
        cabbageLists = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Item height is 9/20 of the screen width, e.g. 1080 px gives 1080*9/20 = 486 px;
        // multiplying before dividing keeps integer division from losing precision.
        int screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth *
                9 / 20);
        params.setMargins(1, 2, 1, 1);
        // The adapter keeps cabbageLists itself, so replies change that list in place and then
        // only notify it.
        adapter = new CabbageAdapter(params, 0, cabbageLists, "false", this, this);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(this);
        manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        ed_search.addTextChangedListener(this);
        shop_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(TApplication.user_id)){
                    startActivity(CabbageSearchActivity.this,LoginActivity.class);
                }else{
                    startActivity(CabbageSearchActivity.this,NetShoppingCarActivity.class,"is_online","true");
                }
            }
        });
    }

    @Override
    public void onResponse(Response response) {
        try {
            // A reply for an older keyword is dropped, so it can't replace the list of the
            // keyword now typed; that keyword's own request ends the loading.
            if (!TextUtils.equals(keyword, (String) response.request().tag())) {
                return;
            }
            if (response.isSuccessful()) {
                Gson gson = new Gson();
                // string() reads the whole body. A JSON error or a reply without data or list
                // throws, and the catch below reports it as failure.
                String json = response.body().string();
                CabbageRoot cabbageRoot = gson.fromJson(json, CabbageRoot.class);
                // Only status 0 updates the list; any other status is handled as a failure.
                if (cabbageRoot.getStatus() == 0) {
                    Log.e("REFRESH_STATE", REFRESH_STATE + "");
                    // A refresh replaces the list; a load-more appends the new page after the
                    // items already shown.
                    if (REFRESH_STATE == 0) {
                        cabbageLists.clear();
                        for (CabbageList list : cabbageRoot.getData().getList()) {
                            cabbageLists.add(list);
                        }
                    } else {
                        for (CabbageList list : cabbageRoot.getData().getList()) {
                            cabbageLists.add(list);
                        }
                    }
                    handler.sendEmptyMessage(0);
                    return;
                }
            }
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            handler.sendEmptyMessage(1);
        }
    }


    @Override
    public void onFailure(Request request, IOException e) {
        // A failure for an older keyword is ignored, for the same reason as in onResponse.
        if (TextUtils.equals(keyword, (String) request.tag())) {
            handler.sendEmptyMessage(1);
        }
    }


    @Override
    public void onItemClick(View view, int postion) {
        // postion indexes cabbageLists, and that item's id is passed on as content_id.
        startActivity(this, CommodityDetailActivity.class, "content_id", cabbageLists.get(postion).getId());
    }

    @Override
    public void clickToCar(View view, int position) {
        // When logged in, the item is added through NetShopCarUtil.addToShopCar and also sent as a
        // JSON cart request, and then a ball flies from the tapped view. Otherwise only the login
        // screen opens.
        if (!TextUtils.isEmpty(TApplication.user_id)) {
            NetShopCarUtil.addToShopCar(cabbageLists.get(position), cabbageLists.get(position).getShop_name());
            Gson gson = new Gson();
            // Quantity is always "1" and the type "1"; Gson turns carRoot into the string passed
            // to AddToNetShoppingCar.
            CommitShopCarData carData = new CommitShopCarData();
            carData.setWare_id(cabbageLists.get(position).getId());
            carData.setSel_size("1");
            CommitShopCarRoot carRoot = new CommitShopCarRoot();
            carRoot.setType("1");
            carRoot.setUserid(TApplication.user_id);
            carRoot.setData(carData);
            NetShopCarUtil.AddToNetShoppingCar(gson.toJson(carRoot), false, this);
            int[] startLocation = new int[2];
            view.getLocationInWindow(startLocation);
            ball = new ImageView(this);// 动画用的小球
            ball.setImageResource(R.mipmap.sign);// 设置小球的图片
            setAnim(ball, startLocation);// 开始执行动画
        } else {
            startActivity(this, LoginActivity.class);
        }
    }

    /**
     * x moves linearly while y accelerates, so the ball follows a bent path rather than a straight
     * line.
     */
    private void setAnim(final ImageView ball, int[] startLocation) {
        anim_mask_layout = null;
        // A new full-window overlay is created on each call, and the ball is placed in it by
        // margins so it can move over the whole window.
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(ball);// 把动画小球添加到动画层
        final View view = addViewToAnimLayout(ball, startLocation);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        // Offsets from the start point to the target (width - 80, 120). Example: width 1080 and
        // start (300, 900) give endMove_x 700 and endMove_y -780, so the ball ends at (1000, 120).
        int endMove_x = 0 - startLocation[0] + width - 80;
        int endMove_y = 120 - startLocation[1];// 小球终点的坐标代表的是球要飞入的目的地
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endMove_x, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endMove_y);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // false keeps each child's own interpolator instead of sharing one, and setDuration on the
        // set gives both children 500 ms.
        AnimationSet set = new AnimationSet(false);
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
                ball.setVisibility(View.VISIBLE);
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The set does not fill after, so the ball would snap back to its start; hiding it
                // at the end prevents that from showing.
                ball.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    private View addViewToAnimLayout(final View view, int[] location) {
        // The overlay is a LinearLayout filling the window, so left and top margins place the ball
        // at the tapped view's window position.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                .WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 with the last typed keyword; the reply then clears the list before
        // refilling it.
        REFRESH_STATE = 0;
        page = 1;
        initData(keyword);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, and the handler lowers it again if this request
        // fails.
        REFRESH_STATE = 1;
        page++;
        initData(keyword);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before afterTextChanged, which reads the keyword stored here; each edit also turns
        // the next reply into a page-1 refresh.
        REFRESH_STATE = 0;
        page = 1;
        keyword = s.toString().trim();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the text empties and hides the list and ends a loading still shown; any other
        // text sends a request on every change.
        if (TextUtils.isEmpty(keyword)) {
            endLoading();
            cabbageLists.clear();
            adapter.notifyDataSetChanged();
            recyclerView.loadMoreComplete();
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            showLoading();
            initData(keyword);
        }

    }
}

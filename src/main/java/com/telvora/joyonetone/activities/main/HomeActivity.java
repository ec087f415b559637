/*
 * Hosts the main screen, where four bottom radio buttons swap one fragment in content_fragment and
 * index_fragment records which is shown (1 home, 2 shopping, 3 mine, 4 found). On init it reads
 * the starting tab from the intent, requests the latest version and, for a logged-in user, the
 * cart count. Both replies reach onResponse, told apart by request tag, and go through the handler
 * to update the badge or offer an update dialog. Lifecycle hooks report to JPush and Tencent
 * stats, refresh the badge and maybe the tab on restart, and pair the exit receiver's registration
 * with onDestroy.
 */
package com.telvora.joyonetone.activities.main;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.found.fragment.FoundFragment;
import com.telvora.joyonetone.activities.shopcar.ShopCarSizeRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.bean.referesh.RefereshRoot;
import com.telvora.joyonetone.biz.lupinmodel.LupinModelBiz;
import com.telvora.joyonetone.biz.referesh.RefreshBiz;
import com.telvora.joyonetone.broadcast.ExitBroadCast;
import com.telvora.joyonetone.fragment.main.main.MainFragment;
import com.telvora.joyonetone.fragment.main.main.ShoppingFragment;
import com.telvora.joyonetone.fragment.main.mine.MineFragment;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.tools.sp.SPCache;
import com.telvora.joyonetone.view.CircleBadgeView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.stat.StatService;

import java.io.IOException;
import java.util.Date;

public class HomeActivity extends BaseActivity implements View.OnClickListener, NetRequestListener {
    private RadioButton btn_home, btn_found, btn_shop_car, btn_mine;
    private MainFragment mainFragment;
    private ShoppingFragment shoppingFragment;
    private FragmentManager manager;
    private MineFragment mineFragment;
    private FoundFragment foundFragment;
    private FragmentTransaction transaction;
    /**
     * Set from the intent in init and on each tab switch, so onClick and onRestart know which tab
     * is on screen.
     */
    private int index_fragment = 1;//默认显示的是主页
    /**
     * Read from the intent, then used once in onRestart to force a fresh found fragment and
     * cleared.
     */
    private boolean found_need;//发现里面跳转需要刷新

    /**
     * Static, so it is shared by all instances and visible to other classes; the home, found and
     * mine tabs clear it, the shopping tab leaves it, and onRestart rebuilds the shopping fragment
     * while it is true.
     */
    public static boolean is_order = false;//是否从我的购物车进入订单
    /**
     * Written in onResponse before message 1 is sent, then read by the handler to fill the badge.
     */
    private int size;//购物车数量
    private CircleBadgeView badge_view;
    private BaseNetDataBiz netDataBiz;
    private final String APP = "buy";
    private final String CLASS = "getcartcount";
    private final String SIGN = "YOUR_SIGN";
    private String net_verson_code;//网络版本号
    private BroadcastReceiver exitBroadCast;
    private String filePath;
    private boolean needUpdate = false;
    /**
     * Created while the activity is built, so badge updates and the version check run on that
     * thread whatever thread delivers onResponse; message 0 follows a version reply, message 1 a
     * cart-count reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://检测版本更新的情况
                    checkUpdata();
                    break;
                case 1://获取购物车的数量
                    badge_view.setVisibility(View.VISIBLE);
                    badge_view.setText("" + size);
                    break;

            }
        }

    };

    @Override
    public int getLayout() {
        return R.layout.layout_new_activity;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        netDataBiz = new BaseNetDataBiz();
        // Must run before the switch below, which calls setChecked on the radio buttons looked up
        // here.
        initView();
        getVersionCode();
        // Defaults to 1 (home) when the extra is missing; a value outside 1 to 4 adds no fragment,
        // so the commit leaves the container empty.
        index_fragment = getIntent().getIntExtra("index_fragment", 1);
        found_need = getIntent().getBooleanExtra("found_need", false);
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        switch (index_fragment) {
            case 1:
                mainFragment = new MainFragment();
                transaction.add(R.id.content_fragment, mainFragment);
                btn_home.setChecked(true);
                break;
            case 2:
                shoppingFragment = new ShoppingFragment();
                transaction.add(R.id.content_fragment, shoppingFragment);
                btn_shop_car.setChecked(true);
                break;
            case 3:
                mineFragment = new MineFragment();
                transaction.add(R.id.content_fragment, mineFragment);
                btn_mine.setChecked(true);
                break;
            case 4:
                foundFragment = new FoundFragment();
                transaction.add(R.id.content_fragment, foundFragment);
                btn_found.setChecked(true);
                break;
        }
        transaction.commit();
        initExit();
        // The cart count is requested only when a user id is set; initView has already hidden the
        // badge otherwise.
        if (!TextUtils.isEmpty(TApplication.user_id)) {
            initShopSize();
        }
    }

    @Override
    protected void setToolBar(TextView action) {

    }

    private void initShopSize() {
        // Keys and values pair by index; the SHOP_CAR_SIZE tag lets onResponse route the reply.
        String[] keys = new String[]{"app", "class", "sign", "user_id"};
        String[] values = new String[]{APP, CLASS, SIGN, TApplication.user_id};
        netDataBiz.getData(keys, values, "SHOP_CAR_SIZE", this);
    }

    private void initExit() {
        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregistering a receiver that was never registered throws.
        exitBroadCast = new ExitBroadCast(this);
        IntentFilter filter = new IntentFilter("com.mb.mmdepartment.broadcast.exit");
        registerReceiver(exitBroadCast, filter);
    }

    private void initView() {
        badge_view = findViewById(R.id.badge_view);
        badge_view.setBackgroundColor(getResources().getColor(R.color.red));
        // Hidden without a logged-in user; onRestart shows or hides it again on each return.
        if (TextUtils.isEmpty(TApplication.user_id)) {
            badge_view.setVisibility(View.GONE);
        }
        btn_home = findViewById(R.id.btn_home);
        btn_found = findViewById(R.id.btn_found);
        btn_shop_car = findViewById(R.id.btn_shop_car);
        btn_mine = findViewById(R.id.btn_mine);
        initListener();
    }

    private void initListener() {
        btn_home.setOnClickListener(this);
        btn_found.setOnClickListener(this);
        btn_shop_car.setOnClickListener(this);
        btn_mine.setOnClickListener(this);
    }

    private void setFragmentChose(Fragment fragment) {
        // A fresh transaction is needed each time because a committed one cannot be reused;
        // replace drops whatever fragment was in the container, and commitAllowingStateLoss lets
        // this run even after the state has been saved.
        transaction = manager.beginTransaction();
        transaction.replace(R.id.content_fragment, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //记录访问时间
        startResumTime(new Date());
        //极光浪频
        JPushInterface.onResume(this);
        //腾讯浪频
        StatService.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the page end here as well as in onPause.
        LuPingDestory("main", "page", "end", new Date());
        //此页面销毁时提交所有浪频数据
        if (TApplication.luPinModels.size() != 0) {
            LupinModelBiz lupinModelBiz = new LupinModelBiz();
            String json = lupinModelBiz.getlist(JPushInterface.getRegistrationID(this));
            lupinModelBiz.sendLuPinModel(json, null, new NetRequestListener() {
                @Override
                public void onResponse(Response response) {

                }

                @Override
                public void onFailure(Request request, IOException e) {

                }
            });
        }
        unregisterReceiver(exitBroadCast);
    }

    /**
     * 底部的四个tab
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // A tab rebuilds only when it is not already showing, and always with a new fragment
        // instance, so the previous fragment's state is not kept.
        switch (view.getId()) {
            case R.id.btn_home:
                if (index_fragment != 1) {
                    mainFragment = new MainFragment();
                    setFragmentChose(mainFragment);
                    index_fragment = 1;
                    is_order = false;
                }
                break;
            case R.id.btn_found:
                if (index_fragment != 4) {
                    foundFragment = new FoundFragment();
                    setFragmentChose(foundFragment);
                    index_fragment = 4;
                    is_order = false;
                }
                break;
            case R.id.btn_shop_car:
                if (index_fragment != 2) {
                    index_fragment = 2;
                    shoppingFragment = new ShoppingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_online", true);
                    setFragmentChose(shoppingFragment);
                }
                break;
            case R.id.btn_mine:
                if (index_fragment != 3) {
                    is_order = false;
                    mineFragment = new MineFragment();
                    setFragmentChose(mineFragment);
                    index_fragment = 3;
                }
                break;
        }
    }


    public void getVersionCode() {
        // Its reply reaches onResponse, where any reply not tagged SHOP_CAR_SIZE is parsed as
        // version data.
        RefreshBiz biz = new RefreshBiz();
        biz.getVersionNam("android", this);
    }

    @Override
    public void onResponse(Response response) {
        String json = null;
        // Unsuccessful responses and unreadable bodies are dropped, leaving the badge and version
        // check unchanged.
        if (response.isSuccessful()) {
            try {
                json = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            Gson gson = new Gson();
            if ("SHOP_CAR_SIZE".equals(response.request().tag())) {
                ShopCarSizeRoot root_size = gson.fromJson(json, ShopCarSizeRoot.class);
                // The count arrives as a string; for example "3" gives size 3, and the badge then
                // shows 3.
                size = Integer.valueOf(root_size.getData().getCount());
                handler.sendEmptyMessage(1);
            } else {
                RefereshRoot root = gson.fromJson(json, RefereshRoot.class);
                // Status 0 marks a usable reply; only the first data entry supplies the server
                // version string and the download path for the update dialog.
                if (root.getStatus() == 0) {
                    net_verson_code = root.getData().get(0).getV_code();
                    filePath = root.getData().get(0).getFilepath();
                    // 0 发送一个更新检测的消息
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }

    /**
     * Keeps both fragments alive by hiding from instead of removing it; to is added to
     * found_content the first time and only shown on later calls, and a null argument makes the
     * call do nothing.
     */
    public void switchNoChangeFragment(Fragment from, Fragment to) {
        if (from != null && to != null) {
            transaction = manager.beginTransaction();
            if (!to.isAdded()) {
                transaction
                        .hide(from)
                        .add(R.id.found_content, to)
                        .commit();
            } else {
                transaction
                        .hide(from)
                        .show(to)
                        .commit();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // With a user id the badge is shown and the count requested again; without one it is
        // hidden.
        if (!TextUtils.isEmpty(TApplication.user_id)) {
            badge_view.setVisibility(View.VISIBLE);
            initShopSize();//重新请求数量
        } else {
            badge_view.setVisibility(View.GONE);
        }
        switch (index_fragment) {
            case 1://主页

                break;
            case 2://购物车

                // With needUpdate set the shopping tab gives way to a new home fragment; otherwise
                // the shopping fragment is rebuilt only while is_order is true.
                if (needUpdate) {
                    index_fragment = 1;//默认显示的是主页
                    btn_home.setChecked(true);
                    mainFragment = new MainFragment();
                    setFragmentChose(mainFragment);
                } else {

                    if (is_order) {
                        shoppingFragment = new ShoppingFragment();
                        setFragmentChose(shoppingFragment);
                    }
                }
                break;
            case 3://我的
                // Unlike the other tabs, the mine tab is always rebuilt on restart.
                mineFragment = new MineFragment();
                setFragmentChose(mineFragment);
                break;
            case 4://发现
                if (found_need) {
                    found_need = false;//重设
                    foundFragment = new FoundFragment();
                    setFragmentChose(foundFragment);//有刷新的页面时，刷新当前的页面
                }
                break;
        }
    }

    /**
     * 更新软件
     */
    private void checkUpdata() {
        PackageInfo info = null;
        PackageManager manager = this.getPackageManager();
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version_code = String.valueOf(info.versionCode);
        // The server version is read as single digits at string positions 0, 2 and 4, as in
        // "1.2.3", and the installed versionCode as its first three digits, as in 121; here majors
        // 1 and 1 match, minors 2 and 2 match, and patch 3 beats 1, so the dialog opens.
        int first_net_version_code = Integer.valueOf(net_verson_code.substring(0, 1));
        int second_net_version_code = Integer.valueOf(net_verson_code.substring(2, 3));
        int third_net_version_code = Integer.valueOf(net_verson_code.substring(4, 5));
        int first_version_code = Integer.valueOf(version_code.substring(0, 1));
        int second_version_code = Integer.valueOf(version_code.substring(1, 2));
        int third_version_code = Integer.valueOf(version_code.substring(2, 3));
        // A higher server part counts only when all earlier parts are equal, and a lower earlier
        // part ends the check with no dialog; in every branch the dialog is skipped when the
        // user_sel_update flag in SPCache is true.
        if (first_net_version_code == first_version_code) {
            if (second_net_version_code == second_version_code) {
                if (third_net_version_code > third_version_code) {//网络版本更高
                    if (!SPCache.getBoolean("user_sel_update", false)) {
                        AllUtils.setUpdataDialog(this, filePath);
                    }
                }
            } else if (second_net_version_code > second_version_code) {//网络版本更高
                if (!SPCache.getBoolean("user_sel_update", false)) {
                    AllUtils.setUpdataDialog(this, filePath);
                }
            }
        } else if (first_net_version_code > first_version_code) {//网络版本更高
            if (!SPCache.getBoolean("user_sel_update", false)) {
                AllUtils.setUpdataDialog(this, filePath);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so Back shows the AllUtils exit dialog instead of finishing the
        // activity.
        AllUtils.showExitDialog(this);
    }

    @Override
    protected void onPause() {
        // Mirrors the JPush and Tencent stats calls in onResume and logs the page end before the
        // base onPause runs.
        JPushInterface.onPause(this);
        //腾讯浪频
        StatService.onPause(this);
        LuPingDestory("main", "page", "end", new Date());
        super.onPause();
    }
}

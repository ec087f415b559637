/*
 * Hosts the app's four bottom tabs (home, shopping, mine, found) as fragments in one container;
 * tabs already shown are hidden, not destroyed, so switching back reuses them. At start it reads
 * which tab to open from the index_fragment extra, then asks the server for the latest version,
 * the unread message count and the cart size. The version and cart replies arrive in
 * onResponse(Response) and are passed to the handler; the message count arrives in
 * onResponse(Model). Two receivers, registered in init and unregistered in onDestroy, handle app
 * exit, a rebuild of the mine and found tabs, and jumps to the found tab's recommend page.
 * index_fragment and from_fragment together record which tab is on screen, and every switch must
 * update both.
 */
package com.telvora.joyonetone.activities.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.found.fragment.FoundFragment;
import com.telvora.joyonetone.activities.main.model.MessageTotalInfo;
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
import com.telvora.joyonetone.tools.CategoryUtil;
import com.telvora.joyonetone.tools.sp.SPCache;
import com.telvora.joyonetone.view.CircleBadgeView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 首页销售主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,NetRequestListener,BaseNetDataBiz.RequestListener {
    /**
     * Bottom tab buttons; each click is routed through onClick to a fragment switch.
     */
    private RadioButton btn_found;
    private RadioButton btn_home;
    private RadioButton btn_mine;
    private RadioButton btn_shop_car;
    /**
     * Listens for the exit action that the exit dialog broadcasts; unregistered in onDestroy.
     */
    private BroadcastReceiver exitBroadCast;
    /**
     * Bound to the looper of the thread that builds the activity. checkUpdata and its dialog
     * therefore run there, not on a network callback thread. 0 checks the version, 1 shows the
     * cart count.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    checkUpdata();
                    break;
                case 1:
                    badge_view.setText(String.valueOf(size));
                    badge_view.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    };
    /**
     * Cart count written by the network callback before it sends message 1, so the handler always
     * reads the new value.
     */
    private int size;
    /**
     * Version text from the server, read by checkUpdata at characters 0, 2 and 4, so it must look
     * like "a.b.c" with single digits.
     */
    private String net_verson_code;
    private FragmentManager manager;
    /**
     * Replaced by a fresh transaction before each use, since a committed transaction cannot be
     * committed again.
     */
    private FragmentTransaction transaction;
    /**
     * Visible tab: 1 home, 2 shopping, 3 mine, 4 found. Defaults to home.
     */
    private int index_fragment = 1;
    /**
     * Fragment now on screen; switchFragment hides it when another tab is chosen.
     */
    private Fragment from_fragment;
    private MainFragment mainFragment;
    private ShoppingFragment shoppingFragment;
    private FoundFragment foundFragment;
    private MineFragment mineFragment;
    /**
     * Kept in a field so the dialog's button listeners can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Download path from the version reply, passed to the update dialog.
     */
    private String filePath;
    private MyReceiver receiver;

    /**
     * Unread-message marker, hidden until onResponse(Model) reports a count of exactly 1.
     */
    private LinearLayout tip_liner;
    /**
     * Cart count badge; the handler hides it when the count is 0.
     */
    private CircleBadgeView badge_view;

    @Override
    public int getLayout() {
        return R.layout.layout_new_activity;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Log.e("我的极光id", JPushInterface.getRegistrationID(this));
        // Categories are fetched only when none are cached under FOUND_CATEGORY.
        if (TextUtils.isEmpty(SPCache.getString("FOUND_CATEGORY", ""))) {
            CategoryUtil.getCategiry(this);
        }

        // A missing extra falls back to 1, the home tab.
        index_fragment = getIntent().getIntExtra("index_fragment", 1);
        // Must exist before getMessageCount and initShopSize, which both send through it.
        netDataBiz = new BaseNetDataBiz(this);
        // Views are looked up before the tab switch below calls setChecked, and before any reply
        // touches tip_liner or badge_view.
        initView();
        getVersionCode();
        // The unread count is asked for only when a login token is present.
        if(!TextUtils.isEmpty(TApplication.token)){
            getMessageCount();
        }

        // Only the chosen tab's fragment is created here; the others stay null until onClick
        // creates them on first use. The shopping tab gets is_online set to true, as it does in
        // onClick.
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        switch (index_fragment) {
            case 1:
                mainFragment = new MainFragment();
                from_fragment = mainFragment;
                btn_home.setChecked(true);
                break;
            case 2:
                shoppingFragment = new ShoppingFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_online", true);
                shoppingFragment.setArguments(bundle);
                from_fragment = shoppingFragment;
                btn_shop_car.setChecked(true);
                break;
            case 3:
                mineFragment = new MineFragment();
                from_fragment = mineFragment;
                btn_mine.setChecked(true);
                break;
            case 4:
                foundFragment = new FoundFragment();
                from_fragment = foundFragment;
                btn_found.setChecked(true);
                break;
        }
        transaction.add(R.id.content_fragment, from_fragment);
        transaction.commit();

        initExit();
        registerBroadCast();

        // The cart size is asked for only when a user id is present.
        if (!TextUtils.isEmpty(TApplication.user_id)) {
            initShopSize();
        }
    }

    /**
     * One receiver handles both actions; it is unregistered in onDestroy.
     */
    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NEED_UPDATA);
        filter.addAction(VIEWPAGER_CHANGE);
        receiver = new MyReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden, top-level entries of the cache directory are deleted. File.delete
        // removes only empty directories, so subdirectories that still hold files remain.
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
                deleteFilesByDirectory(getCacheDir());
                break;
        }
    }

    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    /**
     * Request values for the unread-count call, sent under the keys app, class and sign.
     */
    private final String APP_MESSAGE = "system";
    private final String CLASS_MESSAGE = "noticecount";
    private final String SIGN_MESSAGE = "f5e1db6f504b5d84c5d823e3ebaaf4c2";
    private final String TAG_MESSAGE = "TAG_MESSAGE";

    /**
     * Keys and values are paired by index, so both arrays must stay in the same order. The reply
     * is handled in onResponse(Model).
     */
    private void getMessageCount(){
        String [] keys = {"app","class","sign","token"};
        String [] values = {APP_MESSAGE,CLASS_MESSAGE,SIGN_MESSAGE,TApplication.token};
        netDataBiz.getMainThread(keys,values,TAG_MESSAGE);
    }

    @Override
    protected void setToolBar(TextView tv) {

    }

    //获取购物车数量
    private final String APP = "buy";
    private final String CLASS = "getcartcount";
    private final String SIGN = "999ba69075a0d1952426172505f0b2ac";
    private BaseNetDataBiz netDataBiz;
    /**
     * The SHOP_CAR_SIZE tag lets onResponse(Response) tell this reply apart from the version
     * reply.
     */
    private void initShopSize() {
        String[] keys = {"app", "class", "sign","user_id"};
        String[] values = {APP,CLASS,SIGN,TApplication.user_id};
        netDataBiz.getData(keys,values,"SHOP_CAR_SIZE",this);
    }


    /**
     * Listens for the same action that the exit dialog's confirm button broadcasts.
     */
    private void initExit() {
        exitBroadCast = new ExitBroadCast(this);
        IntentFilter filter = new IntentFilter("com.mb.mmdepartment.broadcast.exit");
        registerReceiver(exitBroadCast, filter);
    }

    /**
     * The tip and badge start hidden and are shown only once the server answers.
     */
    private void initView() {
        btn_home = (RadioButton) findViewById(R.id.btn_home);
        btn_found = (RadioButton) findViewById(R.id.btn_found);
        tip_liner = (LinearLayout) findViewById(R.id.tip_liner);
        tip_liner.setVisibility(View.GONE);
        badge_view = (CircleBadgeView) findViewById(R.id.badge_view);
        badge_view.setVisibility(View.GONE);
        btn_shop_car = (RadioButton) findViewById(R.id.btn_shop_car);
        btn_mine = (RadioButton) findViewById(R.id.btn_mine);
        initListener();
    }

    private void initListener() {
        btn_home.setOnClickListener(this);
        btn_found.setOnClickListener(this);
        btn_shop_car.setOnClickListener(this);
        btn_mine.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        LuPingDestory("main", "page", "end", new Date());

        // Sends only when records are queued. On exit (not on a configuration change) the process
        // is ended once the send is answered, whatever the outcome, so the records go out first.
        final boolean exit = isFinishing();
        if (TApplication.luPinModels.size() != 0) {
            LupinModelBiz lupinModelBiz = new LupinModelBiz();
            String json = lupinModelBiz.getlist(JPushInterface.getRegistrationID(this));
            lupinModelBiz.sendLuPinModel(json, null, new NetRequestListener() {
                @Override
                public void onResponse(Response response) {
                    if (exit) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    if (exit) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
        }

        // Both receivers registered in init are released here.
        unregisterReceiver(exitBroadCast);
        unregisterReceiver(receiver);
    }


    /**
     * 获取版本号
     */
    public void getVersionCode() {
        // The reply carries no SHOP_CAR_SIZE tag, so onResponse(Response) treats it as the version
        // answer.
        RefreshBiz biz = new RefreshBiz();
        biz.getVersionNam("android", this);
    }

    private final String NEED_UPDATA = "com.telvora.joyonetone.HomeActivity.needUpdate";
    private final String VIEWPAGER_CHANGE = "com.mb.mmdepartment.MainActivity.VIEWPAGER_CHANGE";

    /**
     * Each branch ignores a tap on the tab already shown. Otherwise it creates the fragment on
     * first use, hides the current one, then updates from_fragment and index_fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                if (index_fragment != 1) {
                    if (mainFragment == null) {
                        mainFragment = new MainFragment();
                    }
                    switchFragment(from_fragment, mainFragment);
                    from_fragment = mainFragment;
                    index_fragment = 1;
                }
                break;
            case R.id.btn_found:
                if (index_fragment != 4) {
                    if (foundFragment == null) {
                        foundFragment = new FoundFragment();
                    }
                    switchFragment(from_fragment, foundFragment);
                    from_fragment = foundFragment;
                    index_fragment = 4;
                }
                break;
            case R.id.btn_shop_car:
                if (index_fragment != 2) {
                    index_fragment = 2;
                    if (shoppingFragment == null) {
                        shoppingFragment = new ShoppingFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_online", true);
                        shoppingFragment.setArguments(bundle);
                    }
                    switchFragment(from_fragment, shoppingFragment);
                    from_fragment = shoppingFragment;
                }
                break;
            case R.id.btn_mine:
                if (index_fragment != 3) {
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                    }
                    switchFragment(from_fragment, mineFragment);
                    from_fragment = mineFragment;
                    index_fragment = 3;
                    // For a logged-in user the mine tab reloads its data and message count on
                    // every switch to it.
                    if (!TextUtils.isEmpty(TApplication.token)) {
                        mineFragment.initData();
                        mineFragment.getMessageCount();
                    }
                }
                break;
        }
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response response) {
        // Unsuccessful responses are ignored. If the body cannot be read, the callback ends
        // without changing anything.
        if (response.isSuccessful()) {
            String json = null;
            try {
                json = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            Gson gson = new Gson();
            // Any reply without the SHOP_CAR_SIZE tag is parsed as the version answer.
            if ("SHOP_CAR_SIZE".equals(response.request().tag())) {
                ShopCarSizeRoot root_size = gson.fromJson(json, ShopCarSizeRoot.class);
                // The count arrives as text. It is cached under SHOPCAR_SIZE, then message 1 shows
                // it on the badge through the handler.
                size = Integer.valueOf(root_size.getData().getCount());
                SPCache.putInt("SHOPCAR_SIZE", size);
                handler.sendEmptyMessage(1);
            } else {
                RefereshRoot root = gson.fromJson(json, RefereshRoot.class);
                // Only status 0 is acted on, and only the first data entry is read; message 0 then
                // runs checkUpdata.
                if (root.getStatus() == 0) {
                    net_verson_code = root.getData().get(0).getV_code();
                    filePath  = root.getData().get(0).getFilepath();
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {

    }

    /**
     * Does nothing if either fragment is null. The target is added only if it is not yet in the
     * container, so each tab has a single instance there. commitAllowingStateLoss lets this run
     * from a broadcast after the state is saved without throwing.
     */
    public void switchFragment(Fragment from, Fragment to) {
        if (from != null && to != null) {
            transaction = manager.beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.content_fragment, to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Compares the server version digits at positions 0, 2 and 4 with the first three digits of
     * the installed versionCode, in order: major, then minor, then patch. For example, server
     * "1.3.0" against versionCode 124 gives 1 = 1, then 3 > 2, so the update dialog opens. It is
     * skipped whenever user_sel_update is true.
     */
    private void checkUpdata() {
        PackageInfo info = null;
        PackageManager manager = getPackageManager();
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version_code = String.valueOf(info.versionCode);
        int first_net_version_code = Integer.valueOf(net_verson_code.substring(0, 1));
        int second_net_version_code = Integer.valueOf(net_verson_code.substring(2, 3));
        int third_net_version_code = Integer.valueOf(net_verson_code.substring(4, 5));
        int first_version_code = Integer.valueOf(version_code.substring(0, 1));
        int second_version_code = Integer.valueOf(version_code.substring(1, 2));
        int third_version_code = Integer.valueOf(version_code.substring(2, 3));

        //通过判断网络版本号与应用版本号的大小，对用户进行提示
        if (first_net_version_code == first_version_code) {
            if (second_net_version_code == second_version_code) {
                if (third_net_version_code > third_version_code) {
                    if (!SPCache.getBoolean("user_sel_update", false)) {
                        AllUtils.setUpdataDialog(this,filePath);
                    }
                }
            } else if (second_net_version_code > second_version_code) {
                if (!SPCache.getBoolean("user_sel_update", false)) {

                    AllUtils.setUpdataDialog(this,filePath);
                }
            }
        } else if (first_net_version_code > first_version_code) {
            if (!SPCache.getBoolean("user_sel_update", false)) {
                AllUtils.setUpdataDialog(this,filePath);
            }
        }
    }

    /**
     * Back asks for confirmation instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    public void showExitDialog() {
        dialog = new AlertDialog.Builder(this, R.style.color_dialog).create();
        dialog.setCanceledOnTouchOutside(true);
        // With cancelable set to false, neither the back key nor a touch outside closes the
        // dialog; only its two buttons do.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.exit_app);
        dialog.findViewById(R.id.content_top).setAnimation(getInAnimation(this));
        dialog.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                dialog.dismiss();
                // The exit broadcast reaches this activity's own ExitBroadCast and any other
                // receivers of that action; finish then closes this screen.
                Intent intent = new Intent("com.mb.mmdepartment.broadcast.exit");
                sendBroadcast(intent);
                finish();
            }
        });
    }

    /**
     * A count of exactly 1 shows the tip; any other count makes it INVISIBLE, so it keeps its
     * space. A non-zero status leaves the tip as it was.
     */
    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        Gson gson = new Gson();
        MessageTotalInfo info = gson.fromJson(json,MessageTotalInfo.class);
        if(info.getStatus() == 0){
            MessageTotalInfo.MessageCount count = info.getData();
            if(count.getAll() == 1){
                tip_liner.setVisibility(View.VISIBLE);
            }else{
                tip_liner.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void OnFailure(Request request, IOException e) {

    }

    /**
     * Reacts to NEED_UPDATA and VIEWPAGER_CHANGE. The optional need_update_message extra also
     * refreshes the unread count for a logged-in user.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A board picked elsewhere shows the found tab on its recommend page; a page made just
            // now missed the broadcast, so it is sent again once the page is in place.
            if (VIEWPAGER_CHANGE.equals(intent.getAction())) {
                boolean created = foundFragment == null || !foundFragment.isAdded();
                if (index_fragment != 4) {
                    btn_found.performClick();
                    manager.executePendingTransactions();
                }
                View recommend = foundFragment.getView().findViewById(R.id.recommend);
                if (!recommend.isSelected()) {
                    recommend.performClick();
                    foundFragment.getChildFragmentManager().executePendingTransactions();
                    created = true;
                }
                if (created) {
                    sendBroadcast(intent);
                }
            }
            // Forces the mine and found tabs to be rebuilt. If one of them is on screen, a fresh
            // instance is shown first and the old one removed, so the container never goes blank.
            // A tab not on screen is removed and replaced with an unadded instance, which is added
            // the next time it is chosen. For example, with mine on screen: a new mine is shown,
            // the old mine is removed, and found, if added, is removed and recreated.
            if (NEED_UPDATA.equals(intent.getAction())) {
                //要刷新消息条数
                if(intent.getBooleanExtra("need_update_message",false)){
                    if(!TextUtils.isEmpty(TApplication.token)){
                        getMessageCount();
                    }
                }
                if (from_fragment == mineFragment) {
                    mineFragment = new MineFragment();
                    switchFragment(from_fragment, mineFragment);
                    transaction = manager.beginTransaction();
                    transaction.remove(from_fragment).commitAllowingStateLoss();
                    from_fragment = mineFragment;

                    if (foundFragment != null && foundFragment.isAdded()) {
                        transaction = manager.beginTransaction();
                        transaction.remove(foundFragment).commitAllowingStateLoss();
                        foundFragment = new FoundFragment();
                    }
                } else if (from_fragment == foundFragment) {
                    foundFragment = new FoundFragment();
                    switchFragment(from_fragment, foundFragment);
                    transaction = manager.beginTransaction();
                    transaction.remove(from_fragment).commitAllowingStateLoss();
                    from_fragment = foundFragment;

                    if (mineFragment != null && mineFragment.isAdded()) {
                        transaction = manager.beginTransaction();
                        transaction.remove(mineFragment).commitAllowingStateLoss();
                        mineFragment = new MineFragment();
                    }
                } else {
                    if (foundFragment != null && foundFragment.isAdded()) {
                        transaction = manager.beginTransaction();
                        transaction.remove(foundFragment).commitAllowingStateLoss();
                        foundFragment = new FoundFragment();
                    }
                    if (mineFragment != null && mineFragment.isAdded()) {
                        transaction = manager.beginTransaction();
                        transaction.remove(mineFragment).commitAllowingStateLoss();
                        mineFragment = new MineFragment();
                    }
                }
            }
        }
    }


    /**
     * Refreshes the visible tab when the activity comes back to the front. The shopping tab is not
     * refreshed. On the mine tab without a token, the tip is hidden and the fragment restores its
     * logged-out state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        switch (index_fragment) {
            case 1:
                mainFragment.getMoreData();
                break;
            case 3:
                if (!TextUtils.isEmpty(TApplication.token)) {
                    getMessageCount();
                    mineFragment.initData();
                    mineFragment.getMessageCount();
                }else{
                    tip_liner.setVisibility(View.INVISIBLE);
                    if(mineFragment != null){
                        mineFragment.restoreData();
                    }
                }
                break;
            case 4:
                foundFragment.updata();
                break;
        }
    }
}

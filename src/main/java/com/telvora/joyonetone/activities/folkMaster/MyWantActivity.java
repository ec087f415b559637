/*
 * Shows the current user's recommendations in a two-column pull-to-refresh grid, loaded page by
 * page from the server's "feedback" module. First start, restart and pull-down ask for page 1 with
 * REFRESH_STATE 0, while scrolling to the end raises page and sets REFRESH_STATE 1. onResponse and
 * onFailure only post messages. The handler is the one place that changes listBeans and the views,
 * and the REFRESH_STATE left by the latest request decides whether rows replace or extend the list
 * and which indicator stops.
 */
package com.telvora.joyonetone.activities.folkMaster;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.folkMaster.adapter.MyWantAdapter;
import com.telvora.joyonetone.activities.folkMaster.model.WantRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyWantActivity extends BaseActivity implements NetRequestListener, XRecyclerView.LoadingListener, View.OnClickListener {
    private XRecyclerView want_recycle;
    private GridLayoutManager manager;
    private MyWantAdapter adapter;
    private LinearLayout have_no_liner;
    private TextView add_new_want;
    /**
     * The adapter receives this same object at construction, so the handler changes it in place
     * and never assigns a new list.
     */
    private List<WantRoot.DataBean.ListBean> listBeans;
    /**
     * 0 marks the pending request as a refresh, so its rows replace the list. 1 marks a load-more,
     * so its rows are appended.
     */
    private int REFRESH_STATE = 0;
    /**
     * Sent as the "page" parameter. It starts at 1, is reset by refresh and restart, is raised by
     * load-more and is stepped back when a load-more fails.
     */
    private int page = 1;
    private BaseNetDataBiz biz;
    private String[] keys;    //参数名

    @Override
    public int getLayout() {
        return R.layout.activity_my_want;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        // initView must run first because it creates biz, which getMoreData uses through initData.
        initData();
    }

    private void initData() {
        // Each name pairs with the value at the same index in getMoreData's array, for example
        // "page" with String.valueOf(page).
        keys = new String[]{"app", "class", "sign", "user_id", "plate", "page"};

        getMoreData();
    }

    private void getMoreData() {
        // The array is rebuilt on each call so the current page is sent; after two load-mores it
        // sends "3".
        String[] values = {APP, CLASS, SIGN, TApplication.user_id, "1", String.valueOf(page)};
        biz.getData(keys, values, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen, for example from RecommendCommodityActivity, reloads page 1
        // and replaces the shown rows.
        page = 1;
        REFRESH_STATE = 0;
        getMoreData();

    }

    private void initView() {
        listBeans = new ArrayList<>();
        biz = new BaseNetDataBiz();
        want_recycle = (XRecyclerView) findViewById(R.id.want_recycle);
        have_no_liner = (LinearLayout) findViewById(R.id.have_no_liner);
        add_new_want = (TextView) findViewById(R.id.add_new_want);
        want_recycle.setRefreshProgressStyle(11);
        want_recycle.setLoadingMoreProgressStyle(20);
        want_recycle.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        manager = new GridLayoutManager(this, 2);
        want_recycle.setLayoutManager(manager);
        int width = AllUtils.getDisplayMetrics();
        // Each cell is half as tall as the value from AllUtils.getDisplayMetrics(), so 1080 gives
        // 540. The adapter gets these same params for its cells.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 2);
        params.setMargins(1, 2, 1, 1);
        adapter = new MyWantAdapter(this, params, listBeans);
        want_recycle.setAdapter(adapter);
        add_new_want.setOnClickListener(this);
        want_recycle.setLoadingListener(this);
        // Paired with endProgress, which the handler calls for both success and failure.
        setProgress(want_recycle);
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("我的推荐");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_want, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the same screen as the add_new_want button.
        if (id == R.id.menu_camera) {
            startActivity(this, RecommendCommodityActivity.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(Response response) {
        // A non-2xx response posts message 1, as a failed request does.
        if (response.isSuccessful()) {
            Gson gson = new Gson();
            try {
                String responseMes = response.body().string();
                WantRoot wantRoot = gson.fromJson(responseMes, WantRoot.class);
                // Only status 0 counts as success. Any other status is handled like a failed
                // request.
                if (wantRoot.getStatus() == 0) {
                    // The rows go to the handler, which puts them into listBeans on the main
                    // thread; copied here, so a missing list still posts message 1.
                    handler.obtainMessage(0, new ArrayList<>(wantRoot.getData().getList())).sendToTarget();
                } else {
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                handler.sendEmptyMessage(1);
            }
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        handler.sendEmptyMessage(1);
    }

    /**
     * Created with the thread that constructs the activity, so handleMessage runs there and not on
     * the network callback's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    endProgress();
                    List<WantRoot.DataBean.ListBean> list = (List<WantRoot.DataBean.ListBean>) msg.obj;
                    // With a refresh that returns 10 rows the list becomes those 10. A later
                    // load-more with 10 more brings it to 20.
                    if (REFRESH_STATE == 0) {
                        listBeans.clear();
                        for (WantRoot.DataBean.ListBean listBean : list) {
                            listBeans.add(listBean);
                        }
                    } else {
                        for (WantRoot.DataBean.ListBean listBean : list) {
                            listBeans.add(listBean);
                        }
                    }
                    if (REFRESH_STATE == 0) {
                        want_recycle.refreshComplete();
                    } else {
                        want_recycle.loadMoreComplete();
                    }
                    // If a refresh returns no rows, the placeholder with the add button replaces
                    // the grid.
                    if (listBeans.size() == 0) {
                        have_no_liner.setVisibility(View.VISIBLE);
                        want_recycle.setVisibility(View.GONE);
                    } else {
                        have_no_liner.setVisibility(View.GONE);
                        want_recycle.setVisibility(View.VISIBLE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1:
                case 2:
                    endProgress();
                    // The indicator ends; a load-more's page was not loaded, so it is asked for again.
                    if (REFRESH_STATE == 0) {
                        want_recycle.refreshComplete();
                    } else {
                        want_recycle.loadMoreComplete();
                        page -= 1;
                    }
                    showToast("数据出错,请稍后访问");
                    break;
            }
        }
    };

    private final String APP = "feedback";//模块名
    private final String CLASS = "getwant";//方法名
    private final String SIGN = "YOUR_FEEDBACK_GETWANT_SIGN";//签名

    @Override
    public void onRefresh() {
        page = 1;
        REFRESH_STATE = 0;
        getMoreData();
    }

    @Override
    public void onLoadMore() {
        // If page 2 fails, the handler steps page back to 1, so the next load-more asks for page 2
        // again.
        page += 1;
        REFRESH_STATE = 1;
        getMoreData();

    }

    @Override
    public void onClick(View v) {
        // Only add_new_want registers this listener, so any click here means "add a
        // recommendation".
        startActivity(this, RecommendCommodityActivity.class);
    }
}

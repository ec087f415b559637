/*
 * Shows a paged list of news items in a pull-to-refresh list, loading each page through
 * NewBrandBiz for the category passed in the intent. Refresh resets the page to 1 and replaces the
 * list, while load-more advances the page and appends to it. Replies reach onResponse or
 * onFailure, which change the shared list and send a message to the handler. The handler ends the
 * progress and pull indicators and redraws the adapter. PULL_STATE and page are shared by the pull
 * callbacks, the request and the reply handling.
 */
package com.telvora.joyonetone.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.main.MainRecycleAdapter;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.bean.main_brand.News;
import com.telvora.joyonetone.bean.main_brand.Root;
import com.telvora.joyonetone.biz.helpcheck.marcket_sel.main_new.NewBrandBiz;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.tools.NetWork;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InformationSummeryList extends BaseActivity implements NetRequestListener, XRecyclerView.LoadingListener, MainRecycleAdapter.OnRecycleItemClickListener {

    private NewBrandBiz biz;
    private List<News> newses;
    private XRecyclerView information_recycle;
    private LinearLayoutManager manager;
    private MainRecycleAdapter adapter;
    /**
     * 1 marks the pending request as a load-more and 0 as a refresh; it starts at 0, so the first
     * load replaces the list.
     */
    private int PULL_STATE;
    /**
     * One-based page number sent with each request.
     */
    private int page = 1;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // The request failed or its reply was not a list: a failed load-more steps
                    // the page back, then the indicators end as for a reply.
                    if (PULL_STATE==1) page--;
                case 0:
                    endProgress();
                    // Which indicator ends depends on PULL_STATE when the message is handled, not
                    // when the request was sent.
                    if (PULL_STATE==1) information_recycle.loadMoreComplete();
                    else information_recycle.refreshComplete();
                    if (adapter!=null) adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    private String category;

    @Override
    public int getLayout() {
        return R.layout.activity_information_collection;
    }




    @Override
    public void init(Bundle savedInstanceState) {
        biz = new NewBrandBiz();
        newses = new ArrayList<>();
        initView();
        initData();

    }

    private void initData() {
        getNewBrandData();
    }

    private void initView() {
        // A missing or empty category becomes "0", so every request carries a category.
        category = getIntent().getStringExtra("category");
        if (TextUtils.isEmpty(category)){
            category = "0";
        }
        information_recycle = (XRecyclerView) findViewById(R.id.information_recycle);
        manager = new LinearLayoutManager(this);
        information_recycle.setLayoutManager(manager);
        // The adapter is given the same list that onResponse changes, so new items appear once
        // notifyDataSetChanged runs.
        adapter = new MainRecycleAdapter(newses,this,this);
        information_recycle.setAdapter(adapter);
        information_recycle.setLoadingListener(this);
    }

    private void getNewBrandData() {
        // When offline only a toast is shown, and no handler message follows.
        if (NetWork.isNetworkConnected(this))
            biz.getMacketList(page,0,50,null,"0",category,TAG_INFORMATION,this);
        else showToast("网络无连接");
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("资讯汇总");
    }

    private final String TAG_INFORMATION = "INFORMATION";
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen before the event also goes to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                this.finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(Response response) {
        Gson gson = new Gson();
        // Only a successful response whose status is 0 changes the list and sends message 0.
        // Other responses and parse errors leave the list as it was and send message 1.
        if (response.isSuccessful()){
            try {
                // The body is read once into a string before parsing.
                String json  = response.body().string();
                Root root = gson.fromJson(json,Root.class);
                if (root.getStatus() == 0){
                    // Load-more keeps the earlier items and appends this page; refresh clears
                    // first. A null root or news list throws inside the try, so the reply ends as
                    // message 1.
                    if (PULL_STATE == 1){
                        for (News news:root.getData().getNews()){
                            newses.add(news);
                        }
                    }else{
                        newses.clear();
                        for (News news:root.getData().getNews()){
                            newses.add(news);
                        }
                    }
                    handler.sendEmptyMessage(0);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handler.sendEmptyMessage(1);

    }

    @Override
    public void onFailure(Request request, IOException e) {
        // A transport failure is handled the same as a rejected reply.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onRefresh() {
        PULL_STATE = 0;
        // Refresh always restarts from the first page.
        page = 1;
        getNewBrandData();
    }

    @Override
    public void onLoadMore() {
        PULL_STATE = 1;
        // For example, from page 2 a load-more requests page 3, and if that fails the handler
        // steps back to 2.
        page++;
        getNewBrandData();
    }

    @Override
    public void onRecycleClick(int position) {
        // The tap is logged before the detail screen opens with the item's content_id as an extra.
        LuPingWithSource(newses.get(position).getContent_id(),"infomation","next","brand",new Date());
        startActivity(this,InformationDetailActivity.class,"content_id",newses.get(position).getContent_id());
    }
}

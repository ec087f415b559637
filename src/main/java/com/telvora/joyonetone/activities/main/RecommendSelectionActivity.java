/*
 * Shows six fixed interest categories in a three-column grid and lets the user toggle each one.
 * initData fills the datas list that the adapter already holds, then posts message 0 so the
 * Handler redraws the grid. The activity and RecommendSelAdapter share the datas and ids lists by
 * reference. onItemClick adds or removes a category id in ids and rebinds that cell, and the
 * adapter reads ids to show the check mark. The confirm button only toasts each selected id, and
 * the network callbacks have empty bodies.
 */
package com.telvora.joyonetone.activities.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.main.adapter.RecommendSelAdapter;
import com.telvora.joyonetone.activities.main.model.RecommendSelData;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.listener.NetRequestListener;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.overridge.MyGridLayoutManager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecommendSelectionActivity extends BaseActivity implements NetRequestListener,OnRecycleItemClickListener {
    private RecyclerView recommendRecycle;
    private MyGridLayoutManager manager;
    private RecommendSelAdapter adapter;
    private List<RecommendSelData> datas;
    private RecommendSelData recommendSelData;
    private TextView make_sure;
    /**
     * Selected category ids in tap order; because each tap toggles, an id appears at most once.
     */
    private List<String> ids;

    @Override
    public int getLayout() {
        return R.layout.activity_recommend_selection;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Created before initView because the adapter constructor takes this exact list; replacing
        // it later would leave the adapter reading the old one.
        ids = new ArrayList<>();
        initView();
    }

    @Override
    protected void setToolBar(TextView action) {

    }

    /**
     * 初始化view
     */
    private void initView() {
        datas = new ArrayList<>();
        recommendRecycle = (RecyclerView) findViewById(R.id.recommendRecycle);
        make_sure = (TextView) findViewById(R.id.make_sure);
        // Three columns, so the six categories fill two rows.
        manager = new MyGridLayoutManager(RecommendSelectionActivity.this, 3);
        recommendRecycle.setLayoutManager(manager);
        // The activity is passed twice, once as the BaseActivity and once as the click listener
        // that receives cell taps.
        adapter = new RecommendSelAdapter(datas, ids, this, this);
        recommendRecycle.setAdapter(adapter);
        // Runs after setAdapter, so the adapter is already set when the handler's message is
        // handled.
        initData();

        make_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows one toast per selected id, in the order chosen; with nothing selected no
                // toast appears.
                for (String id : ids) {
                    showToast("选择了"+id);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        recommendSelData = new RecommendSelData();
        recommendSelData.setTitle("摄影");
        recommendSelData.setCategory_id("1");
        recommendSelData.setImg(ImageDownloader.Scheme.DRAWABLE.wrap(R.mipmap.photo_icon+""));
        datas.add(recommendSelData);

        recommendSelData = new RecommendSelData();
        recommendSelData.setTitle("运动");
        recommendSelData.setCategory_id("2");
        recommendSelData.setImg(ImageDownloader.Scheme.DRAWABLE.wrap(R.mipmap.sport_icon+""));
        datas.add(recommendSelData);

        recommendSelData = new RecommendSelData();
        recommendSelData.setTitle("宠物");
        recommendSelData.setCategory_id("3");
        recommendSelData.setImg(ImageDownloader.Scheme.DRAWABLE.wrap(R.mipmap.cat_icon+""));
        datas.add(recommendSelData);

        recommendSelData = new RecommendSelData();
        recommendSelData.setTitle("二次元");
        recommendSelData.setCategory_id("4");
        recommendSelData.setImg(ImageDownloader.Scheme.DRAWABLE.wrap(R.mipmap.erci_icon+""));
        datas.add(recommendSelData);

        recommendSelData = new RecommendSelData();
        recommendSelData.setTitle("书法");
        recommendSelData.setCategory_id("5");
        recommendSelData.setImg(ImageDownloader.Scheme.DRAWABLE.wrap(R.mipmap.shuf_icon+""));
        datas.add(recommendSelData);

        recommendSelData = new RecommendSelData();
        recommendSelData.setTitle("音乐");
        recommendSelData.setCategory_id("6");
        recommendSelData.setImg(ImageDownloader.Scheme.DRAWABLE.wrap(R.mipmap.music_icon+""));
        datas.add(recommendSelData);
        // The list is already filled here; message 0 makes the handler call notifyDataSetChanged.
        handler.sendEmptyMessage(0);
    }

    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled; any other what value is ignored.
            switch (msg.what) {
                case 0:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onResponse(Response response) {

    }

    @Override
    public void onFailure(Request request, IOException e) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Toggles the tapped category: tapping 运动 once adds "2", and tapping it again removes it.
        // The String argument picks List.remove(Object), so the id is removed by value, not by
        // index. notifyItemChanged rebinds only that cell so its mark follows ids.
        if (ids.contains(datas.get(position).getCategory_id())) {
            ids.remove(datas.get(position).getCategory_id());
        } else {
            ids.add(datas.get(position).getCategory_id());
        }
        adapter.notifyItemChanged(position);
    }
}

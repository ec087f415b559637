/*
 * Shows the images of one category, passed in as the "cate_id" and "cate_name" extras, in a
 * three-column grid that can pull to refresh and load more pages. init reads the extras, builds
 * the views and then sends the first request. Every request goes through getMoreData, which sends
 * the shared page counter with it. onRefresh resets the counter to 1 and onLoadMore raises it;
 * onResponse and OnFailure read the same counter to decide whether to replace or append the list
 * and which indicator to stop. Tapping an image opens the detail screen with the whole list as
 * JSON and the tapped position.
 */
package com.telvora.joyonetone.activities.Imagelibrary;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.adapter.AllImageListAdapter;
import com.telvora.joyonetone.activities.Imagelibrary.model.ImageLibraryRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有相册列表的展示界面
 */
public class AllImageLibraryListActivity extends BaseActivity implements BaseNetDataBiz.RequestListener, XRecyclerView.LoadingListener, OnRecycleItemClickListener {

    private TextView action;
    private String cate_id,cate_name;
    private XRecyclerView image_library_recycle;
    private ImageView back_preview;
    private GridLayoutManager manager;
    private AllImageListAdapter adapter;
    private TextView edit_image_library;
    private LinearLayout no_data_line;
    /**
     * Fixed request parameters; getMoreData puts them first in every request, ahead of the token,
     * category and page.
     */
    private final String APP = "pic", CLASS = "getshareimg", SIGN = "YOUR_SIGN_HERE";
    private BaseNetDataBiz biz = new BaseNetDataBiz(this);
    /**
     * Backing list handed to the adapter in initView; it is changed in place and never replaced,
     * so notifyDataSetChanged is enough to show new items.
     */
    private List<ImageLibraryRoot.ImageListData.ImageListInfo> imageListInfos = new ArrayList<>();
    /**
     * Page to request next, starting at 1; page 1 means a refresh, any higher page a load-more.
     */
    private int page = 1;
    /**
     * Parameter names set once in initData; they pair by index with the values built in
     * getMoreData, so both arrays must keep the same order and length.
     */
    private String[] keys;

    @Override
    public int getLayout() {
        return R.layout.activity_all_image_library_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        cate_id = getIntent().getStringExtra("cate_id");
        cate_name = getIntent().getStringExtra("cate_name");
        initView();
        initData();
    }

    /**
     * 请求所有相册的相关数据接口
     */
    private void initData() {
        keys = new String[]{"app", "class", "sign", "token","cate_id","page"};
        getMoreData();
    }

    private void getMoreData() {
        // Values are rebuilt on each call so the current token and page are sent; for example,
        // after two load-mores the last value is "3".
        String[] values = new String[]{APP, CLASS, SIGN, TApplication.token,cate_id,String.valueOf(page)};
        biz.getMainThread(keys, values, ImageLibraryListActivity.class.getSimpleName());
    }

    private void initView() {
        // action is the toolbar title view stored by setToolBar, so it must already be set when
        // init runs.
        action.setText(cate_name);
        image_library_recycle = (XRecyclerView) findViewById(R.id.recycle_all_image);
        manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        adapter = new AllImageListAdapter(this, imageListInfos);
        image_library_recycle.setLayoutManager(manager);
        image_library_recycle.setAdapter(adapter);
        back_preview = (ImageView) findViewById(R.id.back_preview);
        no_data_line = (LinearLayout) findViewById(R.id.no_data_line);
        no_data_line.setVisibility(View.GONE);
        edit_image_library = (TextView) findViewById(R.id.edit_image_library);
        image_library_recycle.setLoadingListener(this);
    }

    @Override
    protected void setToolBar(TextView action) {
        this.action = action;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The detail screen gets the full list as one JSON string plus the position as text; for
        // example, tapping the fourth image sends "3".
        startActivity(this,ImageDetailActivity.class,new String[]{"imageListInfo","position"},new String[]{new Gson().toJson(imageListInfos),position+""});
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        Gson gson = new Gson();
        ImageLibraryRoot root = gson.fromJson(json, ImageLibraryRoot.class);
        // Only status 0 updates the list; any other status ends like a failed request.
        if (root.getStatus() == 0) {
            // Page 1 replaces the list, and later pages append to it, so items already loaded keep
            // their positions.
            if (page == 1) {
                imageListInfos.clear();
                for (ImageLibraryRoot.ImageListData.ImageListInfo info : root.getData().getImgs()) {
                    imageListInfos.add(info);
                }
            } else {
                for (ImageLibraryRoot.ImageListData.ImageListInfo info : root.getData().getImgs()) {
                    imageListInfos.add(info);
                }
            }

            if (page == 1) {
                image_library_recycle.refreshComplete();
            } else {
                image_library_recycle.loadMoreComplete();
            }
            adapter.notifyDataSetChanged();
            // The grid is hidden and the empty view shown only when a successful reply leaves no
            // image in the list.
            if (imageListInfos.size() == 0){
               image_library_recycle.setVisibility(View.GONE);
                no_data_line.setVisibility(View.VISIBLE);
            }
        } else {
            // Passing nulls reuses the failure path, which stops the right indicator and rolls a
            // load-more page back.
            OnFailure(null, null);
        }

    }

    @Override
    public void OnFailure(Request r, IOException o) {
        // The indicator that started the request stops; a load-more's page was not loaded, so it
        // is asked for again.
        if (page == 1) {
            image_library_recycle.refreshComplete();
        } else {
            image_library_recycle.loadMoreComplete();
            // For example, if page 3 fails, page becomes 2, so the next onLoadMore asks for page 3
            // again.
            page--;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onResponse clear the list before adding the first page.
        page = 1;
        getMoreData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so that onResponse and OnFailure see the page being loaded.
        page++;
        getMoreData();
    }
}

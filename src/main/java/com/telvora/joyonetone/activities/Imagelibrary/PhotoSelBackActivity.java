/*
 * Shows a paged three-column grid of images loaded from the server, either one person's album or a
 * shared category, depending on the "data_type" extra, and returns the user's picks to the caller.
 * init reads the extras, builds the request key array and asks for page 1 through the shared
 * BaseNetDataBiz. onResponse parses the JSON with Gson and replaces or extends the list the
 * adapter holds. It then re-applies the selection flags from check_infos by id. Pull-to-refresh
 * resets page to 1 and load-more increments it. The confirm button sends the chosen image URLs
 * back with setResult.
 */
package com.telvora.joyonetone.activities.Imagelibrary;

import android.content.Intent;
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
import java.util.Iterator;
import java.util.List;

public class PhotoSelBackActivity extends BaseActivity implements BaseNetDataBiz.RequestListener, OnRecycleItemClickListener,XRecyclerView.LoadingListener {
    //适配器
    public AllImageListAdapter adapter;
    //标题
    private TextView toolbar_title;
    //编辑
    private TextView toolbar_edit;
    //返回
    private ImageView home_back;
    private XRecyclerView photo_back_recycle;
    //管理者
    private GridLayoutManager manager;
    //参数key
    private String[] keys_person;
    private String[] keys_all;
    /**
     * Never reassigned, because the adapter keeps this exact reference.
     */
    private List<ImageLibraryRoot.ImageListData.ImageListInfo> imageListInfos = new ArrayList<>();
    private LinearLayout no_data_line;
    /**
     * Overwritten in init by the "data_type" extra. If that extra is absent the value becomes
     * null, and neither branch sends a request.
     */
    private String type = "person";
    private String type_id;
    private final String APP_PERSON = "pic";
    private final String CLASS_PERSON = "photoinfo";
    private final String SIGN_PERSON = "YOUR_PERSON_SIGN";
    private final String APP_ALL = "pic";
    private final String CLASS_ALL = "getshareimg";
    private final String SIGN_ALL = "YOUR_ALL_SIGN";
    //统一网络请求
    private BaseNetDataBiz biz = new BaseNetDataBiz(this);
    //页数
    private int page = 1;
    /**
     * Keeps selections across pages and refreshes. Entries are matched by id, not by object
     * identity.
     */
    private List<ImageLibraryRoot.ImageListData.ImageListInfo> check_infos = new ArrayList<>();
    @Override
    protected void setToolBar(TextView textView) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_photo_sel_back;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        type = getIntent().getStringExtra("data_type");
        type_id = getIntent().getStringExtra("type_id");
        if ("person".equals(type)) {
            initPersonData();
        } else if ("all".equals(type)) {
            initALLData();
        }
    }

    private void initPersonData() {
        keys_person = new String[]{"app", "class", "sign", "token", "photo_id","page"};
        getMorePersonData();
    }

    private void getMorePersonData() {
        // The page number is sent as text in the last slot, e.g. page 3 becomes "3", matching
        // "page" in keys_person.
        String[] values_person = new String[]{APP_PERSON, CLASS_PERSON, SIGN_PERSON, TApplication.token, type_id,String.valueOf(page)};
        biz.getMainThread(keys_person, values_person, ImageLibraryListActivity.class.getSimpleName());
    }

    private void initALLData() {
        keys_all = new String[]{"app", "class", "sign", "token", "cate_id","page"};
        getMoreAllData();
    }

    private void getMoreAllData() {
        String[] values_all = new String[]{APP_ALL, CLASS_ALL, SIGN_ALL, TApplication.token, type_id,String.valueOf(page)};
        biz.getMainThread(keys_all, values_all, ImageLibraryListActivity.class.getSimpleName());
    }

    private void initView() {
        home_back = (ImageView) findViewById(R.id.home_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_edit = (TextView) findViewById(R.id.toolbar_edit);
        home_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_title.setText("相册列表");
        toolbar_edit.setText("确定");
        photo_back_recycle = (XRecyclerView) findViewById(R.id.photo_back_recycle);
        no_data_line = (LinearLayout) findViewById(R.id.no_data_line);
        no_data_line.setVisibility(View.GONE);
        setProgress(photo_back_recycle);
        // Three images per row.
        manager = new GridLayoutManager(this, 3);
        photo_back_recycle.setLayoutManager(manager);
        adapter = new AllImageListAdapter(this, imageListInfos);
        photo_back_recycle.setAdapter(adapter);
        photo_back_recycle.setLoadingListener(this);
        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URLs are collected in the order the images were selected, not grid order.
                String[] pic = new String[check_infos.size()];
                for (int i = 0; i < check_infos.size(); i++) {
                    ImageLibraryRoot.ImageListData.ImageListInfo info = check_infos.get(i);
                    String pic_url = info.getImg_url();
                    pic[i] = pic_url;
                }
                Intent intent = null;
                if("person".equals(type)){
                    intent = new Intent(PhotoSelBackActivity.this,PersonLibraryListActivity.class);
                }
                else if("all".equals(type)){
                    intent = new Intent(PhotoSelBackActivity.this,AllShareListActivity.class);
                }
                intent.putExtra("sel_Image",pic);

                // The caller receives the URL array under the "sel_Image" extra.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        Gson gson = new Gson();
        ImageLibraryRoot root = gson.fromJson(json, ImageLibraryRoot.class);
        // The list changes only when status is 0; any other status leaves the list and the loading
        // indicators as they were.
        if (root.getStatus() == 0) {
            // On page 1 the old items are cleared first, so a refresh replaces the list rather
            // than duplicating it.
            if(page == 1){
                imageListInfos.clear();
                for (ImageLibraryRoot.ImageListData.ImageListInfo info : root.getData().getImgs()) {
                    imageListInfos.add(info);
                }
            }
            else {
                for (ImageLibraryRoot.ImageListData.ImageListInfo info : root.getData().getImgs()) {
                    imageListInfos.add(info);
                }
            }
            // Stops whichever indicator started this request: refresh for page 1, load-more
            // otherwise.
            if(page == 1){
                photo_back_recycle.refreshComplete();
            }
            else {
                photo_back_recycle.loadMoreComplete();
            }
            endProgress();
            //恢复已选中图片的选中状态
            for (ImageLibraryRoot.ImageListData.ImageListInfo info_check : check_infos) {
                for (ImageLibraryRoot.ImageListData.ImageListInfo info : imageListInfos) {
                    if(info_check.getId().equals(info.getId()))
                    {
                        info.setIs_sel(true);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // With no items at all, the grid is hidden and the empty-state layout is shown
            // instead.
            if (imageListInfos.size() == 0) {
                photo_back_recycle.setVisibility(View.GONE);
                no_data_line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void OnFailure(Request request, IOException e) {

    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            //图片详情
            case R.id.single_image:
                // Hands the whole current list to the detail screen as JSON, along with the tapped
                // position as a string.
                startActivity(PhotoSelBackActivity.this, ImageDetailActivity.class, new String[]{"imageListInfo", "position"}, new String[]{new Gson().toJson(imageListInfos), "" + position});
                break;
            case R.id.check_img:
                // The adapter reports the tapped view's id, so one listener handles both opening
                // an image and toggling its checkbox.
                ImageLibraryRoot.ImageListData.ImageListInfo info = imageListInfos.get(position);
                // Deselecting looks up the stored entry by id, since after a refresh it may be a
                // different object than the one now in the list.
                if (info.is_sel()) {
                    Iterator<ImageLibraryRoot.ImageListData.ImageListInfo> iterator = check_infos.iterator();
                    while (iterator.hasNext()) {
                        ImageLibraryRoot.ImageListData.ImageListInfo info_check = iterator.next();
                        if(info_check.getId().equals(info.getId())){
                            check_infos.remove(info_check);
                            info.setIs_sel(false);
                            break;
                        }
                    }
                } else {
                    // Selecting stores the list's own object, so its flag and the stored entry
                    // stay the same instance until the next reload.
                    check_infos.add(info);
                    info.setIs_sel(true);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onResponse clear the list before adding the new items.
        page = 1;
        if ("person".equals(type)) {
            getMorePersonData();
        } else if ("all".equals(type)) {
            getMoreAllData();
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so the next page is fetched; onResponse then appends its
        // items.
        page++;
        if ("person".equals(type)) {
            getMorePersonData();
        } else if ("all".equals(type)) {
            getMoreAllData();
        }
    }
}

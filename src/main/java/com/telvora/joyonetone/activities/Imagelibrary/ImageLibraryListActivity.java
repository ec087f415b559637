/*
 * Shows one album as a scrolling list: a header with cover, name, visibility and description,
 * followed by its images grouped by day. Each page comes from the same request, built from the
 * keys set in initData and the current page number; onResponse either rebuilds everything for page
 * 1 or appends later pages. Pull-to-refresh and returning to the screen reset page to 1, load-more
 * increments it, and a failed load-more steps it back. The edit and upload buttons pass the cover
 * data loaded with page 1 on to other screens.
 */
package com.telvora.joyonetone.activities.Imagelibrary;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.adapter.ImageListAdapter;
import com.telvora.joyonetone.activities.Imagelibrary.model.ImageLibraryRoot;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.telvora.joyonetone.tools.AllUtils;
import com.telvora.joyonetone.view.recycleview.XRecyclerView;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ImageLibraryListActivity extends BaseActivity implements OnRecycleItemClickListener, BaseNetDataBiz.RequestListener, View.OnClickListener, XRecyclerView.LoadingListener {

    private final String APP = "pic";
    private final String CLASS = "photoinfo";
    private final String SIGN = "YOUR_PHOTO_INFO_SIGN";

    private XRecyclerView image_library_recycle;
    private ImageListAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * One request helper serves every page load, and each reply comes back through this activity's
     * RequestListener methods.
     */
    private BaseNetDataBiz biz = new BaseNetDataBiz(this);
    /**
     * The 1-based number of the last requested page; it decides whether a reply replaces the
     * groups or extends them.
     */
    private int page = 1;
    private String[] keys;
    /**
     * Maps each day string to its images; the adapter is constructed with this same map. A
     * LinkedHashMap keeps days in first-seen order across pages.
     */
    private LinkedHashMap<String, List<ImageLibraryRoot.ImageListData.ImageListInfo>> datas = new LinkedHashMap<>();
    /**
     * Refers to the most recently created day group; each new day gets a fresh list.
     */
    private List<ImageLibraryRoot.ImageListData.ImageListInfo> infos;

    //顶部item
    private ImageView photo_cover;
    private TextView photo_public;
    private TextView photo_title;
    private TextView upload_iv;
    private TextView photo_des;
    private String photo_id;

    private ImageView back_preview;
    private TextView title_photo;
    private TextView back_top;
    private TextView edit_image_library;
    private View top_rel;
    private ImageLibraryRoot.ImageListData.PhotoCover cover;

    @Override
    public int getLayout() {
        return R.layout.activity_image_library_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        hideTitleBar();
        photo_id = getIntent().getStringExtra("photo_id");
        initView();
        initData();
    }

    private void initData() {
        // The keys are fixed once here; getMoreData pairs them by index with the values it builds
        // on each call.
        keys = new String[]{"app", "class", "sign", "token", "photo_id", "page"};
        getMoreData();
    }

    private void getMoreData() {
        // The token and page are read at call time, so each request carries the current page.
        String[] values = {APP, CLASS, SIGN, TApplication.token, photo_id, String.valueOf(page)};
        biz.getMainThread(keys, values, ImageLibraryListActivity.class.getSimpleName());
    }

    private void initView() {
        image_library_recycle = (XRecyclerView) findViewById(R.id.image_library_recycle);
        setProgress(image_library_recycle);
        manager = new LinearLayoutManager(this);
        adapter = new ImageListAdapter(this, this, datas);
        image_library_recycle.setLayoutManager(manager);
        image_library_recycle.setAdapter(adapter);
        // Inflated with a null parent, so initHeader sets top_rel's size in code.
        View header = LayoutInflater.from(this).inflate(R.layout.iamge_library_header, null);
        image_library_recycle.addHeaderView(header);
        image_library_recycle.setLoadingListener(this);
        initHeader(header);
        back_preview = (ImageView) findViewById(R.id.back_preview);
        title_photo = (TextView) findViewById(R.id.title_photo);
        back_top = (TextView) findViewById(R.id.back_top);
        edit_image_library = (TextView) findViewById(R.id.edit_image_library);
        initListener();
    }

    private void initHeader(View header) {
        photo_cover = (ImageView) header.findViewById(R.id.photo_cover);
        photo_public = (TextView) header.findViewById(R.id.photo_public);
        photo_title = (TextView) header.findViewById(R.id.photo_title);
        upload_iv = (TextView) header.findViewById(R.id.upload_iv);
        photo_des = (TextView) header.findViewById(R.id.photo_des);
        top_rel = header.findViewById(R.id.top_rel);
        int width = AllUtils.getDisplayMetrics();
        // The cover area is full width and 100 pixels shorter than it is wide; for example a width
        // of 1080 gives 1080 by 980.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width - 100);
        top_rel.setLayoutParams(layoutParams);
    }

    private void initListener() {
        back_preview.setOnClickListener(this);
        edit_image_library.setOnClickListener(this);
        upload_iv.setOnClickListener(this);
        image_library_recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int[] location = new int[2];
                photo_title.getLocationInWindow(location);
                int y = location[1];
                // Once the header title's top reaches the window top (y at or below 0), the
                // separate title_photo view is shown; otherwise it is hidden but keeps its space.
                if (y <= 0) {
                    title_photo.setVisibility(View.VISIBLE);
                } else {
                    title_photo.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void setToolBar(TextView action) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        Gson gson = new Gson();
        ImageLibraryRoot libraryRoot = gson.fromJson(json, ImageLibraryRoot.class);
        // A nonzero status leaves the list and the header unchanged and ends like a failed request.
        if (libraryRoot.getStatus() == 0) {
            List<ImageLibraryRoot.ImageListData.ImageListInfo> imgs = libraryRoot.getData().getImgs();
            // Page 1 replaces the header data and clears the groups before refilling; later pages
            // add to the existing groups.
            if (page == 1) {
                cover = libraryRoot.getData().getPhotos();
                setTopMessage();
                datas.clear();
                for (ImageLibraryRoot.ImageListData.ImageListInfo info : imgs) {
                    String time = info.getDay();
                    // An image whose day already has a group joins it. For example images on days
                    // A, A, B give A with 2 images and B with 1; if page 2 starts with a B image
                    // it goes to the end of the B group.
                    if (datas.containsKey(time)) {
                        List<ImageLibraryRoot.ImageListData.ImageListInfo> imageListInfos = datas.get(time);
                        imageListInfos.add(info);
                    } else {
                        infos = new ArrayList<>();
                        infos.add(info);
                        datas.put(info.getDay(), infos);
                    }
                }
                image_library_recycle.refreshComplete();
            } else {
                for (ImageLibraryRoot.ImageListData.ImageListInfo info : imgs) {
                    String time = info.getDay();
                    if (datas.containsKey(time)) {
                        List<ImageLibraryRoot.ImageListData.ImageListInfo> imageListInfos = datas.get(time);
                        imageListInfos.add(info);
                    } else {
                        infos = new ArrayList<>();
                        infos.add(info);
                        datas.put(info.getDay(), infos);
                    }
                }
                image_library_recycle.loadMoreComplete();
            }
            endLoading(); //结束加载进度条。
            endProgress();
            // setTime runs after every successful page, once datas holds that page's images.
            adapter.setTime();
        } else {
            // Passing nulls works here because OnFailure reads neither argument.
            OnFailure(null, null);
        }
    }

    private void setTopMessage() {
        Glide.with(photo_cover.getContext()).load(cover.getCover_url()).centerCrop().error(R.mipmap.ic_no_pic).placeholder(R.mipmap.ic_no_pic).into(photo_cover);
        photo_title.setText(cover.getPhoto_name());
        title_photo.setText(cover.getPhoto_name());
        // is_public values "0" and "1" pick the two labels; any other value leaves the label as it
        // was.
        if("0".equals(cover.getIs_public())){
            photo_public.setText("所有人可见");
        }else if("1".equals(cover.getIs_public())){
            photo_public.setText("仅自己可见");
        }

        // An empty or null description hides the row so no blank line remains.
        if(TextUtils.isEmpty(cover.getDescribe())){
            photo_des.setVisibility(View.GONE);
        }else {
            photo_des.setVisibility(View.VISIBLE);
            photo_des.setText(cover.getDescribe());
        }

    }

    @Override
    public void OnFailure(Request r, IOException e) {
        // The indicators that the request started end; a load-more's page was not loaded, so it
        // is asked for again.
        if (page == 1) {
            image_library_recycle.refreshComplete();
        } else {
            image_library_recycle.loadMoreComplete();
            // For example, a failed load of page 3 sets page back to 2, so the next onLoadMore
            // requests 3 again.
            page = page - 1;
        }
        endLoading();
        endProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_preview:
                finish();
                break;
            case R.id.edit_image_library:
                // cover is set only by a successful page-1 response, so these extras depend on
                // that load having finished; before it the taps do nothing.
                if (cover != null) {
                    startActivity(this, EditPhotoActivity.class,
                            new String[]{"photo_id", "photo_name", "photo_des", "is_public"},
                            new String[]{cover.getId(), cover.getPhoto_name(), cover.getDescribe(), cover.getIs_public()});
                }
                break;

            case R.id.upload_iv:
                if (cover != null) {
                    startActivity(this, UploadImageActivity.class,
                            new String[]{"photo_id", "photo_name", "photo_url","from_photo"},
                            new String[]{cover.getId(), cover.getPhoto_name(), cover.getCover_url(),"true"});
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resetting to page 1 on return rebuilds the header and every group from the first page,
        // with the loading dialog shown until the reply.
        showLoading();
        page = 1;
        getMoreData();
    }

    @Override
    public void onRefresh() {
        // No loading dialog here; the list's own refresh indicator shows, and refreshComplete in
        // onResponse or OnFailure ends it.
        page = 1;
        getMoreData();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request so onResponse sees a value above 1 and appends.
        page = page + 1;
        getMoreData();
    }
}

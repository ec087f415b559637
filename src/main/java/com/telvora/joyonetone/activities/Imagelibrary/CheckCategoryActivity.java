/*
 * Lets the user pick one category for saving photos from a four-column grid. The category list
 * arrives as a JSON array in the "json_category" extra. initData turns it into RecommendSelData
 * items before initView hands them to the adapter, so that order in init is required. Tapping an
 * item returns its id and title to the caller as RESULT_OK and closes the screen.
 */
package com.telvora.joyonetone.activities.Imagelibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.adapter.CategoryCheckAdapter;
import com.telvora.joyonetone.activities.main.model.RecommendSelData;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.fragment.main.imagelibrary.model.ImageCategory;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存照片之Category界面
 */
public class CheckCategoryActivity extends BaseActivity implements OnRecycleItemClickListener{

    private RecyclerView check_category_recycle;
    private CategoryCheckAdapter adapter;
    private GridLayoutManager manager;
    /**
     * Parsed from the extra; it is only read to build datas.
     */
    private List<ImageCategory.ImageData.ImageCategoryInfo> categoryInfos;
    /**
     * Adapter items, one per parsed category and in the same order, so a grid position indexes
     * both lists alike.
     */
    private List<RecommendSelData> datas;
    private String json_category;
    /**
     * One field is reused, but each loop pass assigns a new object, so every list entry is a
     * distinct item.
     */
    private RecommendSelData recommendSelData;

    @Override
    public int getLayout() {
        return R.layout.activity_check_category;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Must run first, because initView passes datas to the adapter.
        initData();
        initView();
    }

    private void initData() {
        datas = new ArrayList<>();
        json_category = getIntent().getStringExtra("json_category");
        Gson gson = new Gson();
         // The TypeToken supplies the generic list type that Gson needs to build the element
         // objects.
         categoryInfos = gson.fromJson(json_category,new TypeToken<List<ImageCategory.ImageData.ImageCategoryInfo>>(){}.getType());
        for (ImageCategory.ImageData.ImageCategoryInfo info : categoryInfos) {
            recommendSelData = new RecommendSelData();
            recommendSelData.setCategory_id(info.getCategory_id());
            recommendSelData.setImg(info.getImg());
            recommendSelData.setTitle(info.getTitle());
            datas.add(recommendSelData);
        }
    }

    private void initView() {
        check_category_recycle = (RecyclerView)findViewById(R.id.check_category_recycle);
        manager = new GridLayoutManager(this,4);
        adapter = new CategoryCheckAdapter(datas, this);
        check_category_recycle.setLayoutManager(manager);
        check_category_recycle.setAdapter(adapter);
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("分类选择");
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this,UploadImageActivity.class);
        // The result intent carries the chosen category's id and title under "category_id" and
        // "category_name"; setResult delivers it to the caller whatever component it names.
        intent.putExtra("category_id",datas.get(position).getCategory_id());
        intent.putExtra("category_name",datas.get(position).getTitle());
        setResult(RESULT_OK,intent);
        finish();
    }
}

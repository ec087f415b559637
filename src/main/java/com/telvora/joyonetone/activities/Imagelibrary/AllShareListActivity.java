/*
 * Lists the shared photo categories in a two-column grid and passes a picked image selection back
 * to the screen that opened it. init builds the views, starting a progress state on the grid, and
 * then requests the category list. onResponse fills the list, and both reply paths end the
 * progress. Tapping a category opens PhotoSelBackActivity for that category with request code
 * PERSON_IMAGE_CODE. When that screen returns RESULT_OK with data, its "sel_Image" array is
 * forwarded as this screen's own result and this screen closes.
 */
package com.telvora.joyonetone.activities.Imagelibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.fragment.main.imagelibrary.adapter.AllImageLibraryAdapter;
import com.telvora.joyonetone.fragment.main.imagelibrary.model.ImageCategory;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 共享相册所有列表展示界面
 */
public class AllShareListActivity extends BaseActivity implements BaseNetDataBiz.RequestListener,OnRecycleItemClickListener {

    private RecyclerView person_image_recycle;
    private AllImageLibraryAdapter adapter;

    private GridLayoutManager manager;
    private final  String  APP = "pic", CLASS = "getcatelist", SIGN = "YOUR_SIGN_HERE";
    /**
     * Backing list of the adapter; it is cleared and refilled in place on each successful reply.
     */
    private List<ImageCategory.ImageData.ImageCategoryInfo> infos = new ArrayList<>();
    private BaseNetDataBiz biz= new BaseNetDataBiz(this);
    /**
     * Request code that lets onActivityResult recognise the reply from PhotoSelBackActivity.
     */
    private int PERSON_IMAGE_CODE= 1002;
    private LinearLayout have_no_login;


    private void initData() {
        String[] keys = new String[]{"app", "class", "sign", "token"};
        // Values pair by index with the keys above, so both arrays must keep the same order.
        String[] values = new String[]{APP, CLASS, SIGN, TApplication.token};
        biz.getMainThread(keys, values, AllShareListActivity.class.getSimpleName());
    }

    private void initView() {
        person_image_recycle = (RecyclerView) findViewById(R.id.person_image_recycle);
        // Progress is started here, before the request is sent, so that either reply path can end
        // it.
        setProgress(person_image_recycle);
        have_no_login = (LinearLayout) findViewById(R.id.have_no_login);
        adapter = new AllImageLibraryAdapter(infos,this);
        manager = new GridLayoutManager(this,2);
        person_image_recycle.setLayoutManager(manager);
        person_image_recycle.setAdapter(adapter);
    }



    @Override
    public void onItemClick(View view, int position) {
       String cate_id =  infos.get(position).getCategory_id();
        Intent intent = new Intent(this,PhotoSelBackActivity.class);
        // The category screen is opened in "all" mode, with the tapped category's id as "type_id".
        intent.putExtra("data_type","all");
        intent.putExtra("type_id",cate_id);
        // Started for a result so that the images picked there can be forwarded to this screen's
        // caller.
        startActivityForResult(intent,PERSON_IMAGE_CODE);

    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        Gson gson  = new Gson();
        ImageCategory category = gson.fromJson(json,ImageCategory.class);
        // A non-zero status leaves the current list as it is; only the progress ends.
        if (category.getStatus() == 0){
            infos.clear();
            for (ImageCategory.ImageData.ImageCategoryInfo info : category.getData().getCategorys()){
                infos.add(info);
            }
            adapter.notifyDataSetChanged();
        }
        // The progress started on the recycler in initView ends after any reply or failure.
        endProgress();
    }

    @Override
    public void OnFailure(Request r, IOException o) {
        endProgress();
        showToast("网络请求有误,请稍后访问。");
    }

    @Override
    public int getLayout() {
        return R.layout.image_library_fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        initData();
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("共享相册");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the result carries no data, for example after a back press, nothing is forwarded
        // and this screen stays open.
        if (data != null) {
            if (requestCode == PERSON_IMAGE_CODE){

                if (resultCode == RESULT_OK){
                    Intent intent = new Intent();
                    // Forwards the selected image strings unchanged, under the same key, so this
                    // screen's caller reads them just as this screen would.
                    intent.putExtra("sel_Image", data.getStringArrayExtra("sel_Image"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}

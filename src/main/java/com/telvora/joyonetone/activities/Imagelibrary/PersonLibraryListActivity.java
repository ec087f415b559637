/*
 * Shows the user's albums in a two-column grid loaded from the server and lets the user pick
 * images from one. init builds the views, sends the list request, then binds infos to the adapter.
 * onResponse parses the reply with Gson and refills infos. Tapping an album opens
 * PhotoSelBackActivity for it, and the selected images it returns are passed straight on to this
 * activity's caller.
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
import com.telvora.joyonetone.fragment.main.imagelibrary.adapter.ImageLibraryAdapter;
import com.telvora.joyonetone.fragment.main.imagelibrary.model.AllImageCategory;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PersonLibraryListActivity extends BaseActivity implements BaseNetDataBiz.RequestListener, OnRecycleItemClickListener{
    private RecyclerView person_image_recycle;
    private LinearLayout have_no_login;

    private ImageLibraryAdapter adapter;
    private GridLayoutManager manager;
    private final String APP = "pic";
    private final String CLASS = "photolist";
    private final String SIGN = "YOUR_PHOTOLIST_SIGN";
    /**
     * Backing list shared with ImageLibraryAdapter; it is cleared and refilled in place so the
     * adapter keeps seeing the same list object.
     */
    private List<AllImageCategory.AllImageData.PhotoInfo> infos = new ArrayList<>();
    private BaseNetDataBiz biz = new BaseNetDataBiz(this);
    private final int PERSON_IMAGE_CODE = 1001;

    /**
     * The trailing commas in the array literals are legal Java and add no element, so four
     * key/value pairs are sent.
     */
    private void initData() {
        String[] keys = new String[]{"app", "class", "sign", "token",};
        String[] values = new String[]{APP, CLASS, SIGN, TApplication.token,};
        biz.getMainThread(keys, values, PersonLibraryListActivity.class.getSimpleName());
    }

    private void initView() {
        person_image_recycle = (RecyclerView) findViewById(R.id.person_image_recycle);
        setProgress(person_image_recycle);
        have_no_login = (LinearLayout) findViewById(R.id.have_no_login);
    }

    @Override
    public void onItemClick(View view, int position) {
        String photo_id = infos.get(position).getId();
        // An entry whose id is "0" opens NewPhotoActivity instead of an album, and its result is
        // not awaited.
        if (!"0".equals(photo_id)) {
            Intent intent = new Intent(this, PhotoSelBackActivity.class);
            intent.putExtra("data_type", "person");
            intent.putExtra("type_id", photo_id);
            startActivityForResult(intent, PERSON_IMAGE_CODE);
        } else {
            startActivity(this, NewPhotoActivity.class);
        }
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        Gson gson = new Gson();
        AllImageCategory category = gson.fromJson(json, AllImageCategory.class);
        // Only status 0 replaces the list; with any other status the old items and the progress
        // state stay as they were.
        if (category.getStatus() == 0) {
            infos.clear();
            for (AllImageCategory.AllImageData.PhotoInfo info : category.getData().getPhoto()) {
                infos.add(info);
            }
            adapter.notifyDataSetChanged();
            endProgress();
        }
    }

    @Override
    public void OnFailure(Request request, IOException e) {

    }

    @Override
    public int getLayout() {
        return R.layout.image_library_fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        initData();
        adapter = new ImageLibraryAdapter(infos, this);
        manager = new GridLayoutManager(this, 2);
        person_image_recycle.setLayoutManager(manager);
        person_image_recycle.setAdapter(adapter);
    }

    @Override
    protected void setToolBar(TextView toolbar_title) {
        toolbar_title.setText("个人图库");
    }

    /**
     * Forwards the sel_Image array from PhotoSelBackActivity to this screen's caller and closes,
     * so picks made in an album travel back through this screen. A null data or a cancelled result
     * leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == PERSON_IMAGE_CODE && resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("sel_Image",data.getStringArrayExtra("sel_Image"));
                setResult(RESULT_OK,intent);
                finish();

            }
        }
    }
}

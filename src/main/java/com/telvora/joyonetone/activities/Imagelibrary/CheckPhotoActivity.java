/*
 * Lets the user choose which album to upload into, or create a new one, and reports the choice
 * back to the caller. The album list arrives as a JSON array in the "json_photo" extra and is
 * shown in a vertical list under this screen's own toolbar. Picking an existing album returns its
 * position with "is_new" set to false. The "新建" button opens NewPhotoActivity for a result, and
 * any data that comes back is passed on with "is_new" set to true, together with the new album's
 * id and name.
 */
package com.telvora.joyonetone.activities.Imagelibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.activities.Imagelibrary.adapter.PhotoCheckAdapter;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.fragment.main.imagelibrary.model.AllImageCategory;
import com.telvora.joyonetone.listener.OnRecycleItemClickListener;

import java.util.List;

public class CheckPhotoActivity extends BaseActivity implements OnRecycleItemClickListener {

    private ImageView home_back;
    private TextView toolbar_title, toolbar_edit;
    private RecyclerView check_photo_recycle;
    private PhotoCheckAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Parsed from the extra in init before initView builds the adapter over it.
     */
    private List<AllImageCategory.AllImageData.PhotoInfo> photoInfos;
    private String json_photo;
    /**
     * Request code passed when NewPhotoActivity is started for a result.
     */
    private final int NEW_PHOTO = 1001;

    @Override
    public int getLayout() {
        return R.layout.activity_check_photo;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The list is parsed before initView runs, because the adapter is built over it there.
        json_photo = getIntent().getStringExtra("json_photo");
        Gson gson = new Gson();
        photoInfos = gson.fromJson(json_photo, new TypeToken<List<AllImageCategory.AllImageData.PhotoInfo>>() {
        }.getType());
        initView();
    }

    private void initView() {
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        home_back = (ImageView) findViewById(R.id.home_back);
        toolbar_edit = (TextView) findViewById(R.id.toolbar_edit);
        toolbar_title.setText("上传到");
        toolbar_edit.setText("新建");
        check_photo_recycle = (RecyclerView) findViewById(R.id.check_photo_recycle);
        manager = new LinearLayoutManager(this);
        adapter = new PhotoCheckAdapter(photoInfos, this);
        check_photo_recycle.setLayoutManager(manager);
        check_photo_recycle.setAdapter(adapter);
        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckPhotoActivity.this, NewPhotoActivity.class);
                // Tells NewPhotoActivity that the caller expects a result back.
                intent.putExtra("need_result", true);
                startActivityForResult(intent, NEW_PHOTO);
            }
        });
        home_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Left empty; the title and buttons are set on the views found in initView instead.
     */
    @Override
    protected void setToolBar(TextView action) {

    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, UploadImageActivity.class);
        intent.putExtra("is_new", false);
        // Only the position is returned, so the caller must read it against the same list it sent
        // as "json_photo".
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data, whatever its request or result code, is treated as a new
        // album and forwarded; without data the screen stays open.
        if (data != null) {
            Intent intent = new Intent(this, UploadImageActivity.class);
            intent.putExtra("is_new", true);
            intent.putExtra("photo_id", data.getStringExtra("photo_id"));
            intent.putExtra("photo_name", data.getStringExtra("photo_name"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

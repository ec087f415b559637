/*
 * Edits or deletes one album on the server through the "photomanage" call. The album's id, name,
 * description and public flag come in as extras, and initView fills the fields from them. An
 * "is_public" of "1" clicks the private option, so the toggle and public_type start in that state.
 * Save trims the fields, requires a name and sends type "3"; delete sends type "2" with only the
 * id. onResponse checks the status and uses add_type either to return to ImageLibraryActivity
 * after a delete or to close after a save.
 */
package com.telvora.joyonetone.activities.Imagelibrary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.squareup.okhttp.Request;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑相册界面
 */
public class EditPhotoActivity extends BaseActivity implements BaseNetDataBiz.RequestListener, View.OnClickListener {

    private TextView toolbar_title, toolbar_edit, public_image, private_image, edit_photo;
    private ImageView home_back;
    private EditText edit_photo_name, edit_photo_des;
    /**
     * These start from the extras; save overwrites the name and description with the trimmed field
     * text before sending.
     */
    private String photo_id, photo_name, photo_des;
    private final String APP = "pic", CLASS = "photomanage", SIGN = "YOUR_SIGN_HERE";
    private BaseNetDataBiz biz = new BaseNetDataBiz(this);
    /**
     * Sent as "type": save sets "3" and delete "2", and onResponse reads it to tell the two
     * successes apart.
     */
    private String add_type = "3"; // 2删除,3编辑
    private String public_type = "0";// 0表示为公开的，1表示为私密的

    @Override
    public int getLayout() {
        return R.layout.activity_edit_photo;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        photo_id = getIntent().getStringExtra("photo_id");
        photo_name = getIntent().getStringExtra("photo_name");
        photo_des = getIntent().getStringExtra("photo_des");
        initView();
        // Done after initView because the click needs the views. performClick runs the
        // private_image case, which sets public_type to "1" and moves the selection.
        if ("1".equals(getIntent().getStringExtra("is_public"))) {
            private_image.performClick();
        }
    }

    private void initView() {
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        edit_photo = (TextView) findViewById(R.id.edit_photo);
        toolbar_title.setText("编辑相册");
        toolbar_edit = (TextView) findViewById(R.id.toolbar_edit);
        toolbar_edit.setText("保存");
        public_image = (TextView) findViewById(R.id.public_image);
        private_image = (TextView) findViewById(R.id.private_image);
        // Public starts selected to match the initial public_type of "0".
        public_image.setSelected(true);
        home_back = (ImageView) findViewById(R.id.home_back);
        edit_photo_name = (EditText) findViewById(R.id.edit_photo_name);
        edit_photo_name.setText(photo_name);
        if (!TextUtils.isEmpty(photo_name)) {
            // Puts the cursor after the prefilled name.
            edit_photo_name.setSelection(photo_name.length());
        }
        edit_photo_des = (EditText) findViewById(R.id.edit_photo_des);
        edit_photo_des.setText(photo_des);
        initListener();
    }

    public void editPhoto() {
        // "describe" is sent only when the description is non-empty; otherwise the request has one
        // pair fewer. In both branches keys and values pair by index.
        if (TextUtils.isEmpty(photo_des)) {
            String[] keys = new String[]{"app", "class", "sign", "token", "type", "photo_id", "photo_name", "is_public", "location"};
            String[] values = new String[]{APP, CLASS, SIGN, TApplication.token, add_type, photo_id, photo_name, public_type, "location"};
            biz.getMainThread(keys, values, NewPhotoActivity.class.getSimpleName());
        } else {
            String[] keys = new String[]{"app", "class", "sign", "token", "type", "photo_id", "photo_name", "is_public", "describe", "location"};
            String[] values = new String[]{APP, CLASS, SIGN, TApplication.token, add_type, photo_id, photo_name, public_type, photo_des, "location"};
            biz.getMainThread(keys, values, NewPhotoActivity.class.getSimpleName());
        }
    }

    public void delPhoto() {
        // Delete sends only the id; add_type must already be "2", which onClick sets just before
        // calling.
        String[] keys = new String[]{"app", "class", "sign", "token", "type", "photo_id"};
        String[] values = new String[]{APP, CLASS, SIGN, TApplication.token, add_type, photo_id};
        biz.getMainThread(keys, values, NewPhotoActivity.class.getSimpleName());
    }

    private void initListener() {
        toolbar_edit.setOnClickListener(this);
        edit_photo.setOnClickListener(this);
        home_back.setOnClickListener(this);
        public_image.setOnClickListener(this);
        private_image.setOnClickListener(this);
        home_back.setOnClickListener(this);
    }

    @Override
    protected void setToolBar(TextView action) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_back://返回
                finish();
                break;
            case R.id.toolbar_edit://保存
                // Trimmed, so a name made only of spaces counts as empty and is refused.
                photo_name = edit_photo_name.getText().toString().trim();
                photo_des = edit_photo_des.getText().toString().trim();
                if (TextUtils.isEmpty(photo_name)) {
                    showToast("请先给相册添加个名字吧。");
                } else {
                    add_type = "3";
                    editPhoto();
                }
                break;
            case R.id.edit_photo://删除相册

                // Set before the request so that onResponse can tell this reply was a delete.
                add_type = "2";
                delPhoto();
                break;
            case R.id.public_image:
                // The check makes a repeat tap on the option already chosen change nothing.
                if (!"0".equals(public_type)) {
                    public_type = "0";
                    public_image.setSelected(true);
                    private_image.setSelected(false);
                }
                break;
            case R.id.private_image:
                if (!"1".equals(public_type)) {
                    public_type = "1";
                    public_image.setSelected(false);
                    private_image.setSelected(true);
                }
                break;
        }
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        String json = model.getJson();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Read as a string; getString also turns a numeric status into text, so a status of 0
            // matches "0".
            String status = jsonObject.getString("status");
            if ("0".equals(status)) {
                showToast("相册修改/删除成功");
                if ("2".equals(add_type)) {//删除成功时自动返回到以前的界面
                    Intent intent = new Intent(this, ImageLibraryActivity.class);
                    // With CLEAR_TOP, if ImageLibraryActivity is already in the task, the screens
                    // above it, this one included, are closed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if ("3".equals(add_type)) {//编辑成功
                    finish();
                }
            } else {
                showToast("相册修改/删除失败,稍后重新尝试");
            }
        } catch (JSONException e) {
            // A reply that is not JSON or has no "status" only prints the trace; no toast is
            // shown.
            e.printStackTrace();
        }
    }

    @Override
    public void OnFailure(Request r, IOException o) {

    }
}

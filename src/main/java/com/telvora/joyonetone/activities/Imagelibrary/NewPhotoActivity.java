/*
 * Lets the user name a new album, add an optional description and mark it public or private, then
 * sends a create request through BaseNetDataBiz with this activity as the listener. The request is
 * built as parallel key and value arrays, and the server's JSON reply is handled in onResponse.
 * When the screen is started with need_result true, a successful reply becomes a result carrying
 * the new album's id and name. Every successful reply closes the screen.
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

public class NewPhotoActivity extends BaseActivity implements View.OnClickListener, BaseNetDataBiz.RequestListener {
    private TextView toolbar_title, toolbar_edit, public_image, private_image;
    private ImageView home_back;
    private EditText edit_photo_name, edit_photo_des;
    private String photo_name, photo_des;

    private final String APP = "pic";
    private final String CLASS = "photomanage";
    private final String SIGN = "YOUR_PHOTOMANAGE_SIGN";
    private BaseNetDataBiz biz = new BaseNetDataBiz(this);
    /**
     * Visibility flag sent as is_public: "0" when public_image is selected (the default, matching
     * its initial selected state) and "1" for private_image.
     */
    private String public_type = "0";
    /**
     * Read once in init from the need_result extra; it decides whether onResponse sets a result.
     */
    private boolean need_result;

    @Override
    public int getLayout() {
        return R.layout.activity_new_photo;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        need_result = getIntent().getBooleanExtra("need_result", false);
        initView();
    }

    private void initView() {
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText("新建相册");
        toolbar_edit = (TextView) findViewById(R.id.toolbar_edit);
        toolbar_edit.setText("保存");
        public_image = (TextView) findViewById(R.id.public_image);
        private_image = (TextView) findViewById(R.id.private_image);
        public_image.setSelected(true);
        home_back = (ImageView) findViewById(R.id.home_back);
        edit_photo_name = (EditText) findViewById(R.id.edit_photo_name);
        edit_photo_des = (EditText) findViewById(R.id.edit_photo_des);
        initListener();
    }

    /**
     * Keys and values pair up by index, so both arrays must keep the same length and order. The
     * describe pair is sent only when the trimmed description is non-empty; for example, an empty
     * description sends 8 pairs and a filled one sends 9.
     */
    public void createPhoto() {
        if (TextUtils.isEmpty(photo_des)) {
            String[] keys = new String[]{"app", "class", "sign", "token", "type", "photo_name", "is_public", "location"};
            String[] values = new String[]{APP, CLASS, SIGN, TApplication.token, "1", photo_name, public_type, "location"};
            biz.getMainThread(keys, values, NewPhotoActivity.class.getSimpleName());
        } else {
            String[] keys = new String[]{"app", "class", "sign", "token", "type", "photo_name", "is_public", "describe", "location"};
            String[] values = new String[]{APP, CLASS, SIGN, TApplication.token, "1", photo_name, public_type, photo_des, "location"};
            biz.getMainThread(keys, values, NewPhotoActivity.class.getSimpleName());
        }
    }

    private void initListener() {
        toolbar_edit.setOnClickListener(this);
        home_back.setOnClickListener(this);
        public_image.setOnClickListener(this);
        private_image.setOnClickListener(this);
        home_back.setOnClickListener(this);
    }

    /**
     * Left empty because the title is set directly in initView.
     */
    @Override
    protected void setToolBar(TextView toolbar_title) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_back:
                finish();
                break;
            case R.id.toolbar_edit:
                // Both fields are trimmed, so a name made only of spaces counts as empty and no
                // request is sent.
                photo_name = edit_photo_name.getText().toString().trim();
                photo_des = edit_photo_des.getText().toString().trim();
                if (!TextUtils.isEmpty(photo_name)) {
                    createPhoto();
                } else {
                    showToast("请先给相册添加个名字吧。");
                }
                break;
            case R.id.public_image:
                // Choosing the option that is already active does nothing. Otherwise the flag and
                // both selected states switch together, so exactly one option shows as selected.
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
            JSONObject object = new JSONObject(json);
            String status = object.getString("status");
            // Status "0" means success; any other status shows a failure toast and leaves the
            // screen open so the user can retry.
            if ("0".equals(status)) {
                showToast("相册添加成功");
                if (need_result) {
                    // Both extras are read from the reply's data object. If either one is missing,
                    // the JSONException skips both setResult and finish.
                    Intent intent = new Intent(this, CheckPhotoActivity.class);
                    intent.putExtra("photo_id", object.getJSONObject("data").getString("photo_id"));
                    intent.putExtra("photo_name", object.getJSONObject("data").getString("photo_name"));
                    setResult(RESULT_OK, intent);
                }
                finish();
            } else {
                showToast("相册添加失败,稍后重新尝试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network failures are ignored, so the screen stays as it was and no message is shown.
     */
    @Override
    public void OnFailure(Request request, IOException e) {

    }
}

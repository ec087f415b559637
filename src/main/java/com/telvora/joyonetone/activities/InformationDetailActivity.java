/*
 * Loads one news item by the content_id intent extra and fills the title, date range, body and
 * image. The reply is read with JsonParser rather than a bean, so each field is fetched by name.
 */
package com.telvora.joyonetone.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;

import java.io.IOException;

/**
 * 一条品牌资讯(content_id): 标题、图片、起止日期、正文
 */
public class InformationDetailActivity extends BaseActivity implements BaseNetDataBiz.RequestListener {
    private TextView info_title, info_time, info_content;
    private ImageView info_pic;

    @Override
    public int getLayout() {
        return R.layout.activity_information_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        info_title = (TextView) findViewById(R.id.info_title);
        info_time = (TextView) findViewById(R.id.info_time);
        info_content = (TextView) findViewById(R.id.info_content);
        info_pic = (ImageView) findViewById(R.id.info_pic);
        String[] keys = {"app", "class", "sign", "content_id"};
        String[] values = {"news", "getnewsinfo", "YOUR_SIGN", getIntent().getStringExtra("content_id")};
        // Only one request is sent, so onResponse does not check the tag.
        new BaseNetDataBiz(this).getMainThread(keys, values, TAG);
    }

    @Override
    protected void setToolBar(TextView tv) {
        tv.setText("资讯详情");
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        JsonObject root = new JsonParser().parse(model.getJson()).getAsJsonObject();
        // A non-zero status shows the server's error text and leaves the views empty.
        if (root.get("status").getAsInt() != 0) {
            showToast(root.get("error").getAsString());
            return;
        }
        JsonObject data = root.getAsJsonObject("data");
        info_title.setText(data.get("title").getAsString());
        // Shown as a range, uptime followed by offtime.
        info_time.setText(data.get("uptime").getAsString() + " ~ " + data.get("offtime").getAsString());
        info_content.setText(data.get("content").getAsString());
        // The image path is appended after the images host and "/upload"; for example, a value of
        // "/a.jpg" loads host/upload/a.jpg.
        ImageLoader.getInstance().displayImage(BaseNetDataBiz.getHost(R.string.images_host) + "/upload" + data.get("image").getAsString(), info_pic);
    }

    /**
     * Network failures are ignored and the screen stays blank.
     */
    @Override
    public void OnFailure(Request request, IOException e) {

    }
}

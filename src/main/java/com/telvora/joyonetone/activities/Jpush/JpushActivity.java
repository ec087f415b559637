/*
 * Shows one message passed in through the launching Intent's "MESSAGE" extra in a text view, with
 * a fixed placeholder when there is none. The resume and pause hooks forward to StatService so
 * that visits to this screen are reported to that analytics library.
 */
package com.telvora.joyonetone.activities.Jpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.tencent.stat.StatService;

public class JpushActivity extends BaseActivity {

    private TextView message;
    private String message_name;

    @Override
    public int getLayout() {
        return R.layout.activity_jpush;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        Intent intent=getIntent();
        message_name=intent.getStringExtra("MESSAGE");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so either case
        // shows the placeholder text.
        if(TextUtils.isEmpty(message_name)){
            message_name="暂无信息";
        }
        message.setText(message_name);
    }

    private void initView() {
        message = (TextView) findViewById(R.id.message);
    }

    @Override
    protected void setToolBar(TextView action) {
      action.setText("我是消息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}

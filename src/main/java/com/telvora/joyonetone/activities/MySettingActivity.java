/*
 * Logs out by resetting the TApplication session fields to empty strings and a fresh Data, then
 * removing the session keys from SPCache. The logout button only appears while someone is signed
 * in.
 */
package com.telvora.joyonetone.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.bean.login.Data;
import com.telvora.joyonetone.tools.sp.SPCache;

/**
 * 设置:退出登录。清掉内存和SPCache里的会话,回到首页时"我的"恢复未登录的样子(MainActivity.onRestart)。
 */
public class MySettingActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_my_setting;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        View logout = findViewById(R.id.logout);
        // With no user_id there is nothing to clear, so the button is hidden.
        logout.setVisibility(TextUtils.isEmpty(TApplication.user_id) ? View.GONE : View.VISIBLE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TApplication.user_id = "";
                TApplication.token = "";
                TApplication.user_avatar = "";
                TApplication.user_nick = "";
                TApplication.user_name = "";
                TApplication.integral = "";
                // A new empty Data rather than null, so code that reads TApplication.user, such as
                // MyAccuntActivity.onResume, still gets an object.
                TApplication.user = new Data();
                for (String key : new String[]{"user_id", "user_token", "nick_name", "user_score", "user_avatar", "user_little_image", "user"}) {
                    SPCache.remove(key);
                }
                showToast("已退出登录");
                finish();
            }
        });
    }

    @Override
    protected void setToolBar(TextView tv) {
        tv.setText("设置");
    }
}

/*
 * Shows the signed-in account from the TApplication statics and sends the user to log in if there
 * is no user_id. The profile text is rebuilt in onResume, so a nickname changed in
 * NickNameChangeActivity shows once the user returns here.
 */
package com.telvora.joyonetone.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.bean.login.Data;

/**
 * 我的账户:头像、昵称(点击修改)、用户名、积分和登录时取到的个人资料。未登录时先去登录。
 */
public class MyAccuntActivity extends BaseActivity {
    private TextView nick_row, account_info;

    @Override
    public int getLayout() {
        return R.layout.activity_my_accunt;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Covers both null and empty user_id.
        if (TextUtils.isEmpty(TApplication.user_id)) {
            startActivity(this, LoginActivity.class);
            finish();
            return;
        }
        nick_row = (TextView) findViewById(R.id.nick_row);
        account_info = (TextView) findViewById(R.id.account_info);
        nick_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyAccuntActivity.this, NickNameChangeActivity.class);
            }
        });
        if (!TextUtils.isEmpty(TApplication.user_avatar)) {
            ImageLoader.getInstance().displayImage(TApplication.user_avatar, (ImageView) findViewById(R.id.account_avatar));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // nick_row stays null when init redirected to login and returned early; onResume still
        // runs in that case, so it must stop here.
        if (nick_row == null) {
            return;
        }
        nick_row.setText("昵称:" + (TextUtils.isEmpty(TApplication.user_nick) ? "未设置" : TApplication.user_nick));
        // Expected to be non-null; logout replaces it with an empty Data rather than null.
        Data user = TApplication.user;
        String[] labels = {"用户名", "积分", "性别", "生日", "职业", "地区", "收入", "简介"};
        // The birthday is added only when a year is present, formatted as year-month-day, for
        // example 1990-5-3.
        String birthday = TextUtils.isEmpty(user.getYear()) ? "" : user.getYear() + "-" + user.getMonth() + "-" + user.getDay();
        String[] values = {TApplication.user_name, TApplication.integral, user.getGender(), birthday,
                user.getOccupation(), user.getArea(), user.getIncome_range(), user.getContent()};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < labels.length; i++) {
            // Empty values are skipped, and a newline goes only between lines. Example: with a
            // user name of "a" and every other value empty, the text is just the user-name line.
            if (!TextUtils.isEmpty(values[i])) {
                sb.append(sb.length() == 0 ? "" : "\n").append(labels[i]).append(":").append(values[i]);
            }
        }
        account_info.setText(sb);
    }

    @Override
    protected void setToolBar(TextView tv) {
        tv.setText("我的账户");
    }
}

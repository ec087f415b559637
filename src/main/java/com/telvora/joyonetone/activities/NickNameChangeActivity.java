/*
 * Edits the nickname and sends it with the session token. On status 0 it updates
 * TApplication.user_nick, TApplication.user and the SPCache nick_name key, then closes. Server
 * errors and network failures keep the screen open so the user can try again.
 */
package com.telvora.joyonetone.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;
import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.bean.login.Root;
import com.telvora.joyonetone.tools.sp.SPCache;

import java.io.IOException;

/**
 * 设置昵称。发帖前必须有昵称(FoundFragment),账户页也从这里修改。
 */
public class NickNameChangeActivity extends BaseActivity implements BaseNetDataBiz.RequestListener {
    private EditText nick_ed;
    /**
     * Holds the value that was sent, so the reply handler stores exactly that value even if the
     * field is edited while the request is loading.
     */
    private String nickname;

    @Override
    public int getLayout() {
        return R.layout.activity_nick_name_change;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        nick_ed = (EditText) findViewById(R.id.nick_ed);
        nick_ed.setText(TApplication.user_nick);
        findViewById(R.id.save_nick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a name made only of spaces counts as empty.
                nickname = nick_ed.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    showToast("昵称不能为空");
                    return;
                }
                // Both onResponse and OnFailure end the loading state.
                showLoading();
                new BaseNetDataBiz(NickNameChangeActivity.this).getMainThread(
                        new String[]{"app", "class", "sign", "token", "nickname"},
                        new String[]{"cas", "nickname", "YOUR_SIGN", TApplication.token, nickname}, "NICKNAME");
            }
        });
    }

    @Override
    protected void setToolBar(TextView tv) {
        tv.setText("设置昵称");
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        endLoading();
        Root root = new Gson().fromJson(model.getJson(), Root.class);
        // A non-zero status shows the server's error text and keeps the screen open.
        if (root.getStatus() != 0) {
            showToast(root.getError());
            return;
        }
        TApplication.user_nick = nickname;
        // Keeps the Data object in step with user_nick for screens that read TApplication.user.
        TApplication.user.setNickname(nickname);
        SPCache.putString("nick_name", nickname);
        showToast("昵称设置成功");
        finish();
    }

    @Override
    public void OnFailure(Request request, IOException e) {
        endLoading();
        showToast("网络请求失败");
    }
}

/*
 * Runs the registration screen's phone, code and password flow in one of two modes, chosen by the
 * quick_logon intent extra: password reset, or quick login with phone and code only. The flag is
 * read in setToolBar, which the code notes runs before init, so init, codeType, submit and
 * onSubmitted all see the same value. A reset sends the user to LoginActivity to sign in again. A
 * quick login stores the returned session in the TApplication statics and in SPCache, using the
 * same keys as a password login.
 */
package com.telvora.joyonetone.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.bean.login.Data;
import com.telvora.joyonetone.bean.login.Root;
import com.telvora.joyonetone.tools.sp.SPCache;

import cn.jpush.android.api.JPushInterface;

/**
 * 找回密码(手机号、验证码、新密码);带 quick_logon=true 时为快速登录(手机号加验证码)。
 */
public class ForgetPasswordPageActivity extends RegistActivity {
    /**
     * False unless the intent carries quick_logon=true; set in setToolBar.
     */
    private boolean quick_logon;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (quick_logon) {
            // Hiding the field also switches off RegistActivity.onClick's empty-password check,
            // which only runs while pass_ed is VISIBLE.
            pass_ed.setVisibility(View.GONE);
        } else {
            pass_ed.setHint("请输入新密码");
        }
    }

    @Override
    protected void setToolBar(TextView tv) {
        // 在init之前调用
        quick_logon = getIntent().getBooleanExtra("quick_logon", false);
        tv.setText(quick_logon ? "快速登录" : "找回密码");
    }

    @Override
    protected String codeType() {
        // Follows the purpose codes on RegistActivity.codeType: "3" for quick login, "2" for
        // password reset.
        return quick_logon ? "3" : "2";
    }

    @Override
    protected void submit(String phone, String code, String password) {
        if (quick_logon) {
            // Quick login sends no password; the JPush registration ID goes as device_no instead.
            biz.getMainThread(new String[]{"app", "class", "sign", "phone", "code", "device_no"},
                    new String[]{"cas", "quicklogin", "YOUR_SIGN", phone, code, JPushInterface.getRegistrationID(this)}, TAG_SUBMIT);
        } else {
            biz.getMainThread(new String[]{"app", "class", "sign", "phone", "code", "password"},
                    new String[]{"cas", "findpass", "YOUR_SIGN", phone, code, password}, TAG_SUBMIT);
        }
    }

    @Override
    protected void onSubmitted(Root root) {
        // A reset does not start a session, so the user signs in again with the new password.
        if (!quick_logon) {
            showToast("密码已重置,请登录");
            startActivity(this, LoginActivity.class);
            finish();
            return;
        }
        // 与密码登录一样保存会话
        Data data = root.getData();
        TApplication.user = data;
        TApplication.user_id = data.getUserid();
        TApplication.token = data.getToken();
        TApplication.user_name = data.getUsername();
        TApplication.integral = data.getIntegral();
        TApplication.user_avatar = data.getAvatar();
        TApplication.user_nick = data.getNickname();
        // device_no is kept only in memory and is not written to SPCache below.
        TApplication.device_no = data.getDevice_no();
        SPCache.putString("user_id", data.getUserid());
        SPCache.putString("user_token", data.getToken());
        SPCache.putString("joy_one2one_user_name", data.getUsername());
        SPCache.putString("user_score", data.getIntegral());
        SPCache.putString("user_avatar", data.getAvatar());
        SPCache.putString("nick_name", data.getNickname());
        // The whole Data object is also cached as JSON under "user", alongside the single-field
        // keys.
        SPCache.putString("user", new Gson().toJson(data));
        showToast("登陆成功");
        finish();
    }
}

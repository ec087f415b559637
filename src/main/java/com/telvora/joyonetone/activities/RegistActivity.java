/*
 * Registration screen, and the base class for ForgetPasswordPageActivity, which overrides
 * setToolBar, codeType, submit and onSubmitted. The get-code and submit buttons share one onClick
 * and one reply listener; replies are told apart by tag. Every reply with a non-zero status shows
 * the server's error text.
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
import com.telvora.joyonetone.bean.login.Root;

import java.io.IOException;

/**
 * 注册:手机号、短信验证码和密码。注册成功后回到登录页,用新账号登录。
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener, BaseNetDataBiz.RequestListener {
    protected EditText phone_ed, code_ed, pass_ed;
    /**
     * One instance, with this as its listener, sends both the code request and the submit request.
     */
    protected BaseNetDataBiz biz = new BaseNetDataBiz(this);
    /**
     * Tags that onResponse uses to tell a code reply from a submit reply.
     */
    protected final String TAG_CODE = "TAG_CODE", TAG_SUBMIT = "TAG_SUBMIT";

    @Override
    public int getLayout() {
        return R.layout.activity_account_phone;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        phone_ed = (EditText) findViewById(R.id.phone_ed);
        code_ed = (EditText) findViewById(R.id.code_ed);
        pass_ed = (EditText) findViewById(R.id.pass_ed);
        findViewById(R.id.get_code).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void setToolBar(TextView tv) {
        tv.setText("注册");
    }

    /** 验证码的用途:1 注册, 2 找回密码, 3 快速登录 */
    protected String codeType() {
        return "1";
    }

    @Override
    public void onClick(View v) {
        String phone = phone_ed.getText().toString().trim();
        // The phone number is checked before either button acts.
        if (!checkMobile(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (v.getId() == R.id.get_code) {
            // codeType tells the server what the code is for; subclasses change only this value.
            biz.getMainThread(new String[]{"app", "class", "sign", "phone", "type"},
                    new String[]{"cas", "sendcode", "YOUR_SIGN", phone, codeType()}, TAG_CODE);
            return;
        }
        String code = code_ed.getText().toString().trim();
        String password = pass_ed.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
        } else if (pass_ed.getVisibility() == View.VISIBLE && TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
        } else {
            // Loading is shown only for submit, but onResponse and OnFailure end it for both
            // requests.
            showLoading();
            submit(phone, code, password);
        }
    }

    protected void submit(String phone, String code, String password) {
        biz.getMainThread(new String[]{"app", "class", "sign", "phone", "code", "password"},
                new String[]{"cas", "regist", "YOUR_SIGN", phone, code, password}, TAG_SUBMIT);
    }

    @Override
    public void onResponse(BaseNetDataBiz.Model model) {
        endLoading();
        Root root = new Gson().fromJson(model.getJson(), Root.class);
        // Applies to both tags, so a failed code request shows the server's error the same way.
        if (root.getStatus() != 0) {
            showToast(root.getError());
        } else if (TAG_CODE.equals(model.getTag())) {
            showToast("验证码已发送");
        } else {
            // Subclasses override onSubmitted for their own success handling.
            onSubmitted(root);
        }
    }

    protected void onSubmitted(Root root) {
        // Registration does not sign the user in; the screen just closes.
        showToast("注册成功,请登录");
        finish();
    }

    @Override
    public void OnFailure(Request request, IOException e) {
        endLoading();
        showToast("网络请求失败");
    }
}

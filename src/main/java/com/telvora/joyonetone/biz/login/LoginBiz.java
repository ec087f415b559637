/*
 * Posts the cas/login form with phone, password and device_no through BaseNetDataBiz; the reply
 * reaches the listener on OkHttp's thread.
 */
package com.telvora.joyonetone.biz.login;

import com.telvora.joyonetone.base.BaseNetDataBiz;
import com.telvora.joyonetone.listener.NetRequestListener;

/**
 * 描述 : 手机号密码登录, 返回 bean.login.Root
 */
public class LoginBiz {

    /**
     * @param device_no 极光推送的 RegistrationID
     */
    public void login(String phone, String password, String device_no, NetRequestListener listener) {
        String[] keys = {"app", "class", "sign", "phone", "password", "device_no"};
        // Any null argument is sent as an empty field by BaseNetDataBiz rather than omitted.
        String[] values = {"cas", "login", "YOUR_SIGN", phone, password, device_no};
        new BaseNetDataBiz().getData(keys, values, listener);
    }
}

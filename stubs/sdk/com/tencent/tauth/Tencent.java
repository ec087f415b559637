// Stand-in for the QQ connect SDK (not served by any public registry). Sign-in stand-in: login
// signs in an identity of THIS DEVICE at once (openid, access_token, expires_in from the device
// id); nothing comes back through onActivityResult.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String id = JPushInterface.getUdid(activity);
        try {
            JSONObject json = new JSONObject();
            json.put("openid", "qq_" + id);
            json.put("access_token", "qqtoken_" + id);
            json.put("expires_in", "7776000");
            listener.onComplete(json);
        } catch (JSONException e) {
            listener.onError(new UiError());
        }
        return 0;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void setOpenId(String openId) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}

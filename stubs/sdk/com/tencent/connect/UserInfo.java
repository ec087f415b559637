// Stand-in for the QQ connect SDK (not served by any public registry). Sign-in stand-in: answers
// at once with the nickname of THIS DEVICE's identity.
package com.tencent.connect;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final Context context;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
    }

    public void getUserInfo(IUiListener listener) {
        String id = JPushInterface.getUdid(context);
        try {
            JSONObject json = new JSONObject();
            json.put("nickname", "QQ_" + id.substring(0, Math.min(8, id.length())));
            listener.onComplete(json);
        } catch (JSONException e) {
            listener.onError(new UiError());
        }
    }
}

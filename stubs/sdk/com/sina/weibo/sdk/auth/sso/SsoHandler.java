// Stand-in for the Weibo SDK (not served by any public registry). Sign-in stand-in: authorize
// signs in an identity of THIS DEVICE at once (numeric uid and access_token from the device id);
// nothing comes back through onActivityResult.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    public void authorize(WeiboAuthListener listener) {
        String id = JPushInterface.getUdid(activity);
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(id.hashCode() & 0x7fffffffL));
        values.putString("access_token", "wbtoken_" + id);
        values.putString("expires_in", "7776000");
        listener.onComplete(values);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

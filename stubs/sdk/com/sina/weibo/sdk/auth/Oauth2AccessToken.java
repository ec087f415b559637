// Stand-in for the Weibo SDK (not served by any public registry): the token read from the
// Bundle keys uid, access_token and expires_in (seconds).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid;
    private String token;
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.uid = values.getString("uid");
        t.token = values.getString("access_token");
        String expires = values.getString("expires_in");
        if (!TextUtils.isEmpty(expires)) {
            t.expiresTime = System.currentTimeMillis() + Long.parseLong(expires) * 1000;
        }
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String getUid() {
        return uid;
    }
}

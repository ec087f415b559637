/*
 * Fetches one Weibo user's profile asynchronously. show builds WeiboParameters with the stored app
 * key and the uid, and AsyncWeiboRunner delivers the JSON reply to the given listener.
 */
package com.telvora.joyonetone.bean.user;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 描述 : 微博用户信息接口 users/show, 结果(JSON)交给 RequestListener。
 */
public class UsersAPI {
    private final Context context;
    private final String appKey;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
    }

    public void show(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("uid", uid);
        // The request runs asynchronously, so show returns at once and the result arrives only
        // through the listener.
        new AsyncWeiboRunner(context).requestAsync("https://api.weibo.com/2/users/show.json", params, "GET", listener);
    }
}

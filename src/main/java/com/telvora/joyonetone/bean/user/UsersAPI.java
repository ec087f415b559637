package com.telvora.joyonetone.bean.user;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 描述 : 微博用户信息(users/show)。应用连不到微博服务器, show 直接以 WeiboException 回调。
 */
public class UsersAPI {

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void show(long uid, RequestListener listener) {
        listener.onWeiboException(new WeiboException() {
            @Override
            public String getMessage() {
                return "无法连接微博服务器, 取不到用户 " + uid + " 的信息";
            }
        });
    }
}

// Stand-in for the Weibo SDK (not served by any public registry). Sign-in stand-in: answers the
// users/show call at once with the profile of THIS DEVICE's identity (the uid SsoHandler signs in);
// any other call fails with a WeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        String uid = params.params.get("uid");
        if (!url.endsWith("/users/show.json") || uid == null) {
            listener.onWeiboException(new WeiboException());
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("idstr", uid);
            json.put("name", "WB_" + uid);
            json.put("profile_image_url", "");
            listener.onComplete(json.toString());
        } catch (JSONException e) {
            listener.onWeiboException(new WeiboException());
        }
    }
}

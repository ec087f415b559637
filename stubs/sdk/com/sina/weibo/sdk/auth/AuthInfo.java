// Stand-in for the Weibo SDK (not served by any public registry): app key, redirect and scope are
// not needed by the device sign-in in SsoHandler.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}

/*
 * Loads each requested URL in the same WebView and returns true, so followed links stay in that
 * view.
 */
package com.telvora.joyonetone.activities.palyer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class webViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;// 链接在当前WebView中打开
    }
}

/*
 * Shows a web page in a WebView, taking the toolbar title and the address from the Intent's
 * "title" and "web_url" extras. init reads both extras before initView runs. initView turns
 * JavaScript on, turns file access off and disables caching, then loads the address only if
 * isWebUrl accepts it. The inner client keeps later navigations inside the WebView and applies the
 * same scheme check.
 */
package com.telvora.joyonetone.activities.broadcast;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;

public class DirectBroadcastActivity extends BaseActivity {

    private WebView direct_broadcast;
    private TextView action;
    private String title;
    private String web_url;

    @Override
    public int getLayout() {
        return R.layout.activity_direct_broadcast;
    }

    @Override
    public void init(Bundle savedInstanceState) {
     title= getIntent().getStringExtra("title");
     web_url= getIntent().getStringExtra("web_url");
        initView();
    }

    private void initView() {
        direct_broadcast= (WebView) findViewById(R.id.direct_broadcast);
        setProgress(direct_broadcast);
        action.setText(title);
        WebSettings webSettings = direct_broadcast.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 不允许访问本地文件
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (isWebUrl(web_url)) {
            direct_broadcast.loadUrl(web_url);
        }
        endProgress();
        direct_broadcast.setWebViewClient(new webViewClient ());
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setToolBar(TextView action) {
        // Keeps the toolbar view so that initView can put the title on it.
        this.action=action;
    }

    private class webViewClient  extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isWebUrl(url)) {
                view.loadUrl(url);
            }
            endProgress();
            return true;
        }
    }

}

/*
 * Opens a fixed page in a WebView with JavaScript and built-in zoom on and file access off, and
 * keeps link navigation inside that view.
 */
package com.telvora.joyonetone.activities.palyer;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvora.joyonetone.R;
import com.telvora.joyonetone.base.BaseActivity;

public class LiveShowActivity extends BaseActivity {

    private WebView web_live;
    /**
     * The address is fixed; no input to the activity changes it.
     */
    private String web_url= "http://wap.live.example/live/index/10?anchor=10&user=770";

    @Override
    public int getLayout() {
        return R.layout.activity_live_show;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        web_live=(WebView)findViewById(R.id.web_live);
        WebSettings webSettings = web_live.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        web_live.loadUrl(web_url);
        // This client is set right after loadUrl on the same thread, so links followed later open
        // in this view rather than in another app.
        web_live.setWebViewClient(new webViewClient());
    }

    @Override
    protected void setToolBar(TextView action) {
        action.setText("太阳Live直播间");
    }
}

/*
 * Receives results from the WeChat SDK and passes them to the rest of the app as local broadcasts.
 * onCreate and onNewIntent both hand the incoming intent to handleIntent, which calls back onReq
 * or onResp on this activity. onResp treats type 2 as a share result and sends a prompt text, and
 * treats type 1 as an auth result and sends the error code plus, on success, the auth code. The
 * activity finishes after every response it handles.
 */
package com.telvora.joyonetone.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        // Dispatches the launching intent, which ends up in onReq or onResp below.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 在新的intent中也要调用handleIntent方法。参数intent即为新的intent。参数listener为
        // IWXAPIEventHandler
        // 类型的对象。它的onReq与onResp方法提供了接口让开发者处理微信程序向app发出的请求以及微信处理app请求的反馈
        api.handleIntent(intent, this);
    }


    /**
     * 这个函数是微信程序向app发出的请求
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 是微信向app发送的处理结果
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Only types 2 and 1 produce a broadcast; any other type just finishes the activity.
        if (baseResp.getType() == 2) {
            String result = null;

            // Error codes other than -4, 0 and -2 leave result null, so the broadcast then carries
            // a null prompt.
            switch (baseResp.errCode) {
                case -4:
                    result = "分享失败";
                    break;
                case 0:
                    result = "分享成功";
                    break;
                case -2:
                    result = "取消分享";
                    break;
            }

            Intent intent = new Intent();
            intent.setAction("com.mb.mmdepartment.activities.WeiXinShare");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            intent.putExtra("prompt", result);
            // The flag is only set on API levels that define it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            localBroadcastManager.sendBroadcast(intent);
        } else if (baseResp.getType() == 1) {
            // The cast assumes every type-1 response is a SendAuth.Resp.
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            // Stays empty unless the error code is ERR_OK.
            String code = "";
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    code = resp.code;
                    break;
            }
            Intent intent = new Intent();
            intent.setAction("com.mb.mmdepartment.activities.loginWeiXin");
            intent.putExtra("errCode", resp.errCode);
            // Receivers must check errCode first, because the code extra is only present on
            // success.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                intent.putExtra("code", code);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.sendBroadcast(intent);
        }
        // Runs for every response type, including those that sent nothing.
        finish();
    }

}

// Stand-in for the WeChat SDK (not served by any public registry). Sign-in stand-in: it signs in
// an identity of THIS DEVICE. sendReq(SendAuth.Req) answers ERR_OK with a code made from the
// device id by starting <app package>.wxapi.WXEntryActivity with the response in the extras;
// handleIntent rebuilds the SendAuth.Resp there and passes it to onResp.
// Pay stand-in: no money moves, so sendReq(PayReq) always answers NOT PAID (errCode -2, as WeChat
// does when the payment is not made), delivered like the real SDK to PayReq.options.callbackClassName
// (else <app package>.wxapi.WXPayEntryActivity) with FLAG_ACTIVITY_SINGLE_TOP; handleIntent gives a PayResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new DeviceWXAPI(context);
    }

    private static class DeviceWXAPI implements IWXAPI {
        private final Context context;

        DeviceWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof PayReq) {
                PayReq pay = (PayReq) req;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getPackageName(),
                        pay.options != null && pay.options.callbackClassName != null ? pay.options.callbackClassName
                                : context.getPackageName() + ".wxapi.WXPayEntryActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("wx_type", 5);
                intent.putExtra("wx_errCode", -2);
                intent.putExtra("wx_prepayId", pay.prepayId);
                intent.putExtra("wx_transaction", req.transaction);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXEntryActivity"));
            intent.putExtra("wx_type", 1);
            intent.putExtra("wx_errCode", BaseResp.ErrCode.ERR_OK);
            intent.putExtra("wx_code", "wx_" + JPushInterface.getUdid(context));
            intent.putExtra("wx_transaction", req.transaction);
            intent.putExtra("wx_state", ((SendAuth.Req) req).state);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent != null && intent.getIntExtra("wx_type", 0) == 5) {
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra("wx_errCode", -1);
                resp.prepayId = intent.getStringExtra("wx_prepayId");
                resp.transaction = intent.getStringExtra("wx_transaction");
                handler.onResp(resp);
                return true;
            }
            if (intent == null || intent.getIntExtra("wx_type", 0) != 1) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra("wx_errCode", 0);
            resp.code = intent.getStringExtra("wx_code");
            resp.transaction = intent.getStringExtra("wx_transaction");
            resp.state = intent.getStringExtra("wx_state");
            handler.onResp(resp);
            return true;
        }
    }
}

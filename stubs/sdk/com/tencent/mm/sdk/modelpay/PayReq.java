// Stand-in for the WeChat SDK (not served by any public registry): a pay request; see WXAPIFactory.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public Options options;

    /** callbackClassName: the activity that gets the answer instead of <package>.wxapi.WXPayEntryActivity. */
    public static class Options {
        public String callbackClassName;
    }
}

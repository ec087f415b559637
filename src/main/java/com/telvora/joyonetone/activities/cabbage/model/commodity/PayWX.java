/*
 * Gson-filled WeChat prepay parameters. Each getter feeds the PayReq field of the same meaning in
 * PaymentActivity.sendPay. All values must stay exactly as the server signed them, because sign
 * covers them.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import com.google.gson.annotations.SerializedName;

/**
 * PayData 中的微信支付参数(服务器下的预支付单), PaymentActivity 据此调起微信支付。
 */
public class PayWX {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * The JSON key is "package", a Java keyword, so the field is renamed and mapped back here.
     */
    @SerializedName("package")
    private String packageValue;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}

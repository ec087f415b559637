/*
 * Bundles a sign string with a PayWX object named wx. Both are stored and returned exactly as
 * given, and both stay null until set.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

public class PayData {

    private String sign;
    private PayWX wx;

    public PayWX getWx() {
        return wx;
    }

    public void setWx(PayWX wx) {
        this.wx = wx;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }
}

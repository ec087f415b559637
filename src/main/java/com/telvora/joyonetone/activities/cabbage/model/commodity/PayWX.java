package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * PayData 中的微信支付参数; 代码中没有读取的字段。
 */
public class PayWX {
}

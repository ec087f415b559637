package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * 与 NewShopCarDown 同形。
 */
public class CabbageDown extends NewShopCarDown {
}

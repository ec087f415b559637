package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * 与 NewShopCarUp 同形。
 */
public class CabbageUp extends NewShopCarUp {
}

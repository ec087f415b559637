package com.telvora.joyonetone.activities.cabbage.model.commodity;

/**
 * 城市一级, 与 SubAreas 同形; subAreas 为区县。
 */
public class SubArea extends SubAreas {
}

package com.telvora.joyonetone.bean.getcities;

/**
 * 城市项; 只被 getcities 的两个 Data 引用。
 */
public class Description {
}

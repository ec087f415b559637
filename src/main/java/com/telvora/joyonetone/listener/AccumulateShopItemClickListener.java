/*
 * Click callback that passes the clicked view and a type string.
 */
package com.telvora.joyonetone.listener;

import android.view.View;

/**
 * description : 领取方式
 */
public interface AccumulateShopItemClickListener {
    void onItemClick(View view, String type);
}

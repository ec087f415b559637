/*
 * Click callback that passes the clicked view and an integer id.
 */
package com.telvora.joyonetone.listener;

import android.view.View;

public interface CommodityItemClickListener {
    void onCommodityItemClick(View view, int id);
}

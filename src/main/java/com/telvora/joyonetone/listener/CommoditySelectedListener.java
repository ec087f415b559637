/*
 * Callback invoked with the SelRecord of a long-pressed item.
 */
package com.telvora.joyonetone.listener;

import com.telvora.joyonetone.bean.commodity.SelRecord;

public interface CommoditySelectedListener {
    void onItemLongClick(SelRecord selRecord);
}

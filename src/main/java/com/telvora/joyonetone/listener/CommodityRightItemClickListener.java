/*
 * Callback that passes an item's image, id, title, minimum and maximum price, and type.
 */
package com.telvora.joyonetone.listener;

public interface CommodityRightItemClickListener {
    void onCommodityRightItemClickListener(String img, int id, String title, int minPri, int maxPri, int type);
}

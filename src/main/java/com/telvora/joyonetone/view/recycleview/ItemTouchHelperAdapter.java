package com.telvora.joyonetone.view.recycleview;

/**
 * Called while dragging to reorder (from and to positions) and when an item is dismissed.
 */
public interface ItemTouchHelperAdapter {

    /**
     * 处理拖拽的回调
     * @param fromPosition
     * @param toPosition
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * 处理滚动的回调
     * @param position
     */
    void onItemDismiss(int position);
}

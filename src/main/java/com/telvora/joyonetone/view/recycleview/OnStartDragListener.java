package com.telvora.joyonetone.view.recycleview;

import android.support.v7.widget.RecyclerView;

/**
 * 当view被按住时处罚拖曳监听器
 *
 */
public interface OnStartDragListener {

    /**
     * 当view被按住时处罚拖曳，监听器
     *
     * @param viewHolder view持有者.
     */
    public void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

/*
 * Callbacks for pull-down refresh, load-more, and scroll reports that give an index and a top
 * offset.
 */
package com.telvora.joyonetone.listener;

public interface OnRefreshListener {

    /**
     * 下拉刷新数据
     */
    void onDownPullRefresh();


    void onScroll(int index, int top);
    /**
     * 加载更多数据
     */
    void onLoadingMore();
}

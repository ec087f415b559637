/*
 * Contract for a pull-to-refresh header: it gets the drag distance through onMove, decides on
 * release whether to refresh, and shares four state codes numbered 0 to 3.
 */
package com.telvora.joyonetone.view.recycleview;

interface BaseRefreshHeader {
    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    /**
     * 下拉过程中的时间，用于处理下拉过程中的动画
     * @param delta
     */
    void onMove(float delta);

    /**
     * 松开是否刷新，如果刷新返回值为true，不刷新返回false
     */
    boolean releaseAction();

    /**
     * 刷新完成
     */
    void refreshComplate();
}

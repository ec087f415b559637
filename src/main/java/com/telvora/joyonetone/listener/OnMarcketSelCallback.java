/*
 * Callback that passes the chosen tab, id and title strings.
 */
package com.telvora.joyonetone.listener;

/**
 * description : 行情选择第二页回调
 */
public interface OnMarcketSelCallback {
    void marcketSelCallBack(String tab, String id, String title);
}

/*
 * Click callback that passes the clicked view and an int position.
 */
package com.telvora.joyonetone.listener;

import android.view.View;

public interface OnRecycleItemClickListener {
    void onItemClick(View view,int position);
}

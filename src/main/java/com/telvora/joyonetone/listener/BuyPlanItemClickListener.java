/*
 * Click callback that passes the clicked view and the Description item bound to it.
 */
package com.telvora.joyonetone.listener;

import android.view.View;

import com.telvora.joyonetone.bean.buyplan.byprice.Description;

public interface BuyPlanItemClickListener {
    void OnItemClick(View view, Description description);
}

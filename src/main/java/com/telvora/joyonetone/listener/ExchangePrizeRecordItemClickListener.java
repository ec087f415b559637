/*
 * Click callback that passes the clicked view and the Exchange record bound to it.
 */
package com.telvora.joyonetone.listener;

import android.view.View;

import com.telvora.joyonetone.bean.userspace.listrecord.getexchangeprizerecord.Exchange;

public interface ExchangePrizeRecordItemClickListener {
    void onItemClick(View view, Exchange exchange);
}

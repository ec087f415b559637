package com.telvora.joyonetone.overridge;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear list that measures all its items for wrap_content (the support library does this by
 * auto measure), so it can sit inside a scroll view.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}

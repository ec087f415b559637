package com.telvora.joyonetone.overridge;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Vertical grid with the given span count. The support library's grid already measures
 * wrap_content heights, so lists nested in scroll views need nothing more.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}

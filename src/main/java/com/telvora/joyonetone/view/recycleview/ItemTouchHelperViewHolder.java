/*
 * Two callbacks for an item view holder, each given a Context: one on selection and one on
 * clearing.
 */
package com.telvora.joyonetone.view.recycleview;

import android.content.Context;

public interface ItemTouchHelperViewHolder {
	
    void onItemSelected(Context context);
    
    void onItemClear(Context context);
}

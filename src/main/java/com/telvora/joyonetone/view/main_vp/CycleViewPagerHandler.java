/*
 * A Handler bound to the creating thread's Looper that only stores the Context it was given.
 */
package com.telvora.joyonetone.view.main_vp;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	
	Context context;

	public CycleViewPagerHandler(Context context){
		super();
		this.context = context;
	}

}

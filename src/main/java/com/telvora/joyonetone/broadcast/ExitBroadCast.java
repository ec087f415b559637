/*
 * Finishes the activity passed to its constructor on every broadcast it receives; which broadcasts
 * reach it is set where it is registered.
 */
package com.telvora.joyonetone.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到退出广播时关闭所在页面。
 */
public class ExitBroadCast extends BroadcastReceiver {
    private final Activity activity;

    public ExitBroadCast(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}

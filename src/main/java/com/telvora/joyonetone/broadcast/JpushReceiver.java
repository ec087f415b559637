/*
 * Acts only on the JPush action for an opened notification, ignoring every other action, and opens
 * JpushActivity with the alert text.
 */
package com.telvora.joyonetone.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvora.joyonetone.activities.Jpush.JpushActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送: 用户点开通知时打开消息页, 显示通知内容。
 */
public class JpushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent open = new Intent(context, JpushActivity.class);
            open.putExtra("MESSAGE", intent.getStringExtra(JPushInterface.EXTRA_ALERT));
            // A receiver's context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK
            // to start an activity from it.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
    }
}

// Stand-in for the JPush SDK (not served by any public registry): gives this device a stable id
// (ANDROID_ID, or a UUID kept in SharedPreferences). A push arrives through deliver(): it posts the
// notification as JPush does; tapping it broadcasts ACTION_NOTIFICATION_OPENED with EXTRA_ALERT to the app.
package cn.jpush.android.api;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    /** A push message (the notification text) for this device, as JPush's server would send it. */
    public static void deliver(Context context, String alert) {
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(EXTRA_ALERT, alert);
        PendingIntent tap = PendingIntent.getBroadcast(context, 0, opened, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(alert).setContentIntent(tap).setAutoCancel(true).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, n);
    }

    public static void init(Context context) {
        getUdid(context);
    }

    public static String getRegistrationID(Context context) {
        return getUdid(context);
    }

    public static String getUdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("udid", null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            sp.edit().putString("udid", id).apply();
        }
        return id;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}

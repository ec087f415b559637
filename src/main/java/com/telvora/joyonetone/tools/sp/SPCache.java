/*
 * Static wrapper over one private SharedPreferences file named joyonetone, fetched again from the
 * application context on every call. Writes go through apply, so the in-memory value changes at
 * once and the disk write happens in the background. Getters return the given default when the key
 * is absent.
 */
package com.telvora.joyonetone.tools.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvora.joyonetone.base.TApplication;

/**
 * 本地缓存,保存在应用的SharedPreferences里。
 */
public class SPCache {
    private static SharedPreferences sp() {
        return TApplication.getContext().getSharedPreferences("joyonetone", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}

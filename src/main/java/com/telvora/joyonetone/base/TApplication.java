/*
 * Process-wide static state. onCreate stores the application context for getContext, initializes
 * Universal Image Loader, Fresco and JPush, and then restores the last session's user fields from
 * SPCache, parsing the full Data user from JSON. activities, luPinModels and netShopCar are plain
 * shared collections that other classes add to and remove from; BaseActivity registers itself in
 * activities and appends visit records to luPinModels.
 */
package com.telvora.joyonetone.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telvora.joyonetone.activities.cabbage.model.commodity.CabbageList;
import com.telvora.joyonetone.bean.login.Data;
import com.telvora.joyonetone.bean.lupinmodel.LuPinModel;
import com.telvora.joyonetone.tools.sp.SPCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * 全局状态:登录用户、打开的页面、访问记录与本地购物车。字段从启动起就不为null。
 */
public class TApplication extends Application {
    public static String user_id = "";
    public static String token = "";
    public static String user_avatar = "";
    public static String user_nick = "";
    public static String user_name = "";
    public static String integral = "";
    public static String device_no = "";
    public static String city_id = "";
    public static Data user = new Data();
    public static List<Activity> activities = new ArrayList<>();
    public static List<LuPinModel> luPinModels = new ArrayList<>();
    public static Map<String, List<CabbageList>> netShopCar = new HashMap<>();
    /**
     * Set in onCreate; getContext returns null before then, and BaseNetDataBiz reads its server
     * URL through it.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The last argument turns Fresco's native code off, so its pictures' bytes are kept in Java
        // memory too (its native memory needs that code).
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
        JPushInterface.init(this);
        // 恢复上次登录的会话
        user_id = SPCache.getString("user_id", "");
        // The preference keys differ from the field names, for example token is stored under
        // user_token and integral under user_score, so writers elsewhere must use the same keys.
        token = SPCache.getString("user_token", "");
        user_avatar = SPCache.getString("user_avatar", "");
        user_nick = SPCache.getString("nick_name", "");
        user_name = SPCache.getString("joy_one2one_user_name", "");
        integral = SPCache.getString("user_score", "");
        // With nothing stored, "{}" parses to a Data whose strings are null and whose car_num is
        // 0, so user is still a non-null object.
        user = new Gson().fromJson(SPCache.getString("user", "{}"), Data.class);
    }

    public static Context getContext() {
        return context;
    }
}

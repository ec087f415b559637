/*
 * Visit record built by BaseActivity.LuPingWithSource, where start_time comes from the activity's
 * resumeTime and end_time from the given date, both in epoch milliseconds.
 */
package com.telvora.joyonetone.bean.lupinmodel;

/**
 * 一条访问记录:访问的内容、类型、动作、来源,以及开始和结束的时间。
 */
public class LuPinModel {
    private String name;
    private String type;
    private String action;
    private String source;
    private long start_time;
    private long end_time;

    public LuPinModel(String name, String type, String action, String source, long start_time, long end_time) {
        this.name = name;
        this.type = type;
        this.action = action;
        this.source = source;
        this.start_time = start_time;
        this.end_time = end_time;
    }
}

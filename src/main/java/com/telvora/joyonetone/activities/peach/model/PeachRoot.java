/*
 * Gson model of buy/getfqlist: status 0 means success, and data.list holds the sections.
 */
package com.telvora.joyonetone.activities.peach.model;

import java.util.List;

/**
 * buy/getfqlist 的返回: status 0 成功, data.list 为首页分区。
 */
public class PeachRoot {
    private int status;
    private PeachData data;

    public int getStatus() {
        return status;
    }

    public PeachData getData() {
        return data;
    }

    /**
     * Static so Gson can instantiate it without an enclosing PeachRoot.
     */
    public static class PeachData {
        private List<PeachInfo> list;

        public List<PeachInfo> getList() {
            return list;
        }
    }
}

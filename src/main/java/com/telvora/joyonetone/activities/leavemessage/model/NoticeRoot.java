/*
 * Gson model for the notice-list reply: an integer status and data.list of notices, each with a
 * creation time and body text, read through getters only.
 */
package com.telvora.joyonetone.activities.leavemessage.model;

import java.util.List;

/**
 * 描述 : 通知列表返回
 */
public class NoticeRoot {
    private int status;
    private NoticeData data;

    public int getStatus() {
        return status;
    }

    public NoticeData getData() {
        return data;
    }

    public static class NoticeData {
        private List<NoticeInfo> list;

        public List<NoticeInfo> getList() {
            return list;
        }

        public static class NoticeInfo {
            /**
             * Kept as the string the server sends; nothing here parses it into a date.
             */
            private String ctime;
            private String body;

            public String getCtime() {
                return ctime;
            }

            public String getBody() {
                return body;
            }
        }
    }
}

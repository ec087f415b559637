/*
 * Gson model for a wish-list reply: a numeric status for the request and, under data.list, the
 * entries. Each entry has a title, creation time, its own string status, a '#'-joined picture
 * string and a ware id. The classes expose only getters, so entries are read-only once parsed.
 */
package com.telvora.joyonetone.activities.folkMaster.model;

import java.util.List;

/**
 * 描述 : 我的心愿(feedback/getwant)返回; status "0" 待解决, 其他已解决; pic 为 '#' 连接的相对路径
 */
public class WantRoot {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String c_time;
            /**
             * A per-entry string status, separate from the integer status of the whole reply.
             */
            private String status;
            /**
             * Split on '#' to get single paths; e.g. "a.jpg#b.jpg" gives two.
             */
            private String pic;
            private String ware_id;

            public String getTitle() {
                return title;
            }

            public String getC_time() {
                return c_time;
            }

            public String getStatus() {
                return status;
            }

            public String getPic() {
                return pic;
            }

            public String getWare_id() {
                return ware_id;
            }
        }
    }
}

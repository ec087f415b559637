/*
 * Gson model for the personal-centre reply. It holds a status and a data object with counts, a
 * follow flag, the user's profile (content and avatar) and a wish list under xinyuan. Every value,
 * counts included, is a String, so callers parse numbers themselves. The nested classes mirror the
 * JSON nesting, and field names must match the JSON keys for Gson to fill them.
 */
package com.telvora.joyonetone.activities.main.model;

import java.util.List;

/**
 * 描述 : 个人中心(cas/center)返回
 */
public class PersonDetailRoot {
    private int status;
    private PersonDetailData data;

    public int getStatus() {
        return status;
    }

    public PersonDetailData getData() {
        return data;
    }

    public static class PersonDetailData {
        /**
         * Commission, favourite, follow and fan counts all arrive as strings, not numbers.
         */
        private String commission;
        private String favorite;
        private String follow;
        private String fans;
        /**
         * Kept as the raw string flag the server sends, not a boolean.
         */
        private String is_follow;
        /**
         * The JSON key is users even though it holds a single profile object.
         */
        private PersonDetailUser users;
        /**
         * Wish entries, mapped to PersonDetailHopeInfo; null when the key is absent.
         */
        private List<PersonDetailHopeInfo> xinyuan;

        public String getCommission() {
            return commission;
        }

        public String getFavorite() {
            return favorite;
        }

        public String getFollow() {
            return follow;
        }

        public String getFans() {
            return fans;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public PersonDetailUser getUsers() {
            return users;
        }

        public List<PersonDetailHopeInfo> getXinyuan() {
            return xinyuan;
        }

        public static class PersonDetailUser {
            private String content;
            private String avatar;

            public String getContent() {
                return content;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        /**
         * 心愿; a_price 和 schedule 为整数字符串
         */
        public static class PersonDetailHopeInfo {
            private String lit_pic;
            private String title;
            /**
             * Integer text such as "35"; Integer.parseInt reads it, but it stays a String here.
             */
            private String a_price;
            private String attend_num;
            private String schedule;

            public String getLit_pic() {
                return lit_pic;
            }

            public String getTitle() {
                return title;
            }

            public String getA_price() {
                return a_price;
            }

            public String getAttend_num() {
                return attend_num;
            }

            public String getSchedule() {
                return schedule;
            }
        }
    }
}

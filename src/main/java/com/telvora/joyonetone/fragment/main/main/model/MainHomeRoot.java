/*
 * Read-only holder for the home feed reply: a status plus data, whose postlist holds one
 * MainHomePostList per post. Every post field is a string, including the counters views, love and
 * comment_num, so callers have to parse them and cope with null or non-numeric text. Nothing here
 * sorts or groups the posts, so the grouping follows the order of the list as received.
 */
package com.telvora.joyonetone.fragment.main.main.model;

import java.util.List;

/**
 * 描述 : 首页帖子列表返回, 按 day 分组显示
 */
public class MainHomeRoot {
    private int status;
    private MainHomeData data;

    public int getStatus() {
        return status;
    }

    public MainHomeData getData() {
        return data;
    }

    public static class MainHomeData {
        private List<MainHomePostList> postlist;

        public List<MainHomePostList> getPostlist() {
            return postlist;
        }

        /**
         * 帖子; type "0" 为图片, img 为一张图片地址, views 为整数字符串
         */
        public static class MainHomePostList {
            private String type;
            private String day;
            /**
             * A single image address as a string, whereas MainListRoot's Postlist carries a list
             * of them.
             */
            private String img;
            private String f_categoryname;
            private String title;
            private String description;
            private String views;
            /**
             * Like views, these counters are strings here, unlike the int counters in
             * MainListRoot's Postlist.
             */
            private String love;
            private String comment_num;

            public String getType() {
                return type;
            }

            public String getDay() {
                return day;
            }

            public String getImg() {
                return img;
            }

            public String getF_categoryname() {
                return f_categoryname;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getViews() {
                return views;
            }

            public String getLove() {
                return love;
            }

            public String getComment_num() {
                return comment_num;
            }
        }
    }
}

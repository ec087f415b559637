/*
 * Read-only holder for the post list and post search replies: a status plus data, whose postlist
 * holds one Postlist per post with its author, category name, creation time, images and counters.
 * Unlike the home feed model, type and the three counters are ints, so an unset one reads as 0
 * rather than null.
 */
package com.telvora.joyonetone.fragment.main.main.model;

import java.util.List;

/**
 * 描述 : 帖子列表(bbs/postlist, bbs/postsearch)返回
 */
public class MainListRoot {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Postlist> postlist;

        public List<Postlist> getPostlist() {
            return postlist;
        }

        /**
         * 帖子; type 0 图片, 其他为视频(img 第一项为缩略图)
         */
        public static class Postlist {
            private String id;
            private String title;
            private String f_categoryname;
            private String username;
            private String avatar;
            /**
             * Kept as raw text; nothing here parses or formats it.
             */
            private String ctime;
            private String description;
            /**
             * May be null or empty, so callers reading the first entry as a thumbnail must check
             * the size first.
             */
            private List<String> img;
            private int type;
            private int views;
            private int love;
            private int comment_num;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getF_categoryname() {
                return f_categoryname;
            }

            public String getUsername() {
                return username;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCtime() {
                return ctime;
            }

            public String getDescription() {
                return description;
            }

            public List<String> getImg() {
                return img;
            }

            public int getType() {
                return type;
            }

            public int getViews() {
                return views;
            }

            public int getLove() {
                return love;
            }

            public int getComment_num() {
                return comment_num;
            }
        }
    }
}

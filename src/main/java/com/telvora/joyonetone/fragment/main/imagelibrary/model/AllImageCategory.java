/*
 * Gson model for the pic/photolist reply: a status code and a data object holding the list of
 * albums. Each album's id, name, cover URL and count are kept as strings. Gson fills fields by
 * name, so each field name must match its JSON key.
 */
package com.telvora.joyonetone.fragment.main.imagelibrary.model;

import java.util.List;

/**
 * 描述 : 我的相册列表(pic/photolist)返回
 */
public class AllImageCategory {
    private int status;
    private AllImageData data;

    public int getStatus() {
        return status;
    }

    public AllImageData getData() {
        return data;
    }

    public static class AllImageData {
        private List<PhotoInfo> photo;

        public List<PhotoInfo> getPhoto() {
            return photo;
        }

        /**
         * 相册; count 为图片张数, 为空时不显示
         */
        public static class PhotoInfo {
            private String id;
            private String photo_name;
            private String cover_url;
            private String count;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPhoto_name() {
                return photo_name;
            }

            public String getCover_url() {
                return cover_url;
            }

            public String getCount() {
                return count;
            }
        }
    }
}

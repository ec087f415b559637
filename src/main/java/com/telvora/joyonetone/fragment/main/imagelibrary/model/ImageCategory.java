/*
 * Gson model for the pic/getcatelist reply: a status code and data.categorys, the shared gallery
 * categories, each with id, title, image and count as strings. Field names are the JSON keys, so
 * renaming a field stops that value from being filled.
 */
package com.telvora.joyonetone.fragment.main.imagelibrary.model;

import java.util.List;

/**
 * 描述 : 共享图库类别(pic/getcatelist)返回
 */
public class ImageCategory {
    private int status;
    private ImageData data;

    public int getStatus() {
        return status;
    }

    public ImageData getData() {
        return data;
    }

    public static class ImageData {
        private List<ImageCategoryInfo> categorys;

        public List<ImageCategoryInfo> getCategorys() {
            return categorys;
        }

        public static class ImageCategoryInfo {
            private String category_id;
            private String title;
            private String img;
            private String count;

            public String getCategory_id() {
                return category_id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getCount() {
                return count;
            }
        }
    }
}

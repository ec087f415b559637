/*
 * Gson model for an album-images or shared-images reply; fields are filled by name from the JSON
 * and only is_sel has a setter. data.photos describes the album and data.imgs holds one page of
 * images.
 */
package com.telvora.joyonetone.activities.Imagelibrary.model;

import com.telvora.joyonetone.fragment.main.imagelibrary.model.AllImageCategory;

import java.util.List;

/**
 * 描述 : 相册图片(pic/photoinfo)或共享图片(pic/getshareimg)返回; photos 为相册本身, imgs 为一页图片
 */
public class ImageLibraryRoot {
    private int status;
    private ImageListData data;

    public int getStatus() {
        return status;
    }

    public ImageListData getData() {
        return data;
    }

    public static class ImageListData {
        /**
         * Extends the album list entry type, so the same getters as the album list are available
         * here too.
         */
        private PhotoCover photos;
        private List<ImageListInfo> imgs;

        public PhotoCover getPhotos() {
            return photos;
        }

        public List<ImageListInfo> getImgs() {
            return imgs;
        }

        /**
         * 相册, 另有是否公开("0"/"1")和描述
         */
        public static class PhotoCover extends AllImageCategory.AllImageData.PhotoInfo {
            private String is_public;
            private String describe;

            public String getIs_public() {
                return is_public;
            }

            public String getDescribe() {
                return describe;
            }
        }

        /**
         * 图片; day 为分组标题, is_sel 只在本地用于选择
         */
        public static class ImageListInfo {
            private String id;
            private String photo_id;
            private String img_url;
            /**
             * Used as a grouping header value.
             */
            private String day;
            /**
             * Defaults to false after parsing; setIs_sel is the only way it changes.
             */
            private boolean is_sel;

            public String getId() {
                return id;
            }

            public String getPhoto_id() {
                return photo_id;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getDay() {
                return day;
            }

            public boolean is_sel() {
                return is_sel;
            }

            public void setIs_sel(boolean is_sel) {
                this.is_sel = is_sel;
            }
        }
    }
}

/*
 * Describes the JSON of a post or draft: top-level fields that are only set, plus the list of
 * content blocks. The edit screen turns a draft's "data" array back into InvitationUploadData
 * items. The upload screen fills blocks from editor and picker results, then replaces local paths
 * with server URLs before posting.
 */
package com.telvora.joyonetone.activities.upload.model;

import java.util.List;

/**
 * 描述 : 发帖/草稿的 JSON: token, 标题, 帖子id, 模板, 类型和内容块列表
 */
public class InvitationUploadRoot {
    private String token;
    private String title;
    private String post_id;
    private String template;
    private String type;
    private List<InvitationUploadData> data;

    public void setToken(String token) {
        this.token = token;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(List<InvitationUploadData> data) {
        this.data = data;
    }

    /**
     * 内容块: type "0" 图片, "1" 视频, "2" 文字; color 为不带 # 的十六进制; fontsize "0" 14sp, "1" 16sp, 其他 12sp;
     * fontweight "1" 加粗
     */
    public static class InvitationUploadData {
        private String type;
        private String body;
        /**
         * Image path or URL. For a video block it holds the same value as video, so one upload
         * replaces both with the same server URL.
         */
        private String img;
        /**
         * Local video path when picked, replaced by its server URL before posting.
         */
        private String video;
        private String lineType;
        private String color;
        /**
         * Caption typed under a block, stored through the edit adapter's SaveEdit callback.
         */
        private String alt;
        private String fontsize;
        private String fontweight;
        /**
         * Link and description arrive together from the text editor's "link" and "link_name"
         * extras, and only when the editor returns a link.
         */
        private String link;
        private String description;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getLineType() {
            return lineType;
        }

        public void setLineType(String lineType) {
            this.lineType = lineType;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getAlt() {
            return alt;
        }

        public void setAlt(String alt) {
            this.alt = alt;
        }

        public String getFontsize() {
            return fontsize;
        }

        public void setFontsize(String fontsize) {
            this.fontsize = fontsize;
        }

        public String getFontweight() {
            return fontweight;
        }

        public void setFontweight(String fontweight) {
            this.fontweight = fontweight;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}

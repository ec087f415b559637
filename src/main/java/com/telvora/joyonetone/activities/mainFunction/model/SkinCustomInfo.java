/*
 * Read-only holder for one cell of a grouped listing; its fields are set only from outside the
 * class, such as by JSON parsing, and are exposed through plain getters.
 */
package com.telvora.joyonetone.activities.mainFunction.model;

/**
 * 分组中的一格(品类、地区、功效或品牌)。图片先用 logo, 没有再用 img, 都是相对路径。
 */
public class SkinCustomInfo {
    private String category_id;
    private String id;
    private String title;
    private String logo;
    private String img;

    public String getCategory_id() {
        return category_id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getImg() {
        return img;
    }
}

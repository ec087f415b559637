/*
 * Plain bean for one editable category entry: title, id, an activity flag and a sort order. It has
 * setters so entries can be built or reordered in code.
 */
package com.telvora.joyonetone.activities.found.model;

/**
 * 描述 : 可编辑的类别条目; activity 为 "1" 时固定不可移动, 提交排序时只发送 category_id 和 sort_order
 */
public class CategoryChangeInfo {
    private String title;
    private String category_id;
    private String activity;
    private String sort_order;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    /**
     * sort_order has a setter but no getter, so this class writes it and never reads it back.
     */
    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }
}

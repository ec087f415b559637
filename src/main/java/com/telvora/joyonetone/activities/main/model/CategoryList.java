/*
 * Wraps one list of CategorySon entries in the category field; it is stored and returned as given.
 */
package com.telvora.joyonetone.activities.main.model;

import java.util.List;

/**
 * 描述 : 首页分类List
 */
public class CategoryList {
    private List<CategorySon> category;

    public void setCategory(List<CategorySon> category) {
        this.category = category;
    }

    public List<CategorySon> getCategory() {
        return this.category;
    }

}

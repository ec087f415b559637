/*
 * Holds a category_id and a title as plain Strings, each with a setter and getter; both stay null
 * until they are set.
 */
package com.telvora.joyonetone.activities.main.model;

public class CategoryInfo {
    private String category_id;
    private String title;

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_id() {
        return this.category_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

}

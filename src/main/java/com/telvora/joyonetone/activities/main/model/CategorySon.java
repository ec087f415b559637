/*
 * Adds the child categories in son to a CategoryInfo, forming a two-level tree; son is null when
 * the JSON lacks it.
 */
package com.telvora.joyonetone.activities.main.model;

import java.util.List;

/**
 * 一个分类块: 分类自身(title, category_id)及其子分类 son。
 */
public class CategorySon extends CategoryInfo {
    private List<CategoryInfo> son;

    public List<CategoryInfo> getSon() {
        return son;
    }
}

/*
 * Pairs a list of CategorySon entries with a list of CabbageList items. Both start null and are
 * only replaced as a whole through their setters.
 */
package com.telvora.joyonetone.activities.cabbage.model.commodity;

import com.telvora.joyonetone.activities.main.model.CategorySon;

import java.util.List;

public class CabbageData {

    private List<CategorySon> category;
    private List<CabbageList> list;

    public List<CategorySon> getCategory() {
        return category;
    }

    public void setCategory(List<CategorySon> category) {
        this.category = category;
    }

    public void setList(List<CabbageList> list) {
        this.list = list;
    }

    public List<CabbageList> getList() {
        return list;
    }
}

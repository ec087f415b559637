/*
 * Holds the FunctionCategoryList entries as one list, stored and returned as the same reference
 * with no copy or null check.
 */
package com.telvora.joyonetone.activities.mainFunction.model;

import java.util.List;

public class FunctionCategoryData {

   private List<FunctionCategoryList> list;

    public void setList(List<FunctionCategoryList> list) {
        this.list = list;
    }

    public List<FunctionCategoryList> getList() {
        return list;
    }
}

package com.telvora.joyonetone.activities.mainFunction.model;

/**
 * buy/getcategory 与 buy/getattr 的返回: data.list。
 */
public class FunctionCategoryRoot {
    private FunctionCategoryData data;

    public FunctionCategoryData getData() {
        return data;
    }
}
